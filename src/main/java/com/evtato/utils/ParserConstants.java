/*
 * Holds the string keys used to read and write article and user fields and parameters. It also
 * holds two fixed values that pair with the service access key and the device token key.
 */
package com.evtato.utils;

public class ParserConstants {
	public static final String CREATED_ON = "created_on";
	public static final String ARTICLE_ID = "article_id";
	public static final String ARTICLE_STATUS = "status";
	public static final String ARTICLE_TITLE = "article_title";
	public static final String ARTICLE_SOURCE = "article_source";
	public static final String ARTICLE_DESCRIPTION = "article_desc";
	public static final String ARTICLE_TYPE ="article_type";
	public static final String ARTICLE_IMAGE="article_image";
	/**
	 * Same literal as CREATED_ON, so either name addresses one field.
	 */
	public static final String ARTICLE_CREATED_ON = "created_on";
	
	public static final String USER_ID="user_id";
	/**
	 * PASSWORD and USER_PASSWORD, like EMAIL and USER_EMAIL, are different literals and so name
	 * different fields.
	 */
	public static final String PASSWORD = "password";
	public static final String USER_PASSWORD="user_password";
	public static final String USER_NAME="user_name";
	public static final String USER_EMAIL="user_email";
	public static final String EMAIL = "email";
	public static final String SERVICE_ACCESS_KEY="service_access_key";
	/**
	 * Fixed literal sent as the value for SERVICE_ACCESS_KEY.
	 */
	public static final String SERVICE_ACCESS_VALUE="YOUR_SERVICE_ACCESS_VALUE";
	public static final String USER_NEW_PASSWORD="user_new_password";
	public static final String USER_OLD_PASSWORD="user_old_password";
	public static final String USER_IMAGE="user_image";
	public static final String USER_LOCATION="user_location";
	public static final String USER_CONTACT="user_contact";
	public static final String USER_TYPE_LOGIN="user_typelogin";
	public static final String USER_FB_ID="user_fbid";
	public static final String USER_TWITTER_ID="user_tweetid";
	/**
	 * DEVICE_TOKEN_KEY and USER_DEVICE_TOKEN hold the same literal; DEVICE_TOKEN_VALUE is a fixed
	 * token paired with that key.
	 */
	public static final String DEVICE_TOKEN_KEY="user_devicetoken";
	public static final String DEVICE_TOKEN_VALUE="abdkljiwddwddddsd";
	public static final String PAGE_ID="page_id";
	public static final String USER_DEVICE_TOKEN="user_devicetoken";
	public static final String USER_IMAGE_TYPE="user_image_type";
}
