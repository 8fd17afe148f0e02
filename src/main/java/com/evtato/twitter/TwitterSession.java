/*
 * Persists a signed-in Twitter account in a private SharedPreferences file. storeAccessToken
 * writes the token pair and the profile fields, resetAccessToken clears them, and the getters read
 * them back. One Editor, made in the constructor, is reused by both writers, and each writer ends
 * with a synchronous commit.
 */
package com.evtato.twitter;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.auth.AccessToken;

public class TwitterSession {

	private static final String SHARED = "Twitter_Preferences";
	private static final String TWEET_AUTH_KEY = "auth_key";
	private static final String TWEET_AUTH_SECRET_KEY = "auth_secret_key";
	private static final String TWEET_USER_NAME = "user_name";
	private static final String TWEET_SCREEN_NAME = "screen_name";
	private static final String TWEET_LOCATION = "location";
	private static final String TWEET_PROFILE_PIC="profile_pic";
	private SharedPreferences sharedPref;
	private SharedPreferences.Editor editor;
	
	public TwitterSession(Context context) {
		sharedPref = context.getSharedPreferences(SHARED, Context.MODE_PRIVATE);
		editor = sharedPref.edit();
	}
	
	/**
	 * Only the token and secret held by accessToken are saved; the other fields are stored as
	 * given.
	 */
	public void storeAccessToken(AccessToken accessToken, String username,
			String ScreenName,String location, String OAuthToken, String OAuthTokenSecret, String url) {
		editor.putString(TWEET_AUTH_KEY, accessToken.getToken());
		editor.putString(TWEET_AUTH_SECRET_KEY, accessToken.getTokenSecret());
		editor.putString(TWEET_USER_NAME, username);
		editor.putString(TWEET_SCREEN_NAME, ScreenName);
		editor.putString(TWEET_LOCATION,location);
		editor.putString(TWEET_PROFILE_PIC,url);
		editor.commit();
	}
	
	/**
	 * Writing null for a key removes it, so afterwards the string getters return "" and
	 * getAccessToken returns null.
	 */
	public void resetAccessToken() {
		editor.putString(TWEET_AUTH_KEY, null);
		editor.putString(TWEET_AUTH_SECRET_KEY, null);
		editor.putString(TWEET_USER_NAME, null);
		editor.putString(TWEET_SCREEN_NAME, null);
		editor.putString(TWEET_LOCATION,null);
		editor.putString(TWEET_PROFILE_PIC,null);
		editor.commit();
	}
	
	/**
	 * Each string getter falls back to "" when its key is absent.
	 */
	public String getUsername() {
		return sharedPref.getString(TWEET_USER_NAME, "");
	}
	public String getProfileUrl() {
		return sharedPref.getString(TWEET_PROFILE_PIC, "");
	}
	public String getScreenName() {
		return sharedPref.getString(TWEET_SCREEN_NAME, "");
	}
	
	public String getOauthToken() {
		return sharedPref.getString(TWEET_AUTH_KEY, "");
	}
	
	public String getOauthSecret() {
		return sharedPref.getString(TWEET_AUTH_SECRET_KEY, "");
	}
	
	public String getLocation() {
		return sharedPref.getString(TWEET_LOCATION, "");
	}
	
	/**
	 * Rebuilds the token only when both parts are stored; if either is missing it returns null.
	 */
	public AccessToken getAccessToken(){
		String token = sharedPref.getString(TWEET_AUTH_KEY, null);
		String tokenSecret = sharedPref.getString(TWEET_AUTH_SECRET_KEY, null);

		if (token != null && tokenSecret != null)
			return new AccessToken(token, tokenSecret);
		else
			return null;
	}
}
