/*
 * Stand-in for the Simple Facebook library, a sign-in service built on the com.facebook Session
 * stand-in: login needs the configuration's app id, then opens the session with the account set
 * there (none until a test's or a try's own call), and the profile answers with that account's
 * fields.
 */
package com.sromku.simple.fb;

import android.app.Activity;

import com.facebook.Session;
import com.facebook.SessionState;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;

import java.util.ArrayList;
import java.util.List;

public class SimpleFacebook {
	private static SimpleFacebook instance;
	private static SimpleFacebookConfiguration configuration;
	private Activity activity;

	public static void setConfiguration(SimpleFacebookConfiguration simpleFacebookConfiguration) {
		configuration = simpleFacebookConfiguration;
	}

	public static SimpleFacebook getInstance(Activity activity) {
		if (instance == null) {
			instance = new SimpleFacebook();
		}
		instance.activity = activity;
		if (Session.getActiveSession() == null) {
			Session.setActiveSession(new Session());
		}
		return instance;
	}

	public void login(final OnLoginListener onLoginListener) {
		if (configuration.getAppId() == null) {
			onLoginListener.onFail("The Facebook app id is not set");
			return;
		}
		onLoginListener.onThinking();
		Session.openActiveSession(activity, true, new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if (state == SessionState.CLOSED_LOGIN_FAILED) {
					onLoginListener.onFail(exception.getMessage());
				} else if (state == SessionState.OPENED) {
					List<String> read = new ArrayList<String>();
					for (Permission permission : configuration.getPermissions()) {
						read.add(permission.getValue());
					}
					// The Session stub grants every permission asked, so onNotAcceptingPermissions
					// is never called here, unlike the library, where a user may decline.
					session.requestNewReadPermissions(new Session.NewPermissionsRequest(activity, read));
				} else if (state == SessionState.OPENED_TOKEN_UPDATED) {
					onLoginListener.onLogin();
				}
			}
		});
	}

	public void getProfile(Profile.Properties properties, OnProfileListener onProfileListener) {
		onProfileListener.onThinking();
		Session session = Session.getActiveSession();
		if (session == null || !session.isOpened()) {
			onProfileListener.onFail("You are not logged in");
		} else {
			onProfileListener.onComplete(Profile.of(properties));
		}
	}
}
