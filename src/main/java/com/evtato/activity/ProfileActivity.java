/*
 * Shows the signed-in user's stored profile from UserPrefrence with the avatar and fields locked,
 * plus a drop-down menu, opened by a button, that leads to profile update, password change or
 * logout. Logout goes through a confirmation dialog, then LogOutWS sends a "logout" request
 * through NetworkCall, and HandleLogoutResponse clears the stored login and returns to sign-in
 * when the reply carries error code 1. onActivityResult hands camera and gallery results to
 * EvtaToPhotoTaking.doCrop and saves the cropped bitmap as a 300 by 300 thumbnail in the avatar.
 */
package com.evtato.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtato.bean.CommonBean;
import com.evtato.network.NetworkCall;
import com.evtato.network.NetworkUtils;
import com.evtato.network.RequestBean;
import com.evtato.photo.EvtaToDialogBox;
import com.evtato.photo.EvtaToPhotoTaking;
import com.evtato.prefs.UserPrefrence;
import com.evtato.utils.FileUtils;
import com.evtato.views.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends Activity  implements View.OnClickListener{

	private RoundedImageView imgOfUser;
	private EditText et_name,et_email,et_location;
	private TextView txt_change, txt_update, txv_logout;
	private NetworkCall networkCall;
	private UserPrefrence mprferences;
	private LinearLayout menuView;
	private Button btn_Change;
	/**
	 * Path of the last saved cropped thumbnail; stays empty until a crop result is written.
	 */
	private String thumbNailImage = "";
	/**
	 * Its mImageCaptureUri field carries the picture URI from the capture step into
	 * onActivityResult.
	 */
	private EvtaToDialogBox mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		
		mprferences = new UserPrefrence(this);
		mDialog = new EvtaToDialogBox(this);
		
		et_name = (EditText) findViewById(R.id.name_edit_text);
		et_email = (EditText) findViewById(R.id.email_edit_text);
		et_location = (EditText) findViewById(R.id.location_edit_text);
		
		txt_update = (TextView) findViewById(R.id.update_drop_down);
		txt_change = (TextView) findViewById(R.id.change_password_drop);
		txv_logout = (TextView) findViewById(R.id.logout);
		
		imgOfUser = (RoundedImageView) findViewById(R.id.circle_img);
		
		btn_Change = (Button) findViewById(R.id.change);
		menuView  = (LinearLayout) findViewById(R.id.drop_down_view);
		// Tapping the top area closes the drop-down menu without touching the locked state of the
		// fields.
		findViewById(R.id.topview).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				menuView.setVisibility(View.GONE);
			}
		});
		
		if(mprferences.getIsLogin())
		{
			et_name.setText(""+mprferences.getUsername());
			et_email.setText(""+mprferences.getEmail());
			et_location.setText(""+mprferences.getLocation());
			
			// An empty or null image URL falls back to the bundled default picture instead of
			// being passed to ImageLoader.
			if(!TextUtils.isEmpty(mprferences.getImage())){
				
				ImageLoader.getInstance().displayImage(mprferences.getImage(), imgOfUser);
			}else {
				imgOfUser.setImageResource(R.drawable.user_default_pic);
			}
		}
		
		txt_change.setOnClickListener(this);
		txt_update.setOnClickListener(this);
		txv_logout.setOnClickListener(this);
		btn_Change.setOnClickListener(this);
		
		// The avatar and text fields start locked, so the screen is view-only.
		imgOfUser.setClickable(false);
		et_email.setEnabled(false);
		et_name.setEnabled(false);
		et_location.setEnabled(false);
		
	}

	@Override
	public void onClick(View v) {

		// The change button toggles the menu; closing it also relocks the avatar and fields.
		if(v.equals(btn_Change))
		{
			if(menuView.getVisibility()==View.VISIBLE)
			{
				menuView.setVisibility(View.GONE);
				imgOfUser.setClickable(false);
				et_email.setEnabled(false);
				et_name.setEnabled(false);
				et_location.setEnabled(false);
			}
			else{
				menuView.setVisibility(View.VISIBLE);
			}

			
		}
		else if(v.equals(txt_update))
		{
			// Each menu action hides the menu first, so it is closed when the user comes back from
			// the started screen.
			menuView.setVisibility(View.GONE);
			Intent intent = new Intent(this, UpdateProfile.class);
			startActivity(intent);

		}
		else if(v.equals(txt_change))
		{
			menuView.setVisibility(View.GONE);
			Intent intent = new Intent(this, ChangePasswordActivity.class);
			startActivity(intent);
		}
		else if(v.equals(txv_logout))
		{
			menuView.setVisibility(View.GONE);
			// Not cancelable, so back presses and outside taps do not dismiss it; only its two
			// buttons do. The layout's camera_btn and gallery_btn serve as Yes and No.
			final Dialog dialog = new Dialog(this,R.style.FullHeightDialog);
			dialog.setContentView(R.layout.two_buton_dialog);
			dialog.setCancelable(false);

			Button yes_button = (Button) dialog.findViewById(R.id.camera_btn);
			Button no_button = (Button) dialog.findViewById(R.id.gallery_btn);
			
			TextView txt = (TextView) dialog.findViewById(R.id.message_text_view);
			txt.setText("Are you sure want to logout");

			yes_button.setText("Yes");
			no_button.setText("No");
			
			yes_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// With no connection nothing happens and the dialog stays open; it also stays
					// open if building the request JSON throws.
					if(NetworkUtils.isInternetOn(ProfileActivity.this))
					{
						try {
							LogOutWS();
							dialog.dismiss();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
			no_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});

			dialog.show();
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results end here, so the RESULT_OK checks inside the cases always
		// pass.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {

		// picture taken with the camera
		case 137:
			if (resultCode == RESULT_OK) {
				EvtaToPhotoTaking.doCrop(this, mDialog.mImageCaptureUri,
						"CAMERA", "");
			}
			break;

		// picture picked from the gallery
		case 136:

			if (resultCode == RESULT_OK) {

				// The gallery URI replaces the camera URI, and the DATA column of the query's
				// first row gives the file path passed to the crop step.
				mDialog.mImageCaptureUri = data.getData();

				Cursor cursor = getContentResolver().query(mDialog.mImageCaptureUri, 
						new String[]{MediaStore.Images.Media.DATA}, null, null, null);
				cursor.moveToFirst();

				String path = cursor.getString(0);
				cursor.close();

				EvtaToPhotoTaking.doCrop(this, mDialog.mImageCaptureUri,
						"PHONE", path);
				
			}
			break;

		// cropped picture
		case 144:
			// The crop returns its bitmap inline under the "data" extra; it is scaled to 300 by
			// 300 with filtering, then compressed as JPEG at quality 100 into imageLarge.png in
			// the application folder, overwriting any earlier file.
			if (data != null) {
				Bundle extra = data.getExtras();

				if (extra != null) {
					try {
						thumbNailImage = FileUtils.getApplicationFolder()
								 + "imageLarge.png";
					
						Bitmap bm = Bitmap.createScaledBitmap((Bitmap)extra.getParcelable("data"), 300, 300, true);

						FileOutputStream out = new FileOutputStream(new File(thumbNailImage));
						bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.close();

						// Setting background resource 0 removes whatever background was drawn
						// behind the new bitmap.
						imgOfUser.setBackgroundResource(0);
						imgOfUser.setImageBitmap(bm);

					} catch (Exception e) {
						// A failed scale or write is only logged, and the avatar keeps its
						// previous image.
						Log.e("", "The cropped picture was not saved", e);

					}
				}

			}
			break;

		}


	}
	
	/**
	 * Builds a "logout" request that shows a loading message and carries the service access key
	 * and the stored user id, then runs it through a new NetworkCall with an empty argument.
	 */
	public void LogOutWS() throws JSONException
	{
		RequestBean request = new RequestBean();
		request.setActivity(this);
		request.setMethodName("logout");
		request.setLoadingMessage(getResources().getString(R.string.loading));
		request.setLoader(true);

		JSONObject obj = new JSONObject();
		obj.put("service_access_key", "YOUR_SERVICE_ACCESS_KEY");
		obj.put("user_id", mprferences.getUserId());

		request.setJsonObject(obj);

		networkCall = new NetworkCall(request);
		networkCall.execute("");
	}

	/**
	 * Only error code 1 clears the stored session and login flag, sends the "close_home_screen"
	 * broadcast, opens SignInActivity and finishes this screen, in that order. The response string
	 * is shown as a toast for every code.
	 */
	public void HandleLogoutResponse(CommonBean mCommonBean)
	{
		if(mCommonBean.getError_code()==1)
		{
			mprferences.ClearUserPrefrence();
			mprferences.SetIsLogin(false);
			// The home screen closes only once the user is logged out.
			Intent closeWelcomeScreenIntent = new Intent("close_home_screen");
			sendBroadcast(closeWelcomeScreenIntent);
			Intent intent = new Intent(this, SignInActivity.class);
			startActivity(intent);
			finish();
		}
		Toast.makeText(this, ""+mCommonBean.getResponse_string(), 2000)
		.show();
			
	}
}
