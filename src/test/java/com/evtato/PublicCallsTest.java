/*
 * Exercises calls reached directly rather than through a screen: TwitterAsyncTask with its
 * listener, TwitterApps.updateStatus, FacebookService login and photo posting, and
 * FacebookAsyncTask. Results arrive on other threads or through callbacks. Each test therefore
 * collects them into a list and passes Await.until a condition that the list is no longer empty.
 * The shared callBack turns each FaceBookCallBack event into a string in reported. signTheApp
 * gives the package a signature before every test, and signOutOfFacebook clears the Facebook
 * account after it.
 */
package com.evtato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.Signature;
import android.graphics.Bitmap;

import com.evtato.activity.BaseTabActivity;
import com.evtato.asyncTasks.RetweetAsynctask;
import com.evtato.bean.TwitterBean;
import com.evtato.facebook.FaceBookCallBack;
import com.evtato.facebook.FacebookAsyncTask;
import com.evtato.facebook.FacebookService;
import com.evtato.network.NetworkUtils;
import com.evtato.twitter.TwitterApps;
import com.evtato.twitter.TwitterAsyncTask;
import com.facebook.Session;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The calls that no screen uses: TwitterAsyncTask, TwitterApps.updateStatus, FacebookService. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
	/**
	 * Filled by callBack in call order. Tests remove or clear entries so that the next wait can
	 * only end on a new report.
	 */
	private final List<String> reported = new ArrayList<String>();

	/**
	 * The success and error prefixes let a test tell the outcome from the string alone.
	 */
	private final FaceBookCallBack callBack = new FaceBookCallBack() {
		public void onSuccess(String resultStr) {
			reported.add("success " + resultStr);
		}

		public void onError(String errStr) {
			reported.add("error " + errStr);
		}

		public void onFbLoginCancelled() {
			reported.add("cancelled");
		}
	};

	/**
	 * The condition is that at least one report exists. It never clears the list, so callers must
	 * clear it before waiting again.
	 */
	private void awaitReport() {
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return !reported.isEmpty();
			}
		});
	}

	/** An installed app is signed; FacebookService logs its key hash. */
	@Before
	public void signTheApp() {
		// Sets one signature on the package info that Robolectric's package manager holds for
		// com.evtato.activity, so the key-hash lookup finds a signature to hash.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.evtato.activity").signatures =
						new Signature[] { new Signature("0123456789abcdef") };
	}

	@After
	public void signOutOfFacebook() {
		// Clearing the account keeps a signed-in Facebook user from carrying over into the next
		// test.
		Session.setAccount(null);
	}

	@Test
	public void twitterAsyncTaskHandsTheTimelineToItsListener() {
		Activity activity = Robolectric.setupActivity(BaseTabActivity.class);
		final List<List<TwitterBean>> fetched = new ArrayList<List<TwitterBean>>();
		// The task reads the EvtaTo timeline through the Twitter instance that
		// RetweetAsynctask.twitterOf builds from a TwitterApps.
		new TwitterAsyncTask(activity, RetweetAsynctask.twitterOf(new TwitterApps(activity, "k", "s")), "EvtaTo",
				new TwitterAsyncTask.OnTweetsFetchedListener() {
					public void onTweetsFetched(List<TwitterBean> tweets) {
						fetched.add(tweets);
					}

					// An error adds nothing to fetched, so in that case the wait's condition never
					// holds.
					public void onError(Object error) {
					}
				}).execute();
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return !fetched.isEmpty();
			}
		});
		// One page holds 20 tweets, newest first, so the first entry is Tweet 30.
		assertEquals(20, fetched.get(0).size());
		assertEquals("Tweet 30 from the members", fetched.get(0).get(0).getTwittContent());
	}

	@Test
	public void updateStatusPostsATweet() throws Exception {
		Activity activity = Robolectric.setupActivity(BaseTabActivity.class);
		// Posts as the authorized user, then reads that user's timeline back over HTTP to find the
		// new text.
		Flows.authorizedTwitter(activity, "meera_iyer").updateStatus("Hello members");
		String timeline = NetworkUtils.convertStreamToString(new URL(
				"https://api.twitter.com/1.1/statuses/user_timeline.json?screen_name=meera_iyer").openStream());
		assertTrue(timeline.contains("Hello members"));
	}

	@Test
	public void facebookLoginReportsTheSignedInUserOrACancel() throws Exception {
		Activity activity = Robolectric.setupActivity(BaseTabActivity.class);
		// With no account, the cancel report is already present when facebookLogin returns, since
		// it is removed without waiting.
		FacebookService.getInstance(activity, callBack).facebookLogin(activity);
		assertEquals("cancelled", reported.remove(0));

		// Once an account exists, login completes later and reports success with the user's JSON.
		// The active session must then hold email, basic_info and publish_stream.
		Session.setAccount(new JSONObject().put("id", "100200300").put("name", "Vikram Das"));
		FacebookService.getInstance(activity, callBack).facebookLogin(activity);
		awaitReport();
		assertEquals("success {\"id\":\"100200300\",\"name\":\"Vikram Das\"}", reported.get(0));
		assertTrue(Session.getActiveSession().getPermissions().containsAll(
				java.util.Arrays.asList("email", "basic_info", "publish_stream")));
	}

	@Test
	public void photoPostReachesTheWallWhenSignedIn() throws Exception {
		Activity activity = Robolectric.setupActivity(BaseTabActivity.class);
		Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		FacebookService service = FacebookService.getInstance(activity, callBack);
		// With no session, the post fails at once with session_null.
		service.postImageOnWall(activity, photo, "Our meeting");
		assertEquals("error session_null", reported.remove(0));

		Session.setAccount(new JSONObject().put("id", "100200300").put("name", "Vikram Das"));
		// Logs in and waits for the success report, then clears it so that the next wait only ends
		// on the post's own report.
		service.facebookLogin(activity);
		awaitReport();
		reported.clear();
		service.postImageOnWall(activity, photo, "Our meeting");
		awaitReport();
		// The caption must appear in the photos read back from the Graph API's me/photos.
		String wall = NetworkUtils.convertStreamToString(new URL("https://graph.facebook.com/me/photos").openStream());
		assertTrue(wall.contains("Our meeting"));
		// a post without a photo is refused, and the caller is told
		reported.clear();
		// A null bitmap is reported as an error, even with an active session.
		service.postImageOnWall(activity, null, "No photo");
		awaitReport();
		assertEquals("error picture is missing", reported.get(0));
	}

	@Test
	public void facebookAsyncTaskHandsThePagePostsToItsListener() {
		Activity activity = Robolectric.setupActivity(BaseTabActivity.class);
		final List<List<TwitterBean>> fetched = new ArrayList<List<TwitterBean>>();
		// The task fetches the page feed and hands the posts to onFeedsFetched, in the same
		// TwitterBean form the Twitter task uses.
		new FacebookAsyncTask(activity, new FacebookAsyncTask.OnFacebookFeedsListener() {
			public void onFeedsFetched(List<TwitterBean> feeds) {
				fetched.add(feeds);
			}

			public void onError(Object error) {
			}
		}).execute();
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return !fetched.isEmpty();
			}
		});
		// the newest 25 posts, less the four without a message
		assertEquals(21, fetched.get(0).size());
		// Newest first: the first entry is Page post 30, and its user name is the poster's.
		assertEquals("Page post 30", fetched.get(0).get(0).getTwittContent());
		assertEquals("A visitor", fetched.get(0).get(0).getUserName());
	}
}
