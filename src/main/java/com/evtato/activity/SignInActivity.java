/*
 * Signs a user in by email and password, by Facebook or by Twitter, and sends every route through
 * one request method, SignInWS, to the server method signin_custom. Facebook sign-in runs in two
 * steps: login, then a profile fetch. Twitter sign-in finishes in onComplete(String). Both store
 * the social profile in fields and set the isFb or isTwitter flag before the request.
 * signINResponse uses those flags to choose what happens next: on success it opens the tab screen,
 * a social user the server doesn't know goes to sign-up with prefilled data, and a failed email
 * login shows the server's message. A broadcast receiver registered in onCreate and unregistered
 * in onDestroy lets other screens close this one.
 */
package com.evtato.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.evtato.bean.SignInBean;
import com.evtato.constants.Constants;
import com.evtato.network.NetworkCall;
import com.evtato.network.NetworkUtils;
import com.evtato.network.RequestBean;
import com.evtato.photo.EvtaToDialogBox;
import com.evtato.prefs.UserPrefrence;
import com.evtato.twitter.TwitterApps;
import com.evtato.twitter.TwitterApps.TwDialogListener;
import com.evtato.utils.Logger;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;
import com.sromku.simple.fb.utils.PictureAttributes;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Sign in screen: email/password, Facebook and Twitter login.
 */
public class SignInActivity extends Activity implements OnClickListener,
		TwDialogListener {
	private EditText edtText_email, edtText_password;
	private Button btn_Login, btn_Facebook, btn_Twitter;
	private TextView txt_Forgot_Pass, txt_New_User;
	private UserPrefrence mPrefernces;
	/**
	 * The social profile fields below are filled when a Facebook or Twitter profile arrives and
	 * read later by signINResponse to prefill the sign-up screen, so they must be set before the
	 * sign-in request goes out.
	 */
	private String user_name_facebook, user_name_twitter;
	private String email_of_facebook;
	private String image_path_facebook, image_path_twitter;
	private String location_facebook, location_twitter;
	private String user_facebookId, user_twitterId;
	private TwitterApps twitt;
	private EvtaToDialogBox mdialog;
	private EditText et_email;
	private Button btn_Send;
	/**
	 * Replaced by a new NetworkCall on every request; only the latest one is referenced.
	 */
	private NetworkCall networkCall;
	/**
	 * Tell signINResponse which route started the pending request; every route sets both flags
	 * before calling SignInWS, and signINResponse clears them once it has branched.
	 */
	private boolean isFb, isTwitter;
	private SimpleFacebook mSimpleFacebook;
	private ProgressDialog mProgressDialog;

	/**
	 * First step of Facebook sign-in; a successful login triggers the profile request below rather
	 * than signing in directly.
	 */
	final OnLoginListener onLoginListener = new OnLoginListener() {
		@Override
		public void onFail(String reason) {
			Logger.error("failed to login " + reason);
		}

		@Override
		public void onException(Throwable throwable) {
			Logger.error("Exception while login " + throwable.getMessage());

		}

		@Override
		public void onThinking() {
			// no need to show progress dialog here
		}

		@Override
		public void onLogin() {
			/*
			 * Since you made a login request, now it time to do another request
			 * to get the profile
			 */
			final Profile.Properties.Builder pBuilder = new Profile.Properties.Builder();
			// Profile fields requested: name, email, a 100x100 square picture, id, hometown and
			// location, which onComplete of the profile listener reads.
			pBuilder.add("name");
			pBuilder.add("email");
			PictureAttributes pictureAttributes = PictureAttributes
					.createPictureAttributes();
			pictureAttributes.setHeight(100);
			pictureAttributes.setWidth(100);
			pictureAttributes.setType(PictureAttributes.PictureType.SQUARE);
			pBuilder.add("picture", pictureAttributes);
			pBuilder.add("id");
			pBuilder.add("hometown");
			pBuilder.add("location");

			mSimpleFacebook.getProfile(pBuilder.build(), onProfileListener);
		}

		@Override
		public void onNotAcceptingPermissions(Permission.Type type) {
			// Hides any progress dialog if the user declines permissions, since no profile request
			// follows.
			hideDialog();
		}

	};

	/*
	 * To get the profile of FaceBook user
	 */
	private final OnProfileListener onProfileListener = new OnProfileListener() {

		// Failure and exception callbacks hide the dialog that onThinking showed; no sign-in
		// request is made in these cases.
		@Override
		public void onFail(String reason) {
			hideDialog();
			Logger.error("failed to fetch profile " + reason);
		}

		@Override
		public void onException(Throwable throwable) {
			hideDialog();
			Logger.error("Bad thing happened " + throwable.getMessage());
		}

		@Override
		public void onThinking() {
			showDialog();
		}

		@Override
		public void onComplete(Profile profile) {
			hideDialog();
			user_facebookId = profile.getId() + "";
			user_name_facebook = profile.getName();
			email_of_facebook = profile.getEmail();
			image_path_facebook = profile.getPicture();
			// Location falls back to hometown when the profile has no location or an empty
			// location name.
			location_facebook = profile.getLocation() != null ? profile
					.getLocation().getName() : null;
			if (TextUtils.isEmpty(location_facebook)) {
				location_facebook = profile.getHometown();
			}
			try {
				isFb = true;
				isTwitter = false;
				// Social sign-in sends empty email and password with login type 1 and only the
				// Facebook id filled in.
				SignInWS("", "", 1, user_facebookId, "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.e("Name of facebook user", "" + user_name_facebook);
			Log.e("Image URL of facebook", "" + image_path_facebook);
			Log.e("Email of facebook user", "" + email_of_facebook);
			Log.e("Location of facebook", "" + location_facebook);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_in);
		mSimpleFacebook = SimpleFacebook.getInstance(this);
		initialize();
		setProgressDialog();
		// Tapping the background area hides the soft keyboard.
		findViewById(R.id.topviewlay).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mdialog.hideKeyboard(v);
			}
		});

		btn_Facebook.setOnClickListener(this);
		btn_Twitter.setOnClickListener(this);
		btn_Login.setOnClickListener(this);
		txt_Forgot_Pass.setOnClickListener(this);
		txt_New_User.setOnClickListener(this);
		// Lets another screen close this one by broadcasting the action close_login_screen;
		// unregistered in onDestroy.
		registerReceiver(CloseLoginScreenReceiver, new IntentFilter(
				"close_login_screen"));

	}

	// Initiaalize views and variables
	private void initialize() {
		mPrefernces = new UserPrefrence(this);
		edtText_email = (EditText) findViewById(R.id.email_edit_text);
		edtText_password = (EditText) findViewById(R.id.et_password);
		btn_Login = (Button) findViewById(R.id.btn_login);
		btn_Facebook = (Button) findViewById(R.id.btn_facebook);
		btn_Twitter = (Button) findViewById(R.id.btn_twitter);
		txt_Forgot_Pass = (TextView) findViewById(R.id.forgot_txtView);
		txt_New_User = (TextView) findViewById(R.id.txt_register);
		mdialog = new EvtaToDialogBox(this);
	}

	/*
	 * Sign In button define here. when user click on sign in button.Field are
	 * validated and we api is called.
	 */
	@Override
	public void onClick(final View v) {

		// Email login runs only when the device is online and both fields pass validateFields; the
		// inputs are trimmed first.
		if (v.getId() == R.id.btn_login) {
			if (NetworkUtils.isInternetOn(this)) {

				String email = edtText_email.getText().toString().trim();
				String password = edtText_password.getText().toString().trim();

				if (validateFields(email, password)) {
					try {
						isFb = false;
						isTwitter = false;
						// Login type 0 marks an email/password sign-in, with both social ids
						// empty.
						SignInWS(email, password, 0, "", "");
						mdialog.hideKeyboard(v);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			} else {
				Toast.makeText(this, R.string.internet_error, Toast.LENGTH_LONG)
						.show();
			}

		}

		// For Facebook Login
		else if (v.getId() == R.id.btn_facebook) {
			if (mSimpleFacebook == null) {
				((EvtaToApplication) getApplication()).setUPFacebook();
			}
			mSimpleFacebook.login(onLoginListener);
		}

		// For Twitter Login
		else if (v.getId() == R.id.btn_twitter) {
			twitt = new TwitterApps(SignInActivity.this,
					"YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
			twitt.setListener(SignInActivity.this);
			// Any stored Twitter token is cleared, so authorize always runs the full authorization
			// and then reports back through onComplete(String).
			if (twitt.hasAccessToken()) {
				twitt.resetAccessToken();
			}
			twitt.authorize();

		}

		// To send the password on mentioned email address
		else if (v.getId() == R.id.forgot_txtView) {

			// Forgot-password flow: a cancelable dialog asks for an email, and the request is sent
			// only when online and the address is valid.
			final Dialog dialog = new Dialog(SignInActivity.this,
					R.style.transparent_background_dialog);
			dialog.setContentView(R.layout.one_btn_dialog_close);
			dialog.setCancelable(true);
			dialog.show();

			et_email = (EditText) dialog.findViewById(R.id.name_edit_text);
			btn_Send = (Button) dialog.findViewById(R.id.send_password_to_mail);
			btn_Send.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					if (v.getId() == R.id.send_password_to_mail) {
						if (NetworkUtils.isInternetOn(SignInActivity.this)) {
							String email = et_email.getText().toString().trim();
							if (validateFields(email)) {
								try {
									ForgotPasswordWS(email);
									// The dialog is dismissed only after the request has been
									// started; if building the JSON throws, it stays open.
									dialog.dismiss();

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} else {
							Toast.makeText(SignInActivity.this,
									R.string.internet_error, Toast.LENGTH_LONG)
									.show();
						}
					}
				}
			});

			dialog.findViewById(R.id.cross_btn).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(final View v) {
							if (v.getId() == R.id.cross_btn) {
								dialog.dismiss();

							}
						}
					});

		}
		// Go to the Register screen
		else if (v.getId() == R.id.txt_register) {
			Intent intent = new Intent(this, SignUpActivity.class);
			startActivity(intent);
		}
	}

	// To validate the email and password while login from SignIn Screen
	private boolean validateFields(final String email, final String password) {
		// Checks run in order, and only the first failing one shows its toast: empty email,
		// malformed email, empty password, then the length rule.
		if (email.trim().equalsIgnoreCase("")) {
			Toast.makeText(this,
					getResources().getString(R.string.please_email),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			Toast.makeText(this,
					getResources().getString(R.string.invalid_email),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (password.equalsIgnoreCase("")) {

			Toast.makeText(this,
					getResources().getString(R.string.password_empty),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (password.trim().length() < 8 || password.length() > 15) {

			// Reached when the trimmed password is shorter than 8 or longer than 15 characters;
			// for example, 7 characters fail, 8 to 15 pass, and 16 fail.
			Toast.makeText(this,
					getResources().getString(R.string.password_must),
					Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}

	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Passes activity results to the active Facebook session so it can finish the login it
		// started.
		Session.getActiveSession().onActivityResult(this, requestCode,
				resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * After click on Twitter login button.After that SingIn api is called with
	 * parameter 1 as login type
	 */
	@Override
	public void onComplete(String value) {
		try {
			// Each missing Twitter value becomes an empty string, so the sign-up extras built in
			// signINResponse are never null.
			if (twitt.getScreenName() != null) {
				user_name_twitter = twitt.getScreenName();
				Log.e("name of twitter user", user_name_twitter);
			} else {
				user_name_twitter = "";
			}
			if (twitt.getLocation() != null) {
				location_twitter = twitt.getLocation();
				Log.e("location of twitter user", location_twitter);
			} else {
				location_twitter = "";
			}

			if (twitt.getProfileUrl() != null) {
				image_path_twitter = twitt.getProfileUrl();
				Log.e("image of twitter user", image_path_twitter);
			} else {
				image_path_twitter = "";
			}

			// A user id of 0 is treated as absent and sent as an empty id; for example, id 12345
			// becomes the string "12345".
			if (twitt.getUserID() != 0) {
				user_twitterId = twitt.getUserID() + "";
			} else {
				user_twitterId = "";
			}
			isFb = false;
			isTwitter = true;
			// Twitter sign-in uses login type 1 with only the Twitter id filled in.
			SignInWS("", "", 1, "", user_twitterId);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onTwitterError(String value) {

	}

	/*
	 * After api response three option are goven to the user. 1. If user is
	 * already registerd then move to the next screen. 2. If user is not
	 * register with us but login with twitter or Facebook then user detail are
	 * send to next screen such as name, location, image, email etc. 3. If user
	 * is not login and not register then error message from server is get here.
	 */
	public void signINResponse(final SignInBean signIN) {
		// An error code of 1 means success: the login flag is saved, the welcome screen is told to
		// close, and the tab screen replaces this one.
		if (signIN.getError_code() == 1) {
			mPrefernces.SetIsLogin(true);
			Intent closeWelcomeScreenIntent = new Intent(
					"close_welcome_screen");
			sendBroadcast(closeWelcomeScreenIntent);
			final Intent intent = new Intent(this, BaseTabActivity.class);
			startActivity(intent);
			finish();
			isFb = false;
			isTwitter = false;
			Toast.makeText(SignInActivity.this,
					"You are Signed In Succesfully..", 2000).show();
		} else {
			// Any other code for a social route means the account is unknown, so the user goes to
			// sign-up with the collected profile. Clearing the flag keeps a later email failure
			// from being sent to sign-up as well.
			if (isFb) {
				isFb = false;
				Intent intent = new Intent(this, SignUpActivity.class);
				intent.putExtra("Name", user_name_facebook);
				intent.putExtra("Email", email_of_facebook);
				intent.putExtra("socialId", user_facebookId);
				intent.putExtra("socialType", "facebook");
				intent.putExtra(Constants.IS_SOCIAL_SIGNIN, true);
				intent.putExtra("Image", image_path_facebook);
				intent.putExtra("Location", location_facebook);

				startActivity(intent);
				Toast.makeText(SignInActivity.this,
						"You are not an existing User please sign up..", 2000)
						.show();

			} else if (isTwitter) {

				Toast.makeText(SignInActivity.this,
						"You are not an existing User please sign up..", 2000)
						.show();
				isTwitter = false;
				Intent intent = new Intent(this, SignUpActivity.class);
				intent.putExtra("Name", user_name_twitter);
				// Twitter supplies no email here, so the sign-up screen receives an empty one.
				intent.putExtra("Email", "");
				intent.putExtra("socialId", user_twitterId);
				intent.putExtra("socialType", "twitter");
				intent.putExtra(Constants.IS_SOCIAL_SIGNIN, true);
				intent.putExtra("Image", image_path_twitter);
				intent.putExtra("Location", location_twitter + "");
				startActivity(intent);
				Toast.makeText(SignInActivity.this,
						"You are not an existing User please sign up..", 2000)
						.show();

			} else {
				// Failed email/password sign-in shows the server's response text.
				Toast.makeText(SignInActivity.this,
						signIN.getResponse_string() + "", 2000).show();
			}
		}

	}

	/**
	 * Email-only check for the forgot-password dialog, using the same first two rules and messages
	 * as the two-argument version.
	 */
	private boolean validateFields(final String email) {
		if (email.trim().equalsIgnoreCase("")) {
			Toast.makeText(this,
					getResources().getString(R.string.please_email),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			Toast.makeText(this,
					getResources().getString(R.string.invalid_email),
					Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}

	}

	/*
	 * This Webservice is used to send the password to mention email address if
	 * user is forgot password
	 */
	private void ForgotPasswordWS(final String email) throws JSONException {

		// Builds a forgot_password request that shows the loading message while it runs and
		// carries the email and service key.
		RequestBean request = new RequestBean();

		request.setActivity(this);
		request.setMethodName("forgot_password");
		request.setLoadingMessage(getResources().getString(R.string.loading));
		request.setLoader(true);

		JSONObject obj = new JSONObject();

		obj.put("user_email", email);
		obj.put("service_access_key", "YOUR_SERVICE_ACCESS_KEY");
		request.setJsonObject(obj);
		networkCall = new NetworkCall(request);
		networkCall.execute("");

	}

	/*
	 * For SignIn of Application.
	 */
	private void SignInWS(final String email,
			final String password, final int typeLogin,
			final String fb_id, final String twitter_id) throws JSONException {

		RequestBean request = new RequestBean();

		// The request carries this activity, the server method name and a loading message, and has
		// the loader turned on.
		request.setActivity(this);
		request.setMethodName("signin_custom");
		request.setLoadingMessage(getResources().getString(R.string.loading));
		request.setLoader(true);

		JSONObject obj = new JSONObject();

		// All routes send the same keys; unused ones such as the password on social sign-in, or
		// the other network's id, are sent as empty strings.
		obj.put("user_email", email);
		obj.put("user_password", password);
		obj.put("user_devicetoken", "abdkljiwddwddddsd");
		obj.put("service_access_key", "YOUR_SERVICE_ACCESS_KEY");
		obj.put("user_typelogin", typeLogin);
		obj.put("user_fbid", fb_id);
		obj.put("user_tweetid", twitter_id);

		request.setJsonObject(obj);
		networkCall = new NetworkCall(request);
		networkCall.execute("");

	}

	/**
	 * Shows the server's response text for a forgot-password request.
	 */
	public void ForgotPasswordResponse(final SignInBean mSignInBean) {
		Toast.makeText(this, mSignInBean.getResponse_string() + "", 2000)
				.show();

	}

	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate; leaving it out would leak the receiver after the
		// activity is destroyed.
		unregisterReceiver(CloseLoginScreenReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver CloseLoginScreenReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Closes only for the close_login_screen action; the filter in onCreate already limits
			// delivery to that action.
			if (intent.getAction().equalsIgnoreCase("close_login_screen")) {
				finish();
			}

		}
	};

	/*
	 * To generate Facebook Hash key
	 */
	public void generateFBKeyHash() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					"com.evtato.activity", PackageManager.GET_SIGNATURES);
			// Logs the Base64 SHA digest of each certificate the package is signed with, which
			// Facebook uses as the app's key hash; if the package or the algorithm isn't found,
			// nothing is logged.
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.e("", "***************************");
				Log.e("KeyHash:",
						"key hash: "
								+ Base64.encodeToString(md.digest(),
										Base64.DEFAULT));
			}
		} catch (NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}
	}

	protected void showDialog() {
		// Creates the dialog on demand, so showDialog works even if onCreate's setup hasn't run.
		if (mProgressDialog == null) {
			setProgressDialog();
		}
		mProgressDialog.show();
	}

	protected void hideDialog() {
		// Dismisses only a dialog that exists and is showing, so calling it repeatedly or before
		// any show does nothing.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	private void setProgressDialog() {

		// Each call replaces the dialog with a new one carrying the fixed loading message.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Loading...");
	}
}
