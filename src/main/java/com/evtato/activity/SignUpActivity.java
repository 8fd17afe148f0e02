/*
 * Collects the registration fields, checks them in validateFields and sends a "registration"
 * request whose fields come from profileMap; the reply arrives in signUPResponse. The launching
 * intent sets the mode. When IS_SOCIAL_SIGNIN is set, onCreate fills the name, email, location and
 * photo from extras, stores the social id as a Facebook or Twitter id and hides the password rows,
 * and validateFields then skips every password check. A photo is picked through EvtaToDialogBox,
 * and EvtaToPhotoTaking.onPhotoResult returns it into imagePath, which goes out with the request.
 * UpdateProfile reuses profileMap.
 */
package com.evtato.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evtato.bean.CommonBean;
import com.evtato.constants.Constants;
import com.evtato.network.NetworkCall;
import com.evtato.network.NetworkUtils;
import com.evtato.network.RequestBean;
import com.evtato.photo.EvtaToDialogBox;
import com.evtato.photo.EvtaToPhotoTaking;
import com.evtato.prefs.UserPrefrence;
import com.evtato.utils.ParserConstants;
import com.evtato.views.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * Register: name, email, password, location and a photo. Opened from a Facebook or Twitter
 * sign-in, it comes prefilled, sends the social id and asks for no password.
 */
public class SignUpActivity extends Activity implements View.OnClickListener {
	private EditText et_name, et_email, et_password, et_confirm_password, et_location;
	private RoundedImageView imgOfUser;
	private EvtaToDialogBox mDialog;
	/**
	 * Stays empty until a photo is picked or a social image arrives. It is sent as it stands, so
	 * an empty string goes out when there is no image.
	 */
	private String imagePath = "";
	private boolean isSocial;
	/**
	 * Both start empty, and only social mode fills one of them. The other is sent as an empty
	 * string.
	 */
	private String fbId = "", twitterId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_up);
		mDialog = new EvtaToDialogBox(this);
		et_name = (EditText) findViewById(R.id.name_edit_text);
		et_email = (EditText) findViewById(R.id.email_edit_text);
		et_password = (EditText) findViewById(R.id.password_edit_text);
		et_confirm_password = (EditText) findViewById(R.id.conform_password_edit_text);
		et_location = (EditText) findViewById(R.id.location_edit_text);
		imgOfUser = (RoundedImageView) findViewById(R.id.circle_img);
		imgOfUser.setOnClickListener(this);
		findViewById(R.id.sign_up_btn).setOnClickListener(this);

		Intent intent = getIntent();
		isSocial = intent.getBooleanExtra(Constants.IS_SOCIAL_SIGNIN, false);
		if (isSocial) {
			et_name.setText(intent.getStringExtra("Name"));
			et_email.setText(intent.getStringExtra("Email"));
			et_location.setText(intent.getStringExtra("Location"));
			// Any other socialType, including a missing one, is treated as Twitter.
			if ("facebook".equals(intent.getStringExtra("socialType"))) {
				fbId = intent.getStringExtra("socialId");
			} else {
				twitterId = intent.getStringExtra("socialId");
			}
			// An empty or missing image extra keeps imagePath empty and leaves the image view as
			// the layout set it.
			if (!TextUtils.isEmpty(intent.getStringExtra("Image"))) {
				imagePath = intent.getStringExtra("Image");
				ImageLoader.getInstance().displayImage(imagePath, imgOfUser);
			}
			// Social users register without a password; validateFields skips the password checks
			// on the same isSocial flag.
			findViewById(R.id.password_layout).setVisibility(View.GONE);
			findViewById(R.id.conform_password_layout).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The photo tap is handled before the network check, so a photo can be picked while
		// offline.
		if (v.getId() == R.id.circle_img) {
			mDialog.onCreateDialog(0, this, getString(R.string.camera_gallery_message),
					getString(R.string.gallery), getString(R.string.camera), "sign_up");
		} else if (!NetworkUtils.isInternetOn(this)) {
			Toast.makeText(this, R.string.internet_error, Toast.LENGTH_LONG).show();
		} else if (validateFields()) {
			RequestBean request = new RequestBean();
			request.setActivity(this);
			request.setMethodName("registration");
			request.setLoadingMessage(getString(R.string.loading));
			request.setLoader(true);
			// The password is read even in social mode, where its field is hidden and cannot be
			// edited.
			request.setMap(profileMap("", et_name.getText().toString().trim(),
					et_email.getText().toString().trim(), et_password.getText().toString().trim(),
					imagePath, fbId, twitterId, et_location.getText().toString().trim()));
			new NetworkCall(request).execute("");
		}
	}

	/**
	 * The fields of a registration or profile update, by the names NetworkCall reads; an empty
	 * user id registers, with the password.
	 */
	static Map<String, String> profileMap(String userId, String name, String email,
			String password, String image, String fbId, String twitterId, String location) {
		// Every key is always present. Callers pass empty strings for fields they don't use;
		// UpdateProfile, for example, passes an empty password.
		Map<String, String> map = new HashMap<String, String>();
		map.put(ParserConstants.USER_ID, userId);
		map.put(ParserConstants.USER_NAME, name);
		map.put(ParserConstants.USER_EMAIL, email);
		map.put(ParserConstants.USER_PASSWORD, password);
		map.put(ParserConstants.USER_IMAGE, image);
		map.put(ParserConstants.USER_FB_ID, fbId);
		map.put(ParserConstants.USER_TWITTER_ID, twitterId);
		map.put(ParserConstants.USER_LOCATION, location);
		// The device token and service access key are fixed values, added the same way for
		// registrations and profile updates.
		map.put(ParserConstants.DEVICE_TOKEN_KEY, ParserConstants.DEVICE_TOKEN_VALUE);
		map.put(ParserConstants.SERVICE_ACCESS_KEY, "YOUR_SERVICE_ACCESS_KEY");
		return map;
	}

	private boolean validateFields() {
		String email = et_email.getText().toString().trim();
		String password = et_password.getText().toString().trim();
		// 0 means valid. The chain stops at the first rule that fails, in the order of the form,
		// and only that message is shown.
		int message = 0;
		if (et_name.getText().toString().trim().length() == 0) {
			message = R.string.please_name;
		} else if (email.length() == 0) {
			message = R.string.please_email;
		} else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			message = R.string.invalid_email;
		} else if (!isSocial && password.length() == 0) {
			message = R.string.please_password;
		} else if (!isSocial && (password.length() < 8 || password.length() > 15)) {
			message = R.string.password_must;
		} else if (!isSocial && !password.equals(et_confirm_password.getText().toString().trim())) {
			message = R.string.validate_conform_password;
		} else if (et_location.getText().toString().trim().length() == 0) {
			message = R.string.please_location;
		}
		if (message != 0) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
		return message == 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The current path goes in, and the path that comes back is the one sent with the next
		// registration.
		imagePath = EvtaToPhotoTaking.onPhotoResult(this, mDialog, requestCode, resultCode, data,
				imgOfUser, imagePath);
	}

	/**
	 * On success the parser has stored the user: signed in, the sign-in screen closes and home
	 * opens. The server's message shows either way.
	 */
	public void signUPResponse(CommonBean signUp) {
		Toast.makeText(this, signUp.getResponse_string() + "", Toast.LENGTH_SHORT).show();
		// On any code other than 1, only the toast shows and the form stays open for another try.
		if (signUp.getError_code() == 1) {
			// After this, the home header's photo opens the profile instead of sign-in, because
			// BaseTabActivity reads this flag on each tap.
			new UserPrefrence(this).SetIsLogin(true);
			// Sent before home starts and this screen finishes, so the sign-in screen does not
			// stay behind home.
			sendBroadcast(new Intent("close_login_screen"));
			startActivity(new Intent(this, BaseTabActivity.class));
			finish();
		}
	}
}
