/*
 * Drives the account screens end to end under Robolectric against servers that answer in real
 * time, so every step that calls out waits through Await before asserting. Validation cases assert
 * the toast right after the click, because those checks answer without a server. Flows signs in or
 * registers first where a test needs a user. takePhoto feeds the screens the results of the image
 * and crop steps they start for result.
 */
package com.evtato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.evtato.activity.BaseTabActivity;
import com.evtato.activity.ChangePasswordActivity;
import com.evtato.activity.ProfileActivity;
import com.evtato.activity.R;
import com.evtato.activity.SignInActivity;
import com.evtato.activity.SignUpActivity;
import com.evtato.activity.UpdateProfile;
import com.evtato.constants.Constants;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register, profile, update profile, change password and logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/** The camera and the crop app are the test's part: their results are fed to the screen. */
	private static void takePhoto(Activity activity) {
		// Registering a resolvable crop activity lets the screen find a crop app;
		// withoutACropAppThePhotoStepSaysSo shows the toast the screen gives when none is
		// registered.
		ResolveInfo crop = new ResolveInfo();
		crop.activityInfo = new ActivityInfo();
		crop.activityInfo.packageName = "com.example.gallery";
		crop.activityInfo.name = "com.example.gallery.Crop";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent("com.android.camera.action.CROP").setType("image/*"), crop);
		activity.findViewById(R.id.circle_img).performClick();
		// The photo dialog's gallery_btn starts the first activity for result, which must carry
		// request code 137.
		ShadowDialog.getLatestDialog().findViewById(R.id.gallery_btn).performClick();
		IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(137, camera.requestCode);
		// An OK result with no intent data is enough for the screen to go on and start cropping.
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult cropping = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(144, cropping.requestCode);
		// The crop request goes to the component registered above.
		assertEquals("com.example.gallery.Crop", cropping.intent.getComponent().getClassName());
		Bitmap cropped = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		// The cropped image comes back as a 400 by 400 Bitmap under the "data" extra.
		shadowOf(activity).receiveResult(cropping.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", cropped));
	}

	@Test
	public void registerWithPhotoSignsInAndOpensHome() {
		final SignUpActivity signUp = Robolectric.setupActivity(SignUpActivity.class);
		takePhoto(signUp);
		Flows.type(signUp, R.id.name_edit_text, "Kiran Shah");
		Flows.type(signUp, R.id.email_edit_text, "kiran@example.org");
		Flows.type(signUp, R.id.password_edit_text, "kiran1234");
		Flows.type(signUp, R.id.conform_password_edit_text, "kiran1234");
		Flows.type(signUp, R.id.location_edit_text, "Surat");
		signUp.findViewById(R.id.sign_up_btn).performClick();
		// Sign-up runs in the background, so the test waits until the screen finishes itself
		// before checking what it did.
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return signUp.isFinishing();
			}
		});
		assertEquals("Registered successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(BaseTabActivity.class.getName(),
				shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
		assertTrue(Flows.prefs().getIsLogin());
		// The stored image is the address the upload answered, not the local bitmap, so the photo
		// reached the content server.
		assertTrue(Flows.prefs().getImage().startsWith("http://content-server.example/uploads/"));
		assertTrue(shadowOf(signUp.getApplication()).getBroadcastIntents().get(0).getAction()
				.equals("close_login_screen"));

		// Clearing the login flag and signing in again with the same email and password checks
		// that the server kept the new account; signIn returns the screen, which finishes only on
		// success.
		Flows.prefs().SetIsLogin(false);
		assertTrue(Flows.signIn("kiran@example.org", "kiran1234").isFinishing());
	}

	@Test
	public void registerChecksTheFields() {
		SignUpActivity signUp = Robolectric.setupActivity(SignUpActivity.class);
		// Each row is a valid sign-up with one field broken, plus the toast it must give: name,
		// email, password, confirm, location, message. The rows run in order on the same screen,
		// and the empty-email row and the malformed-email row show that an empty field is checked
		// before its format.
		String[][] cases = { { "", "a@b.org", "abcd1234", "abcd1234", "Goa", "Please enter your name" },
				{ "Ann", "", "abcd1234", "abcd1234", "Goa", "Please enter your email" },
				{ "Ann", "a@b", "abcd1234", "abcd1234", "Goa", "Please enter a valid email" },
				{ "Ann", "a@b.org", "", "", "Goa", "Please enter your password" },
				{ "Ann", "a@b.org", "abc", "abc", "Goa", "Password must be 8 to 15 characters" },
				{ "Ann", "a@b.org", "abcd1234", "abcd9999", "Goa", "Passwords do not match" },
				{ "Ann", "a@b.org", "abcd1234", "abcd1234", "", "Please enter your location" } };
		for (String[] c : cases) {
			Flows.type(signUp, R.id.name_edit_text, c[0]);
			Flows.type(signUp, R.id.email_edit_text, c[1]);
			Flows.type(signUp, R.id.password_edit_text, c[2]);
			Flows.type(signUp, R.id.conform_password_edit_text, c[3]);
			Flows.type(signUp, R.id.location_edit_text, c[4]);
			signUp.findViewById(R.id.sign_up_btn).performClick();
			// No Await here: the checks answer on the click itself, before any server call.
			assertEquals(c[5], ShadowToast.getTextOfLatestToast());
		}
		// This email belongs to an account the server already holds and other tests sign in with,
		// so only the server can refuse it.
		Flows.register("Ann", "asha@example.org", "abcd1234", "abcd1234");
		assertEquals("This email is already registered", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void socialSignUpIsPrefilledAndSendsTheSocialIdWithoutPassword() {
		// A social sign-up arrives with its fields as extras; Email is empty, so the user still
		// has to type one, and no password is given.
		Intent intent = new Intent().putExtra(Constants.IS_SOCIAL_SIGNIN, true).putExtra("Name", "Ravi Menon")
				.putExtra("Email", "").putExtra("socialId", "5004").putExtra("socialType", "twitter")
				.putExtra("Image", "").putExtra("Location", "Kochi");
		final SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
		// The password section is hidden on social sign-up, so no password field is filled before
		// submitting.
		assertEquals(View.GONE, signUp.findViewById(R.id.password_layout).getVisibility());
		assertEquals("Kochi", ((android.widget.EditText) signUp.findViewById(R.id.location_edit_text))
				.getText().toString());
		Flows.type(signUp, R.id.email_edit_text, "ravi@example.org");
		signUp.findViewById(R.id.sign_up_btn).performClick();
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return signUp.isFinishing();
			}
		});
		// The id passed in as socialId ends up in the stored twitter ID.
		assertEquals("5004", Flows.prefs().gettwitterID());
		assertEquals("Ravi Menon", Flows.prefs().getUsername());
	}

	@Test
	public void profileShowsTheStoredUserAndItsMenuOpensUpdateAndChangePassword() {
		// Sign-in stores the user in preferences, and the profile screen reads them to fill its
		// fields.
		Flows.signIn("asha@example.org", "asha12345");
		ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);
		assertEquals("Asha Rao", ((android.widget.EditText) profile.findViewById(R.id.name_edit_text))
				.getText().toString());
		assertEquals("Pune", ((android.widget.EditText) profile.findViewById(R.id.location_edit_text))
				.getText().toString());
		profile.findViewById(R.id.change).performClick();
		assertEquals(View.VISIBLE, profile.findViewById(R.id.drop_down_view).getVisibility());
		profile.findViewById(R.id.update_drop_down).performClick();
		assertEquals(UpdateProfile.class.getName(),
				shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
		// The drop-down is opened again before its next item is clicked.
		profile.findViewById(R.id.change).performClick();
		profile.findViewById(R.id.change_password_drop).performClick();
		assertEquals(ChangePasswordActivity.class.getName(),
				shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logoutAsksCallsTheServerAndClearsTheUser() {
		Flows.signIn("asha@example.org", "asha12345");
		// The home screen is set up first so the test can see whether logout closes it.
		BaseTabActivity home = Robolectric.setupActivity(BaseTabActivity.class);
		final ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);
		profile.findViewById(R.id.change).performClick();
		profile.findViewById(R.id.logout).performClick();
		// No keeps the user signed in and the home screen open
		ShadowDialog.getLatestDialog().findViewById(R.id.gallery_btn).performClick();
		// Idling delivers anything the screens posted, so home would already be finishing if No
		// had closed it.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(home.isFinishing());
		profile.findViewById(R.id.logout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// camera_btn is the confirming button; logout then calls the server, and the test waits
		// for the profile screen to finish.
		dialog.findViewById(R.id.camera_btn).performClick();
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return profile.isFinishing();
			}
		});
		// Another idle lets home receive what logout sent before its state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
		assertEquals("Logged out successfully", ShadowToast.getTextOfLatestToast());
		assertFalse(Flows.prefs().getIsLogin());
		// Logout leaves the stored fields as empty strings, not null.
		assertEquals("", Flows.prefs().getUserId());
		assertEquals("", Flows.prefs().getEmail());
		assertEquals("", Flows.prefs().getUsername());
		assertEquals("", Flows.prefs().getImage());
		assertEquals(SignInActivity.class.getName(),
				shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void updateProfileChangesTheStoredProfile() {
		// This account already exists on the server with a known name, which the update screen
		// must show on opening.
		Flows.signIn("vikram@example.org", "vikram123");
		final UpdateProfile update = Robolectric.setupActivity(UpdateProfile.class);
		assertEquals("Vikram Das", ((android.widget.EditText) update.findViewById(R.id.name_edit_text))
				.getText().toString());
		takePhoto(update);
		Flows.type(update, R.id.name_edit_text, "Vikram K Das");
		Flows.type(update, R.id.location_edit_text, "Jaipur");
		// Toasts from sign-in or the photo step would end the wait at once, so they are cleared
		// right before the click.
		ShadowToast.reset();
		update.findViewById(R.id.update_pro).performClick();
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("Vikram K Das", Flows.prefs().getUsername());
		assertEquals("Jaipur", Flows.prefs().getLocation());
		// The photo from takePhoto is uploaded with the update, so the stored image becomes a
		// server address.
		assertTrue(Flows.prefs().getImage().startsWith("http://content-server.example/uploads/"));
	}

	@Test
	public void changePasswordThenSignInWithTheNewOne() {
		// register leaves the new user signed in, which the password screen works from.
		Flows.register("Tara Sen", "tara@example.org", "tara12345", "tara12345");
		final ChangePasswordActivity change = Robolectric.setupActivity(ChangePasswordActivity.class);
		Flows.type(change, R.id.password_edit_text, "wrong1234");
		Flows.type(change, R.id.new_password_edit_text, "tara67890");
		Flows.type(change, R.id.conform_password_edit_text, "tara67890");
		ShadowToast.reset();
		change.findViewById(R.id.update_password_button).performClick();
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		// A wrong old password is refused by the server, not by the local checks, and the screen
		// stays open for another try.
		assertEquals("Old password is incorrect", ShadowToast.getTextOfLatestToast());
		assertFalse(change.isFinishing());

		// Only the old password is retyped; the new and confirm fields still hold the values from
		// the first try.
		Flows.type(change, R.id.password_edit_text, "tara12345");
		change.findViewById(R.id.update_password_button).performClick();
		Await.until(new Callable<Boolean>() {
			public Boolean call() {
				return change.isFinishing();
			}
		});
		assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
		// Signing in with the new password succeeds only if the server replaced the old one.
		assertTrue(Flows.signIn("tara@example.org", "tara67890").isFinishing());
	}

	@Test
	public void changePasswordChecksTheFields() {
		ChangePasswordActivity change = Robolectric.setupActivity(ChangePasswordActivity.class);
		// Rows are old, new, confirm and the expected toast, each breaking one rule; no user is
		// signed in, since none of these checks reach the server.
		String[][] cases = { { "", "abcd1234", "abcd1234", "Please enter your password" },
				{ "old12345", "", "", "Please enter a new password" },
				{ "old12345", "abc", "abc", "Password must be 8 to 15 characters" },
				{ "old12345", "abcd1234", "", "Please confirm the new password" },
				{ "old12345", "abcd1234", "abcd9999", "Passwords do not match" },
				{ "abcd1234", "abcd1234", "abcd1234", "The new password must differ from the old one" } };
		for (String[] c : cases) {
			Flows.type(change, R.id.password_edit_text, c[0]);
			Flows.type(change, R.id.new_password_edit_text, c[1]);
			Flows.type(change, R.id.conform_password_edit_text, c[2]);
			change.findViewById(R.id.update_password_button).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// None of the rejected attempts may open another screen.
		assertNull(shadowOf(change).getNextStartedActivity());
	}

	@Test
	public void withoutACropAppThePhotoStepSaysSo() {
		SignUpActivity signUp = Robolectric.setupActivity(SignUpActivity.class);
		signUp.findViewById(R.id.circle_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.gallery_btn).performClick();
		IntentForResult camera = shadowOf(signUp).getNextStartedActivityForResult();
		// No crop app was registered here, so after the first result the screen shows a toast and
		// starts no crop request.
		shadowOf(signUp).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals("Can not find image crop app", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(signUp).getNextStartedActivityForResult());
	}
}
