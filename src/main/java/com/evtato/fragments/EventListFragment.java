/*
 * Shows EventsFragment's shared event list in a ListView and hands every action back to it. A row
 * tap asks for that event's detail, an attend choice asks to record it, and the two responses are
 * passed on for EventsFragment to show or apply. EventsFragment must already be the fragment in
 * fl_fragContainer, because it is looked up there each time the view is created.
 */
package com.evtato.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtato.activity.R;
import com.evtato.adater.EventAdapter;
import com.evtato.bean.CommonBean;
import com.evtato.bean.EventBean;

/**
 * The events as a list; a row opens the event's detail.
 */
public class EventListFragment extends Fragment {
	private EventsFragment eventsFragment;
	private EventAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		eventsFragment = (EventsFragment) getFragmentManager().findFragmentById(R.id.fl_fragContainer);
		View view = inflater.inflate(R.layout.frag_events_list, container, false);
		ListView listView = (ListView) view.findViewById(R.id.lstViewEvents);
		// The adapter gets EventsFragment's list and its loadMore, so new pages reach this list
		// through refresh.
		mAdapter = new EventAdapter(getActivity(), eventsFragment.getEvents(), this);
		mAdapter.setLoadMoreListener(eventsFragment);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				// The row position is the index into EventsFragment's event list, which is what
				// requestEventDetail expects.
				eventsFragment.requestEventDetail(EventListFragment.this, position);
			}
		});
		return view;
	}

	void refresh() {
		// refresh can be called before onCreateView has built the adapter.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	public void eventAttendStatus(int position, String eventId, int code) {
		eventsFragment.requestAttend(this, position, eventId, code);
	}

	public void HandleEventDetailResponse(EventBean bean) {
		eventsFragment.showEventDetail(this, bean);
	}

	public void HandleEventAttendeStatusResponse(CommonBean bean) {
		eventsFragment.attendStatusChanged(this, bean);
	}
}
