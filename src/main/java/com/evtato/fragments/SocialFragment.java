/*
 * Shows the Twitter timeline or the Facebook feed in one ListView, switched by two buttons. Both
 * lists come from DatabaseHelper: onCreateView reads the stored rows and starts a fetch for each
 * source, the fetch tasks store new rows and send "Tweets Fetched" or "Feeds Fetched", and the
 * receivers reread the table and refresh the adapter. Reaching a list's end fetches from the last
 * stored row, and a fetch that adds nothing stops further fetches for that source. The receivers
 * are registered with the view and unregistered in onDestroyView, so they only update a live view.
 */
package com.evtato.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evtato.activity.R;
import com.evtato.adater.FacebookFeedsAdapter;
import com.evtato.adater.TwitterAdapter;
import com.evtato.asyncTasks.FacebookFeedsAsynctask;
import com.evtato.asyncTasks.RetweetAsynctask;
import com.evtato.asyncTasks.TwitterAsynctask;
import com.evtato.bean.FacebookBeanClass;
import com.evtato.bean.TwitterBeanClass;
import com.evtato.db.DatabaseHelper;
import com.evtato.prefs.UserPrefrence;
import com.evtato.twitter.TwitterApps;

import java.util.ArrayList;

import twitter4j.Twitter;

/**
 * The Social tab: the Twitter timeline and the Facebook page feed, fetched into DatabaseHelper by
 * their tasks and shown from there, with more fetched when the list's end is reached.
 */
public class SocialFragment extends Fragment implements View.OnClickListener,
		TwitterAdapter.FetchMoreTweets, FacebookFeedsAdapter.FetchMoreFeedsListener {
	private static final String TWITTER_USER = "EvtaTo";
	private DatabaseHelper dbHelper;
	private UserPrefrence mPrefrence;
	private Twitter twitter;
	private View mRoot;
	private ListView mList;
	private ArrayList<TwitterBeanClass> tweets;
	private ArrayList<FacebookBeanClass> feeds;
	private TwitterAdapter twitterAdapter;
	private FacebookFeedsAdapter feedsAdapter;
	/**
	 * A loadingMore flag is true while a fetch started from the list's end is out; a noMore flag
	 * is set when such a fetch brings back no new rows.
	 */
	private boolean loadingMoreTweets, noMoreTweets, loadingMoreFeeds, noMoreFeeds;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_social_fragment, container, false);
		mRoot = view;
		view.findViewById(R.id.btnTwitter).setOnClickListener(this);
		view.findViewById(R.id.btnFacebook).setOnClickListener(this);
		mList = (ListView) view.findViewById(R.id.lv_twitts);
		dbHelper = new DatabaseHelper(getActivity());
		mPrefrence = new UserPrefrence(getActivity());
		twitter = RetweetAsynctask.twitterOf(new TwitterApps(getActivity(),
				"YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET"));
		tweets = dbHelper.getTwitterData();
		feeds = dbHelper.getFeedData();
		twitterAdapter = new TwitterAdapter(getActivity(), tweets);
		twitterAdapter.setFetchMoreTweets(this);
		feedsAdapter = new FacebookFeedsAdapter(getActivity(), feeds);
		feedsAdapter.setMoreFeedsListener(this);
		getActivity().registerReceiver(TweetsReceiver, new IntentFilter("Tweets Fetched"));
		getActivity().registerReceiver(FeedsReceiver, new IntentFilter("Feeds Fetched"));

		// With nothing stored, a fetch starts with type 0 and no id; otherwise it starts with type
		// 2 and the first stored tweet's id.
		if (tweets.isEmpty()) {
			fetchTweets(0, 0);
		} else {
			fetchTweets(2, tweets.get(0).getId());
		}
		fetchFeeds(0, null);
		// Calling onClick directly makes Twitter the tab shown first.
		onClick(view.findViewById(R.id.btnTwitter));
		return view;
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(TweetsReceiver);
		getActivity().unregisterReceiver(FeedsReceiver);
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		boolean showTwitter = v.getId() == R.id.btnTwitter;
		mRoot.findViewById(R.id.btnTwitter).setSelected(showTwitter);
		mRoot.findViewById(R.id.btnFacebook).setSelected(!showTwitter);
		// Both adapters stay alive; switching only swaps which one the list shows, so neither list
		// is reloaded.
		mList.setAdapter(showTwitter ? twitterAdapter : feedsAdapter);
	}

	/** Starts a TwitterAsynctask unless one is running; true when it started. */
	private boolean fetchTweets(int serviceType, long id) {
		// A running fetch is left alone, and the false return leaves the caller's loading flag
		// unset, so a later end-of-list call retries.
		if (mPrefrence.isTweetServiceRunning()) {
			return false;
		}
		new TwitterAsynctask(getActivity(), twitter, TWITTER_USER, serviceType, id).execute();
		return true;
	}

	private boolean fetchFeeds(int serviceType, String nextPageToken) {
		if (mPrefrence.isFeedServiceRunning()) {
			return false;
		}
		new FacebookFeedsAsynctask(getActivity(), serviceType, nextPageToken).execute();
		return true;
	}

	@Override
	public void fetchMoreTwitts() {
		if (!noMoreTweets && !loadingMoreTweets && !tweets.isEmpty()) {
			// Type 1 is passed with the id of the last stored tweet.
			loadingMoreTweets = fetchTweets(1, tweets.get(tweets.size() - 1).getId());
		}
	}

	@Override
	public void fetchMoreFeeds() {
		if (!noMoreFeeds && !loadingMoreFeeds && !feeds.isEmpty()) {
			// Feeds page by the next-page token stored with the last feed row.
			loadingMoreFeeds = fetchFeeds(1, feeds.get(feeds.size() - 1).getNextPageToken());
		}
	}

	private BroadcastReceiver TweetsReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			int before = tweets.size();
			tweets = dbHelper.getTwitterData();
			// Only a load-more counts: with 20 tweets before and 20 after, noMoreTweets becomes
			// true, while a broadcast with no load-more pending clears it.
			noMoreTweets = loadingMoreTweets && tweets.size() == before;
			loadingMoreTweets = false;
			twitterAdapter.setList(tweets);
			twitterAdapter.notifyDataSetChanged();
		}
	};

	private BroadcastReceiver FeedsReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			int before = feeds.size();
			feeds = dbHelper.getFeedData();
			// Same rule as for tweets, counted on feed rows.
			noMoreFeeds = loadingMoreFeeds && feeds.size() == before;
			loadingMoreFeeds = false;
			feedsAdapter.setList(feeds);
			feedsAdapter.notifyDataSetChanged();
		}
	};
}
