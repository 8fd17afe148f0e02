/*
 * Wires the header photo and the four tab buttons to one click handler. The photo opens the
 * profile screen or the sign-in screen, chosen by the stored login flag. Any other id goes to
 * showTab, which builds a new fragment, marks only the matching button as selected and swaps the
 * fragment into the container. A receiver registered in onCreate and unregistered in onDestroy
 * finishes the screen when a "close_home_screen" broadcast arrives.
 */
package com.evtato.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.evtato.fragments.ArticleFragment;
import com.evtato.fragments.EventsFragment;
import com.evtato.fragments.SocialFragment;
import com.evtato.fragments.YouTubeFragment;
import com.evtato.prefs.UserPrefrence;

/**
 * The home screen: a header with the profile button, and the tabs Articles, Events, Videos and
 * Social, each showing its fragment.
 */
public class BaseTabActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * showTab loops over these ids to set exactly one button selected, so a new tab must be added
	 * here as well as to showTab's branches.
	 */
	private static final int[] TABS = { R.id.articles_btn, R.id.events_btn, R.id.youtube_btn,
			R.id.social_btn };
	private UserPrefrence mPrefrence;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_tab);
		mPrefrence = new UserPrefrence(this);
		findViewById(R.id.circle_img_header).setOnClickListener(this);
		for (int tab : TABS) {
			findViewById(tab).setOnClickListener(this);
		}
		// Another screen can close home by broadcasting this action; the unregister in onDestroy
		// must stay paired with this call.
		registerReceiver(CloseHomeScreenReceiver, new IntentFilter("close_home_screen"));
		// Articles is the tab shown on every fresh creation.
		showTab(R.id.articles_btn);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.circle_img_header) {
			startActivity(new Intent(this, mPrefrence.getIsLogin() ? ProfileActivity.class
					: SignInActivity.class));
		} else {
			showTab(v.getId());
		}
	}

	private void showTab(int tab) {
		Fragment fragment;
		if (tab == R.id.events_btn) {
			fragment = new EventsFragment();
		} else if (tab == R.id.youtube_btn) {
			fragment = new YouTubeFragment();
		} else if (tab == R.id.social_btn) {
			fragment = new SocialFragment();
		} else {
			// Any id not matched above, articles_btn included, falls back to the Articles
			// fragment.
			fragment = new ArticleFragment();
		}
		for (int id : TABS) {
			findViewById(id).setSelected(id == tab);
		}
		// replace removes the previous tab's fragment, and a new instance is built on every
		// switch, so a tab starts fresh each time it is shown.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragContainer, fragment)
				.commit();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(CloseHomeScreenReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver CloseHomeScreenReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
}
