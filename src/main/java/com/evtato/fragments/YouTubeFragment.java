/*
 * Shows the video list one server page at a time through PagingFragment. Page 1 is requested with
 * the view, the adapter's end-of-list callback asks for the next page, and HandleYouTubeResponse
 * appends each page that is accepted.
 */
package com.evtato.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evtato.activity.R;
import com.evtato.adater.YouTubeAdapter;
import com.evtato.bean.YouTube;

/**
 * The Videos tab.
 */
public class YouTubeFragment extends PagingFragment implements YouTubeAdapter.FetchMoreVideosListener {
	private YouTubeAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_you_tube_fragment, container, false);
		mAdapter = new YouTubeAdapter(getActivity());
		mAdapter.setMoreVideosListener(this);
		((ListView) view.findViewById(R.id.lstViewYouTube)).setAdapter(mAdapter);
		requestPage(1);
		return view;
	}

	@Override
	protected String getMethodName() {
		return "youtube";
	}

	@Override
	public void fetchMoreVideos() {
		// loadMore ignores the call while a page is out or after the last one, so repeated
		// end-of-list calls send at most one request.
		loadMore();
	}

	public void HandleYouTubeResponse(YouTube youTube) {
		// Failed or empty pages add nothing and end paging.
		if (pageArrived(youTube, youTube.getmYouTubeBean())) {
			mAdapter.addMoreData(youTube.getmYouTubeBean());
			mAdapter.notifyDataSetChanged();
		}
	}
}
