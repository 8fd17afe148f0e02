/*
 * Holds the intent extra key for social sign-up and a static Facebook login flag that can be
 * changed.
 */
package com.evtato.constants;

public class Constants {
	/** Intent extra: the sign-up screen was opened from a Facebook or Twitter sign-in. */
	public static final String IS_SOCIAL_SIGNIN = "is_social_signin";
	public static boolean FACEBOOK_LOGIN = false;
}
