/*
 * Covers the sign-in screen: email sign-in through Flows.signIn, the field checks, the
 * forgot-password dialog, Facebook and Twitter sign-in, and the broadcast that closes the screen.
 * Tests read outcomes from the toast Robolectric recorded last, from the next intent the activity
 * started, from whether it is finishing, and from preferences via Flows.prefs(). The social flows
 * end asynchronously, so tests pass Await.until a condition on finishing or on a queued intent.
 * signOutOfFacebook clears the Facebook account after every test.
 */
package com.evtato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.evtato.activity.BaseTabActivity;
import com.evtato.activity.R;
import com.evtato.activity.SignInActivity;
import com.evtato.activity.SignUpActivity;
import com.evtato.constants.Constants;
import com.facebook.Session;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@After
	public void signOutOfFacebook() {
		Session.setAccount(null);
	}

	@Test
	public void emailSignInStoresTheUserAndOpensHome() {
		// A known address with the right password finishes the screen, opens home, and stores the
		// login flag, user id 1 and the user's name.
		SignInActivity signIn = Flows.signIn("asha@example.org", "asha12345");
		assertTrue(signIn.isFinishing());
		assertEquals(BaseTabActivity.class.getName(),
				shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
		assertTrue(Flows.prefs().getIsLogin());
		assertEquals("1", Flows.prefs().getUserId());
		assertEquals("Asha Rao", Flows.prefs().getUsername());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		// A wrong password leaves the screen open, shows the reply's message as a toast and stores
		// no login.
		SignInActivity signIn = Flows.signIn("asha@example.org", "wrongpass1");
		assertFalse(signIn.isFinishing());
		assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
		assertFalse(Flows.prefs().getIsLogin());
	}

	@Test
	public void fieldChecksStopTheRequest() {
		SignInActivity signIn = Robolectric.setupActivity(SignInActivity.class);
		// Each case is email, password and expected toast: an empty email, an address with nothing
		// after @, an empty password, then passwords of 5 and 16 characters, both outside 8 to 15.
		String[][] cases = { { "", "asha12345", "Please enter your email" },
				{ "asha@", "asha12345", "Please enter a valid email" },
				{ "asha@example.org", "", "Please enter your password" },
				{ "asha@example.org", "short", "Password must be 8 to 15 characters" },
				{ "asha@example.org", "sixteen-letters!", "Password must be 8 to 15 characters" } };
		for (String[] c : cases) {
			Flows.type(signIn, R.id.email_edit_text, c[0]);
			Flows.type(signIn, R.id.et_password, c[1]);
			signIn.findViewById(R.id.btn_login).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// No case may lead to a started activity.
		assertNull(shadowOf(signIn).getNextStartedActivity());
	}

	@Test
	public void forgotPasswordChecksTheEmailAndShowsTheServersAnswer() {
		SignInActivity signIn = Robolectric.setupActivity(SignInActivity.class);
		// The forgot-password link opens a dialog, which ShadowDialog returns as the latest one
		// shown.
		signIn.findViewById(R.id.forgot_txtView).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.name_edit_text)).setText("not-an-email");
		// An invalid address shows a toast and keeps the dialog open.
		dialog.findViewById(R.id.send_password_to_mail).performClick();
		assertEquals("Please enter a valid email", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		((EditText) dialog.findViewById(R.id.name_edit_text)).setText("meera@example.org");
		// A valid address closes the dialog at once. The server's answer arrives later as a toast.
		dialog.findViewById(R.id.send_password_to_mail).performClick();
		assertFalse(dialog.isShowing());
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return "A new password has been sent to your email".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// the old password no longer works
		Flows.signIn("meera@example.org", "meera1234");
		assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void facebookUserTheServerKnowsGoesHome() throws Exception {
		// The server already knows this Facebook account, so the flow finishes the screen, opens
		// home and stores the Facebook id.
		Session.setAccount(new JSONObject().put("id", "100200300").put("name", "Vikram Das")
				.put("email", "vikram@example.org"));
		final SignInActivity signIn = Robolectric.setupActivity(SignInActivity.class);
		signIn.findViewById(R.id.btn_facebook).performClick();
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return signIn.isFinishing();
			}
		});
		assertEquals(BaseTabActivity.class.getName(),
				shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
		assertEquals("100200300", Flows.prefs().getfbID());
	}

	@Test
	public void newFacebookUserGoesToSignUpPrefilled() throws Exception {
		// For an unknown account, the started intent is SignUpActivity, carrying the name, email,
		// id, location, a picture address built from the id, and the social sign-in flag.
		Intent intent = facebookSignUp(new JSONObject().put("id", "4242").put("name", "Nila Bose")
				.put("email", "nila@example.org").put("location", "Kolkata"));
		assertEquals(SignUpActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Nila Bose", intent.getStringExtra("Name"));
		assertEquals("nila@example.org", intent.getStringExtra("Email"));
		assertEquals("4242", intent.getStringExtra("socialId"));
		assertEquals("Kolkata", intent.getStringExtra("Location"));
		assertTrue(intent.getBooleanExtra(Constants.IS_SOCIAL_SIGNIN, false));
		assertTrue(intent.getStringExtra("Image").startsWith("https://graph.facebook.com/4242/picture?"));
		// neither a location nor a hometown: the field stays empty
		intent = facebookSignUp(new JSONObject().put("id", "4343").put("name", "Tara Sen")
				.put("email", "tara@example.org"));
		// getStringExtra returns null here, not an empty string.
		assertNull(intent.getStringExtra("Location"));
	}

	/**
	 * Sets the account and taps the Facebook button. peekNextStartedActivity leaves the intent
	 * queued while waiting, and getNextStartedActivity then takes it.
	 */
	private Intent facebookSignUp(JSONObject account) {
		Session.setAccount(account);
		final SignInActivity signIn = Robolectric.setupActivity(SignInActivity.class);
		signIn.findViewById(R.id.btn_facebook).performClick();
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(signIn).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(signIn).getNextStartedActivity();
	}

	@Test
	public void facebookWithNoAccountSignsNobodyIn() {
		// With no account set, idling the looper starts nothing and the screen stays open.
		SignInActivity signIn = Robolectric.setupActivity(SignInActivity.class);
		signIn.findViewById(R.id.btn_facebook).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(signIn).getNextStartedActivity());
		assertFalse(signIn.isFinishing());
	}

	@Test
	public void twitterUserTheServerKnowsGoesHome() throws Exception {
		final SignInActivity signIn = Robolectric.setupActivity(SignInActivity.class);
		// The Twitter button starts authorization, and Flows.authorizeOnTwitter completes it as
		// the given screen name.
		signIn.findViewById(R.id.btn_twitter).performClick();
		Flows.authorizeOnTwitter("meera_iyer");
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return signIn.isFinishing();
			}
		});
		assertEquals(BaseTabActivity.class.getName(),
				shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
		// The known user's Twitter id, 5003, is stored in preferences.
		assertEquals("5003", Flows.prefs().gettwitterID());
	}

	@Test
	public void newTwitterUserGoesToSignUpPrefilled() throws Exception {
		final SignInActivity signIn = Robolectric.setupActivity(SignInActivity.class);
		signIn.findViewById(R.id.btn_twitter).performClick();
		// nobody is signed in to Twitter yet: its page asks for a screen name, and again for an unknown one
		String page = Flows.twitterAuthorizePage();
		// The page is read before anyone is signed in: it shows a screen_name field, and an
		// unknown name gets an error text.
		assertTrue(Flows.openTwitterPage(page).contains("name=\"screen_name\""));
		assertTrue(Flows.openTwitterPage(page + "&screen_name=nobody").contains("No account has that screen name."));
		Flows.authorizeOnTwitter("ravi_menon");
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(signIn).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(signIn).getNextStartedActivity();
		// For a new Twitter user, SignUpActivity receives the screen name as Name, id 5004, the
		// type twitter and the location.
		assertEquals(SignUpActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("ravi_menon", intent.getStringExtra("Name"));
		assertEquals("5004", intent.getStringExtra("socialId"));
		assertEquals("twitter", intent.getStringExtra("socialType"));
		assertEquals("Kochi", intent.getStringExtra("Location"));
	}

	@Test
	public void secondTwitterSignInOnThePhoneWorksToo() throws Exception {
		// Runs the known-user flow first, so a Twitter sign-in has already happened. A second
		// sign-in as an unknown user must still reach SignUpActivity.
		twitterUserTheServerKnowsGoesHome();
		final SignInActivity signIn = Robolectric.setupActivity(SignInActivity.class);
		signIn.findViewById(R.id.btn_twitter).performClick();
		Flows.authorizeOnTwitter("ravi_menon");
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(signIn).peekNextStartedActivity() != null;
			}
		});
		assertEquals(SignUpActivity.class.getName(),
				shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registeringClosesTheSignInScreen() {
		SignInActivity signIn = Robolectric.setupActivity(SignInActivity.class);
		// This broadcast action closes the sign-in screen once idling delivers it.
		signIn.sendBroadcast(new Intent("close_login_screen"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(signIn.isFinishing());
	}
}
