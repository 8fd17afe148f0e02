/*
 * Puts EventsFragment's events on the map as markers and opens an event's detail when a marker's
 * info window is tapped. refresh rebuilds all markers from the shared list. It does nothing until
 * the map exists, and setUpMap calls it once the map is ready so events loaded earlier still
 * appear. mMarkers ties each marker back to its event's index, which is what EventsFragment's
 * requests take.
 */
package com.evtato.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtato.activity.R;
import com.evtato.bean.CommonBean;
import com.evtato.bean.EventBean;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The events as markers on a map; a marker's info window opens the event's detail.
 */
public class EventMapFragment extends BaseMapFragment implements GoogleMap.OnInfoWindowClickListener {
	private EventsFragment eventsFragment;
	/**
	 * Keyed by the Marker objects addMarker returns; each value is the event's index in
	 * EventsFragment's list.
	 */
	private final Map<Marker, Integer> mMarkers = new HashMap<Marker, Integer>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		eventsFragment = (EventsFragment) getFragmentManager().findFragmentById(R.id.fl_fragContainer);
		View view = inflater.inflate(R.layout.mapview, container, false);
		mMapView = (MapView) view.findViewById(R.id.map_container);
		return view;
	}

	@Override
	protected void setUpMap() {
		mMap.setOnInfoWindowClickListener(this);
		refresh();
	}

	void refresh() {
		if (mMap == null) {
			return;
		}
		// The map and mMarkers are cleared together, so every key in mMarkers is a marker that is
		// on the map now.
		mMap.clear();
		mMarkers.clear();
		List<EventBean> events = eventsFragment.getEvents();
		for (int i = 0; i < events.size(); i++) {
			EventBean event = events.get(i);
			try {
				// Latitude and longitude arrive as strings; for an event at index 3 with "12.9"
				// and "77.6", a marker goes there and mMarkers maps it to 3.
				LatLng position = new LatLng(Double.parseDouble(event.getEventLat()),
						Double.parseDouble(event.getEventLon()));
				mMarkers.put(mMap.addMarker(new MarkerOptions().position(position)
						.title(event.getEventtitle()).snippet(event.getEventLocation())), i);
			} catch (NumberFormatException e) {
				// an event without a place has no marker
			}
		}
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		eventsFragment.requestEventDetail(this, mMarkers.get(marker));
	}

	public void HandleEventDetailResponse(EventBean bean) {
		eventsFragment.showEventDetail(this, bean);
	}

	public void HandleEventAttendeStatusResponse(CommonBean bean) {
		eventsFragment.attendStatusChanged(this, bean);
	}
}
