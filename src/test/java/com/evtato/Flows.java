/*
 * Holds the steps tests repeat across screens: typing into fields, signing in, registering and
 * going through Twitter's authorization. Each step waits through Await until the screen answers.
 * The Twitter helpers find the WebView of the latest dialog and drive its client directly. prefs
 * reads the stored user from the test application after any of these.
 */
package com.evtato;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.evtato.activity.R;
import com.evtato.activity.SignInActivity;
import com.evtato.activity.SignUpActivity;
import com.evtato.prefs.UserPrefrence;
import com.evtato.twitter.TwitterApps;
import com.evtato.twitter.TwitterDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What a user does across screens, for the tests that start from there. */
public final class Flows {

	private Flows() {
	}

	/**
	 * The view with that id must be an EditText, or the cast fails.
	 */
	public static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Signs in on the sign-in screen with email and password, and waits for the answer. */
	public static SignInActivity signIn(String email, String password) {
		// An earlier toast would end the wait at once, so toasts are cleared first; the wait then
		// ends on the screen finishing or on any toast, success or failure.
		org.robolectric.shadows.ShadowToast.reset();
		final SignInActivity signIn = Robolectric.setupActivity(SignInActivity.class);
		type(signIn, R.id.email_edit_text, email);
		type(signIn, R.id.et_password, password);
		signIn.findViewById(R.id.btn_login).performClick();
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return signIn.isFinishing() || org.robolectric.shadows.ShadowToast.getLatestToast() != null;
			}
		});
		return signIn;
	}

	/** Registers on the sign-up screen, without a photo, and waits for the answer. */
	public static SignUpActivity register(String name, String email, String password, String confirm) {
		org.robolectric.shadows.ShadowToast.reset();
		final SignUpActivity signUp = Robolectric.setupActivity(SignUpActivity.class);
		type(signUp, R.id.name_edit_text, name);
		type(signUp, R.id.email_edit_text, email);
		type(signUp, R.id.password_edit_text, password);
		type(signUp, R.id.conform_password_edit_text, confirm);
		type(signUp, R.id.location_edit_text, "Goa");
		signUp.findViewById(R.id.sign_up_btn).performClick();
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				// Ends on any toast, whether it reports success or an error.
				return org.robolectric.shadows.ShadowToast.getLatestToast() != null;
			}
		});
		return signUp;
	}

	public static UserPrefrence prefs() {
		// A new UserPrefrence on each call, over the test application.
		return new UserPrefrence(RuntimeEnvironment.getApplication());
	}

	/** Waits for Twitter's authorize page in its dialog, and gives the page's address. */
	public static String twitterAuthorizePage() {
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof TwitterDialog
						&& ShadowDialog.getLatestDialog().isShowing();
			}
		});
		// The last URL the dialog's WebView was asked to load, which is the address TwitterDialog
		// loads in onCreate.
		return shadowOf(twitterWebView()).getLastLoadedUrl();
	}

	/** What Twitter's page at url answers the browser: where it sends it, else the page. */
	public static String openTwitterPage(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Redirects are not followed, so a redirecting answer gives its Location header instead of
		// the target page.
		connection.setInstanceFollowRedirects(false);
		String answer = connection.getHeaderField("Location");
		if (answer == null) {
			// The \A delimiter makes next return the whole body in one piece.
			answer = new java.util.Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		}
		connection.disconnect();
		return answer;
	}

	/**
	 * The user's part on Twitter's authorize page: they sign in there as screenName with the
	 * page's form and allow the app, and the page sends the browser back to the callback URL.
	 */
	public static void authorizeOnTwitter(String screenName) throws Exception {
		String page = twitterAuthorizePage();
		// The page address already carries a query, so screen_name is appended with &.
		String callback = openTwitterPage(page + "&screen_name=" + screenName);
		WebView webView = twitterWebView();
		// Hands the callback to the dialog's client as if the page had gone there, so
		// TwitterDialog reports it and dismisses itself; the WebView is looked up before that
		// dismissal.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, callback);
	}

	/** A TwitterApps through which screenName has allowed the app. */
	public static TwitterApps authorizedTwitter(android.app.Activity activity, String screenName)
			throws Exception {
		final TwitterApps twitter = new TwitterApps(activity, "YOUR_TWITTER_CONSUMER_KEY",
				"YOUR_TWITTER_CONSUMER_SECRET");
		// A one-element array lets the anonymous listener set the flag the wait polls.
		final boolean[] done = new boolean[1];
		twitter.setListener(new TwitterApps.TwDialogListener() {
			public void onComplete(String value) {
				done[0] = true;
			}

			public void onTwitterError(String value) {
			}
		});
		twitter.authorize();
		authorizeOnTwitter(screenName);
		// The wait ends only once the listener set here sees onComplete.
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return done[0];
			}
		});
		return twitter;
	}

	private static WebView twitterWebView() {
		return findWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	/**
	 * Depth-first search that returns the first WebView found, or null when the tree has none.
	 */
	private static WebView findWebView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = findWebView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
