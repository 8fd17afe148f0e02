/*
 * Drives the Social tab. openSocial builds the home screen and clicks the social button.
 * scrollUntil keeps laying the list out at its last row until the adapter holds the wanted count.
 * Tweets and Facebook posts are read back through DatabaseHelper, so the assertions see what was
 * stored and not only what is shown. The Twitter and Facebook feeds share the lv_twitts list.
 * Preference flags mark a fetch as running, which keeps another from starting.
 */
package com.evtato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtato.activity.BaseTabActivity;
import com.evtato.activity.R;
import com.evtato.bean.FacebookBeanClass;
import com.evtato.bean.TwitterBeanClass;
import com.evtato.db.DatabaseHelper;
import com.evtato.facebook.FacebookService;
import com.evtato.twitter.TwitterAsyncTask;
import com.evtato.utils.DateUtils;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Social tab: the Twitter timeline and the Facebook page feed, paging and retweet. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

	/**
	 * Opens a new helper on each call, so every read sees what the app has written so far.
	 */
	private static DatabaseHelper db() {
		return new DatabaseHelper(RuntimeEnvironment.getApplication());
	}

	private static BaseTabActivity openSocial() {
		BaseTabActivity home = Robolectric.setupActivity(BaseTabActivity.class);
		home.findViewById(R.id.social_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	/** Shows the list's end until it holds count rows. */
	private static void scrollUntil(final ListView list, final int count) {
		// Scrolls on every evaluation, including the one that reaches count. It needs a non-null
		// list and adapter.
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				list.setSelection(list.getAdapter().getCount() - 1);
				list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
				list.layout(0, 0, 480, 800);
				return list.getAdapter().getCount() == count;
			}
		});
	}

	@Test
	public void tweetsShowPageByPageAndNewerOnesOnReopening() throws Exception {
		BaseTabActivity home = openSocial();
		final ListView list = (ListView) home.findViewById(R.id.lv_twitts);
		// The first page is 20 rows, stored newest first, so row 0 has the highest id, 900030.
		scrollUntil(list, 20);
		List<TwitterBeanClass> stored = db().getTwitterData();
		assertEquals(900030, stored.get(0).getId());
		// a retweet's row carries the user it retweets
		assertEquals("friend_org", stored.get(3).getUserName());
		// the second page starts at the oldest tweet shown, which is not stored twice
		scrollUntil(list, 30);
		// The first page ran from 900030 to 900011. The second starts again at 900011, which is
		// not stored twice, and reaches 900001: 20 plus 10 new rows gives 30.
		assertEquals(900001, db().getTwitterData().get(29).getId());
		list.layout(0, 0, 480, 800);
		// The first child row shows the account name EVTATO.
		assertEquals("EVTATO", ((TextView) list.getChildAt(0).findViewById(R.id.twitt_text_name_view)).getText()
				.toString());

		// a tweet posted meanwhile comes on reopening, once no fetch runs
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the running flag is clear, because a fetch is not started while one
				// runs, as noFetchStartsWhileOneRuns shows.
				return !Flows.prefs().isTweetServiceRunning();
			}
		});
		// Switching away and back reopens the tab, which fetches the tweet posted meanwhile.
		home.findViewById(R.id.articles_btn).performClick();
		Flows.authorizedTwitter(home, "EvtaTo").updateStatus("News from the meeting");
		openSocial();
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				// 31 is the 30 stored rows plus the new tweet, which is stored first.
				return db().getTwitterData().size() == 31;
			}
		});
		assertEquals("News from the meeting", db().getTwitterData().get(0).getTweetText());
	}

	@Test
	public void facebookPostsShowPageByPage() {
		BaseTabActivity home = openSocial();
		home.findViewById(R.id.btnFacebook).performClick();
		final ListView list = (ListView) home.findViewById(R.id.lv_twitts);
		// 25 posts a page, of which those by the page with a message are kept
		scrollUntil(list, 18);
		FacebookBeanClass oldest = db().getFeedData().get(17);
		// The oldest stored post carries a next-page token made only of digits.
		assertTrue(oldest.getNextPageToken().matches("\\d+"));
		// The next page brings the list to 23 rows, ending at Page post 1.
		scrollUntil(list, 23);
		assertEquals("Page post 1", db().getFeedData().get(22).getFeedText());
		assertEquals("EVTATO", ((TextView) list.getChildAt(0).findViewById(R.id.twitt_text_name_view)).getText()
				.toString());
	}

	@Test
	public void retweetReachesTwitter() throws Exception {
		BaseTabActivity home = openSocial();
		final ListView list = (ListView) home.findViewById(R.id.lv_twitts);
		scrollUntil(list, 20);
		// getView with no convertView builds a fresh row for position 0, so its share button can
		// be tapped without a layout pass.
		list.getAdapter().getView(0, null, list).findViewById(R.id.iv_shareBtn).performClick();
		// The share tap needs Twitter authorization, which this call completes before the retweet
		// goes out.
		Flows.authorizeOnTwitter("meera_iyer");
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return "Retweet Successfull".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Resetting the toasts makes the next wait end only on the second tap's message: the same
		// tweet cannot be retweeted twice.
		ShadowToast.reset();
		list.getAdapter().getView(0, null, list).findViewById(R.id.iv_shareBtn).performClick();
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return "Already Retweeted this Tweet".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void agesAreTheSameInEveryTimeZone() {
		// The default zone is JVM-wide, so it is restored in finally to keep it from reaching
		// other tests.
		TimeZone zone = TimeZone.getDefault();
		try {
			long hour = 3600000;
			TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
			// The same elapsed time must give the same age in any zone: 6 hours reads 6hrs ago and
			// 6 h ago, 3 hours reads 3h, and 240 hours, that is 10 days, reads 1w.
			assertEquals("6hrs ago", DateUtils.dateDiff(new Date(System.currentTimeMillis() - 6 * hour)));
			assertEquals("6 h ago", FacebookService.dateDiff(new Date(System.currentTimeMillis() - 6 * hour)));
			TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
			assertEquals("3h", TwitterAsyncTask.dateDiff(new Date(System.currentTimeMillis() - 3 * hour)));
			assertEquals("1w", TwitterAsyncTask.dateDiff(new Date(System.currentTimeMillis() - 240 * hour)));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void noFetchStartsWhileOneRuns() throws Exception {
		// Both running flags are set before the tab opens, so neither fetch may start. The sleep
		// and idle give any fetch time to store rows, and both tables must stay empty.
		Flows.prefs().SetTweetServiceRunning(true);
		Flows.prefs().SetFeedServiceRunning(true);
		openSocial();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(db().getTwitterData().isEmpty());
		assertTrue(db().getFeedData().isEmpty());
	}
}
