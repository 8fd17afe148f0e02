/*
 * Checks the three password fields on the device and, only when every check passes, sends a
 * ChangePassword request as a JSON object through NetworkCall with the stored user id. The checks
 * run in a fixed order, and only the first failure is shown, as a toast. The server's reply comes
 * back in HandleChangePasswordResponse.
 */
package com.evtato.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evtato.bean.CommonBean;
import com.evtato.network.NetworkCall;
import com.evtato.network.NetworkUtils;
import com.evtato.network.RequestBean;
import com.evtato.prefs.UserPrefrence;
import com.evtato.utils.ParserConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Old, new and confirmed password; the server checks the old one.
 */
public class ChangePasswordActivity extends Activity implements View.OnClickListener {
	private EditText et_old, et_new, et_confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retrieve_passsword);
		et_old = (EditText) findViewById(R.id.password_edit_text);
		et_new = (EditText) findViewById(R.id.new_password_edit_text);
		et_confirm = (EditText) findViewById(R.id.conform_password_edit_text);
		findViewById(R.id.update_password_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String oldPassword = et_old.getText().toString().trim();
		String newPassword = et_new.getText().toString().trim();
		// 0 means no error. Each branch stores a string resource id, and the else-if chain keeps
		// only the first failing check. For example, with an old password filled in and a new one
		// of 6 characters, the chain stops at password_must before the confirm field is read.
		int message = 0;
		if (!NetworkUtils.isInternetOn(this)) {
			message = R.string.internet_error;
		} else if (oldPassword.length() == 0) {
			message = R.string.please_password;
		} else if (newPassword.length() == 0) {
			message = R.string.pls_new_pass;
		} else if (newPassword.length() < 8 || newPassword.length() > 15) {
			message = R.string.password_must;
		} else if (et_confirm.getText().toString().trim().length() == 0) {
			message = R.string.pls_conform_pass;
		} else if (!newPassword.equals(et_confirm.getText().toString().trim())) {
			message = R.string.validate_conform_password;
		} else if (newPassword.equals(oldPassword)) {
			message = R.string.samePass;
		}
		if (message != 0) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONObject obj = new JSONObject();
			// The user id is read from UserPrefrence when the request is built, not when the
			// screen opens.
			obj.put(ParserConstants.USER_ID, new UserPrefrence(this).getUserId());
			obj.put(ParserConstants.USER_OLD_PASSWORD, oldPassword);
			obj.put(ParserConstants.USER_NEW_PASSWORD, newPassword);
			obj.put(ParserConstants.SERVICE_ACCESS_KEY, "YOUR_SERVICE_ACCESS_KEY");
			RequestBean request = new RequestBean();
			request.setActivity(this);
			request.setMethodName("ChangePassword");
			request.setLoadingMessage(getString(R.string.loading));
			request.setLoader(true);
			request.setJsonObject(obj);
			new NetworkCall(request).execute("");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** The server's message; the screen closes when the password changed. */
	public void HandleChangePasswordResponse(CommonBean bean) {
		Toast.makeText(this, bean.getResponse_string() + "", Toast.LENGTH_SHORT).show();
		// Error code 1 is success. Any other code leaves the screen open so the user can try
		// again.
		if (bean.getError_code() == 1) {
			finish();
		}
	}
}
