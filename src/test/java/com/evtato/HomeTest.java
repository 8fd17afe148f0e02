/*
 * Drives the home screen under Robolectric. Each test builds BaseTabActivity, clicks views by id
 * and idles the main looper so that posted work runs before the assertions. scrollToEnd and
 * awaitRows lay a ListView out at its last row, which is how these tests bring later pages into
 * the Articles and Videos lists. awaitRows repeats that scrolling inside the condition it passes
 * to Await.until, until the adapter holds the expected count. The animation test adds fresh
 * animating layouts to the fragment container for every AnimationType, then reads their visibility
 * after advancing the looper two seconds.
 */
package com.evtato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ListView;

import com.evtato.activity.BaseTabActivity;
import com.evtato.activity.ProfileActivity;
import com.evtato.activity.R;
import com.evtato.activity.SignInActivity;
import com.evtato.fragments.ArticleFragment;
import com.evtato.fragments.EventsFragment;
import com.evtato.fragments.SocialFragment;
import com.evtato.fragments.YouTubeFragment;
import com.evtato.views.AnimatingLinearLayout;
import com.evtato.views.AnimatingRelativeLayout;
import com.evtato.views.AnimationType;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home screen, its Articles and Videos tabs, and the animating layouts. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Selects the last adapter position, then measures and lays the list out at a fixed 480 by 800
	 * pixels. A ListView creates its child rows only during layout, so the selection alone would
	 * not put the last row on screen. The adapter must be set, because getAdapter() is
	 * dereferenced at once.
	 */
	private static void scrollToEnd(ListView list) {
		list.setSelection(list.getAdapter().getCount() - 1);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
	}

	/**
	 * Builds the condition for Await.until. Each evaluation looks the list up again by id, because
	 * the tab's fragment may not have created it yet, and a null list counts as not ready. Example
	 * with count 12: at 10 rows the list is scrolled and the result is false; at 12 it is left
	 * alone and the result is true; at 13 the condition never holds.
	 */
	private static void awaitRows(final BaseTabActivity home, final int id, final int count) {
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) home.findViewById(id);
				// Requiring more than zero rows keeps an empty list from being scrolled to
				// position -1. Requiring fewer than count stops the scrolling once the target is
				// reached.
				if (list != null && list.getAdapter().getCount() > 0 && list.getAdapter().getCount() < count) {
					scrollToEnd(list);
				}
				return list != null && list.getAdapter().getCount() == count;
			}
		});
	}

	@Test
	public void tabsShowTheirFragments() {
		BaseTabActivity home = Robolectric.setupActivity(BaseTabActivity.class);
		// Each row pairs a tab button id with the fragment class expected in fl_fragContainer
		// after that button is clicked.
		Object[][] tabs = { { R.id.events_btn, EventsFragment.class }, { R.id.youtube_btn, YouTubeFragment.class },
				{ R.id.social_btn, SocialFragment.class }, { R.id.articles_btn, ArticleFragment.class } };
		for (Object[] tab : tabs) {
			home.findViewById((Integer) tab[0]).performClick();
			// Idling lets work posted by the click, such as the fragment transaction, run before
			// the container is queried.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(tab[1], home.getSupportFragmentManager().findFragmentById(R.id.fl_fragContainer).getClass());
			// The clicked button must also end up selected.
			assertTrue(home.findViewById((Integer) tab[0]).isSelected());
		}
	}

	@Test
	public void profileButtonOpensSignInOrProfile() {
		BaseTabActivity home = Robolectric.setupActivity(BaseTabActivity.class);
		// With no stored login, the header image starts SignInActivity.
		home.findViewById(R.id.circle_img_header).performClick();
		assertEquals(SignInActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// Setting the stored login flag changes the target of the same click to ProfileActivity.
		// getNextStartedActivity consumes the intent it returns, so the second assertion sees only
		// the new one.
		Flows.prefs().SetIsLogin(true);
		home.findViewById(R.id.circle_img_header).performClick();
		assertEquals(ProfileActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// The home screen reacts to this broadcast action. Idling delivers the broadcast, and the
		// activity must then be finishing.
		home.sendBroadcast(new Intent("close_home_screen"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}

	@Test
	public void articlesShowPagesUntilTheLastAndOpenAnImage() {
		BaseTabActivity home = Robolectric.setupActivity(BaseTabActivity.class);
		// awaitRows reaches exactly 12 rows by scrolling page after page.
		awaitRows(home, R.id.lstViewArticles, 12);
		ListView list = (ListView) home.findViewById(R.id.lstViewArticles);
		// Scrolling to the end once more and idling must leave the count at 12, so 12 is the last
		// page.
		scrollToEnd(list);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(12, list.getAdapter().getCount());

		// Returns to the top and lays the list out again, so that child 0 is the first article's
		// row.
		list.setSelection(0);
		list.layout(0, 0, 480, 800);
		// Tapping the row's image opens a dialog that holds the enlarged image view.
		list.getChildAt(0).findViewById(R.id.imageView_article).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.phv_imageView_article));
		// the first row, reused for the last article, a title alone, shows no image or text
		View reused = list.getAdapter().getView(11, list.getChildAt(0), list);
		assertEquals(View.GONE, reused.findViewById(R.id.imageView_article).getVisibility());
		assertEquals(View.GONE, reused.findViewById(R.id.article_content).getVisibility());
	}

	@Test
	public void videosShowPagesAndATapOpensTheLink() {
		BaseTabActivity home = Robolectric.setupActivity(BaseTabActivity.class);
		// Switches to the Videos tab first, so that its fragment creates lstViewYouTube.
		home.findViewById(R.id.youtube_btn).performClick();
		awaitRows(home, R.id.lstViewYouTube, 12);
		ListView list = (ListView) home.findViewById(R.id.lstViewYouTube);
		list.setSelection(0);
		list.layout(0, 0, 480, 800);
		// The thumbnail tap starts an ACTION_VIEW intent whose data is the first video's watch
		// address.
		list.getChildAt(0).findViewById(R.id.imageView_youtube).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://www.youtube.com/watch?v=video01", intent.getDataString());
	}

	@Test
	public void animatingLayoutsShowAndHideWithEveryAnimation() {
		BaseTabActivity home = Robolectric.setupActivity(BaseTabActivity.class);
		// Every AnimationType runs on both layout classes. Each new pair is added to the container
		// as GONE, so show has something to reveal.
		for (AnimationType type : AnimationType.values()) {
			AnimatingLinearLayout linear = new AnimatingLinearLayout(home);
			AnimatingRelativeLayout relative = new AnimatingRelativeLayout(home);
			for (View layout : new View[] { linear, relative }) {
				layout.setVisibility(View.GONE);
				((android.view.ViewGroup) home.findViewById(R.id.fl_fragContainer)).addView(layout);
			}
			linear.setAnimationType(type);
			relative.setAnimationType(type);
			linear.show();
			relative.show();
			// Advancing the looper two seconds lets the animations run to their end before the
			// visibility is read.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
			// The type in the message names which animation failed.
			assertEquals(type + " show", View.VISIBLE, linear.getVisibility());
			assertEquals(type + " show", View.VISIBLE, relative.getVisibility());
			linear.hide();
			relative.hide();
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
			assertEquals(type + " hide", View.GONE, linear.getVisibility());
			assertEquals(type + " hide", View.GONE, relative.getVisibility());
		}
		// animations of the caller's own hide and show them as well
		AnimatingLinearLayout linear = new AnimatingLinearLayout(home);
		AnimatingRelativeLayout relative = new AnimatingRelativeLayout(home);
		// These two layouts are never set GONE, so they start visible and hide is exercised first,
		// with plain alpha fades supplied in both directions.
		linear.overrideDefaultInAnimation(new AlphaAnimation(0, 1));
		linear.overrideDefaultOutAnimation(new AlphaAnimation(1, 0));
		relative.overrideDefaultInAnimation(new AlphaAnimation(0, 1));
		relative.overrideDefaultOutAnimation(new AlphaAnimation(1, 0));
		((android.view.ViewGroup) home.findViewById(R.id.fl_fragContainer)).addView(linear);
		((android.view.ViewGroup) home.findViewById(R.id.fl_fragContainer)).addView(relative);
		linear.hide();
		relative.hide();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals(View.GONE, linear.getVisibility());
		assertEquals(View.GONE, relative.getVisibility());
		linear.show();
		relative.show();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, linear.getVisibility());
		assertEquals(View.VISIBLE, relative.getVisibility());
	}
}
