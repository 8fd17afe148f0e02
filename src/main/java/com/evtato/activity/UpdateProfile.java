/*
 * Fills the form from UserPrefrence and lets the user change the name, location and photo, then
 * sends an UpdateProfile request built by SignUpActivity.profileMap. The stored email, Facebook id
 * and Twitter id are sent back unchanged with an empty password. The non-empty user id marks the
 * request as an update rather than a registration. The photo is chosen through the same
 * EvtaToDialogBox and EvtaToPhotoTaking path as sign-up, and the reply reaches afterUpdate.
 */
package com.evtato.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evtato.bean.CommonBean;
import com.evtato.network.NetworkCall;
import com.evtato.network.NetworkUtils;
import com.evtato.network.RequestBean;
import com.evtato.photo.EvtaToDialogBox;
import com.evtato.photo.EvtaToPhotoTaking;
import com.evtato.prefs.UserPrefrence;
import com.evtato.views.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Edits the stored name, location and photo; the email shows but stays as it is.
 */
public class UpdateProfile extends Activity implements View.OnClickListener {
	private EditText et_name, et_location;
	private RoundedImageView imgOfUser;
	private EvtaToDialogBox mDialog;
	private UserPrefrence mPrefrence;
	/**
	 * Starts as the stored image and is replaced when a new photo is picked. It is sent even when
	 * nothing changed.
	 */
	private String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_profile);
		mPrefrence = new UserPrefrence(this);
		mDialog = new EvtaToDialogBox(this);
		et_name = (EditText) findViewById(R.id.name_edit_text);
		et_location = (EditText) findViewById(R.id.location_edit_text);
		EditText et_email = (EditText) findViewById(R.id.email_edit_text);
		imgOfUser = (RoundedImageView) findViewById(R.id.circle_img);

		et_name.setText(mPrefrence.getUsername());
		et_email.setText(mPrefrence.getEmail());
		// Disabled so it can't be edited; the request takes the email from preferences, not from
		// this field.
		et_email.setEnabled(false);
		et_location.setText(mPrefrence.getLocation());
		imagePath = mPrefrence.getImage();
		// A null or empty stored image leaves the view as the layout set it.
		if (!TextUtils.isEmpty(imagePath)) {
			ImageLoader.getInstance().displayImage(imagePath, imgOfUser);
		}
		imgOfUser.setOnClickListener(this);
		findViewById(R.id.update_pro).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String name = et_name.getText().toString().trim();
		String location = et_location.getText().toString().trim();
		// The photo tap is checked first, so a photo can be chosen offline or with empty fields.
		if (v.getId() == R.id.circle_img) {
			mDialog.onCreateDialog(0, this, getString(R.string.camera_gallery_message),
					getString(R.string.gallery), getString(R.string.camera), "update_profile");
		} else if (!NetworkUtils.isInternetOn(this)) {
			Toast.makeText(this, R.string.internet_error, Toast.LENGTH_LONG).show();
		} else if (name.length() == 0) {
			Toast.makeText(this, R.string.please_name, Toast.LENGTH_SHORT).show();
		} else if (location.length() == 0) {
			Toast.makeText(this, R.string.please_location, Toast.LENGTH_SHORT).show();
		} else {
			RequestBean request = new RequestBean();
			request.setActivity(this);
			request.setMethodName("UpdateProfile");
			request.setLoadingMessage(getString(R.string.loading));
			request.setLoader(true);
			// Only the name, location and imagePath come from the form; the empty string fills the
			// password slot that registration uses.
			request.setMap(SignUpActivity.profileMap(mPrefrence.getUserId(), name,
					mPrefrence.getEmail(), "", imagePath, mPrefrence.getfbID(),
					mPrefrence.gettwitterID(), location));
			new NetworkCall(request).execute("");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		imagePath = EvtaToPhotoTaking.onPhotoResult(this, mDialog, requestCode, resultCode, data,
				imgOfUser, imagePath);
	}

	/** On success the parser has stored the changed profile; the server's message shows. */
	public void afterUpdate(CommonBean bean) {
		Toast.makeText(this, bean.getResponse_string() + "", Toast.LENGTH_SHORT).show();
	}
}
