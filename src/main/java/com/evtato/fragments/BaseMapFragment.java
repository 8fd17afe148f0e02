/*
 * Hosts a MapView for subclasses, forwards the fragment's lifecycle to it, and keeps the camera on
 * the device. Each resume starts location updates and listens for the "update_location" broadcast,
 * and each pause stops both. A subclass must assign mMapView in onCreateView, since
 * onActivityCreated and every later callback use it. setUpMap then runs once, the first time the
 * map is available.
 */
package com.evtato.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evtato.utils.AppLocationClass;
import com.evtato.utils.LocationUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

/**
 * A fragment with a map that follows the device's location while it is shown.
 */
public abstract class BaseMapFragment extends Fragment {
	protected MapView mMapView;
	protected GoogleMap mMap;
	private AppLocationClass mLocation;

	/** Called once, when the map is there. */
	protected abstract void setUpMap();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// MapView needs its own onCreate, and the other lifecycle calls below, forwarded to it or
		// it draws nothing.
		mMapView.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
		LocationUtils.checkGPS(getActivity());
		// Registered here and unregistered in onPause, so the receiver is active only while the
		// fragment is resumed.
		getActivity().registerReceiver(LocationReceiver, new IntentFilter("update_location"));
		mLocation = AppLocationClass.getInstance(getActivity(), this);
		mLocation.startServices(getActivity(), this);
		setUpMapIfNeeded();
	}

	@Override
	public void onPause() {
		mLocation.stopServices();
		getActivity().unregisterReceiver(LocationReceiver);
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mMapView.onLowMemory();
	}

	/** Sets the map up once, and centres it on the device's last location when there is one. */
	public void setUpMapIfNeeded() {
		// Once mMap is set this block is skipped, so setUpMap runs only once per fragment even
		// though every resume comes through here.
		if (mMap == null && mMapView != null) {
			mMap = mMapView.getMap();
			if (mMap != null) {
				setUpMap();
			}
		}
		Location location = mLocation.getLocation();
		if (location != null) {
			moveTo(location.getLatitude(), location.getLongitude());
		}
	}

	private void moveTo(double latitude, double longitude) {
		if (mMap != null) {
			// Zoom level 12 is used for the first fix and for every later update.
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 12));
		}
	}

	private BroadcastReceiver LocationReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// An intent without these extras falls back to 0 for each coordinate.
			moveTo(intent.getDoubleExtra("lati", 0), intent.getDoubleExtra("longi", 0));
		}
	};
}
