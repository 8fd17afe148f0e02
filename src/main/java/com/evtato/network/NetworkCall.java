/*
 * Runs one call to the app's web service on a background thread and hands the parsed result back
 * to the screen that asked for it. A RequestBean names the operation, carries its JSON body, form
 * map or extra value, and says whether to show a loading dialog. doInBackground picks a service
 * method by that name; the method posts to a fixed endpoint and turns the reply into a bean, or
 * stores an exception name on the bean. onPostExecute then runs on the UI thread. It either shows
 * a connection toast or casts the stored activity or fragment to the type that operation expects
 * and calls its handler.
 */
package com.evtato.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.evtato.activity.ChangePasswordActivity;
import com.evtato.activity.ProfileActivity;
import com.evtato.activity.R;
import com.evtato.activity.SignInActivity;
import com.evtato.activity.SignUpActivity;
import com.evtato.activity.UpdateProfile;
import com.evtato.bean.Articles;
import com.evtato.bean.CommonBean;
import com.evtato.bean.EventBean;
import com.evtato.bean.Events;
import com.evtato.bean.SignInBean;
import com.evtato.bean.YouTube;
import com.evtato.fragments.ArticleFragment;
import com.evtato.fragments.EventListFragment;
import com.evtato.fragments.EventMapFragment;
import com.evtato.fragments.EventsFragment;
import com.evtato.fragments.YouTubeFragment;
import com.evtato.parser.EvtaToParser;
import com.evtato.prefs.UserPrefrence;
import com.evtato.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The String arguments given to execute are never read; everything the task needs comes from the
 * RequestBean passed to the constructor, so each instance serves exactly one request.
 */
public class NetworkCall extends AsyncTask<String, Void, Object> implements NetworkException {
	// Global Variables
	private RequestBean request;
	/**
	 * Context taken from the request; used for the dialog, the parser, preferences and toasts. For
	 * activity-based operations onPostExecute casts it to the matching activity class.
	 */
	private Context activity;
	/**
	 * Object that started the request; onPostExecute casts it to the fragment type expected for
	 * article, YouTube and event operations.
	 */
	private Object fragment;
	/**
	 * Built in the constructor but shown and cancelled only when the request asks for a loader.
	 */
	private ProgressDialog mProgressDialogBox;
	private UserPrefrence userPrefrence;
	private String userid = "";
	
	// ########################## Base Url
	// ########################################################################
	public static final String EvtaTo_Base_URL = "https://app-service.example/service/";

	
	
	// #################################### User Sign UP
	// ###################################################
	private final String Registration_URL = EvtaTo_Base_URL + "usersignup/register";

	// #################################### User SignIN
	// ###################################################
	private final String Login_URL = EvtaTo_Base_URL + "user/authenticate";
	
	// #################################### User Forgot Password
	// ###################################################
	private final String ForgotPassword_URL = EvtaTo_Base_URL + "user/generatepassword";
	
	// #################################### ChangePassword
	// ###################################################
	private final String ChangePassword_URL = EvtaTo_Base_URL + "user/changepassword";

	// #################################### LogOut Url
	// ###################################################
	private final String LogOut_URL = EvtaTo_Base_URL + "user/logout";
	

	// #################################### Article List
	// ###################################################	
	private final String ArticleList_URL = EvtaTo_Base_URL + "article/articlelist";
	
	// #################################### You Tube Link Service
	// ###################################################
	private final String YouTube_URL = EvtaTo_Base_URL + "youtubechannel/youtubelist";
	
	// #################################### Event Service
 	// ###################################################
 	private final String EventList_URL = EvtaTo_Base_URL + "event/eventlist";
 
 	
 	// ####################################  Event Detail Service
 	// ###################################################
 	private final String EventListDetails_URL = EvtaTo_Base_URL + "event/eventdetail";
 	
 	// ####################################  Event Attend Service
 	// ###################################################
 	private final String EventAttend_URL = EvtaTo_Base_URL + "event/eventattendstatus";
	
	/**
	 * Created in the constructor from the request's context; every service method relies on it to
	 * turn a reply into a bean.
	 */
	private EvtaToParser mEvtaToParser;

	/**
	 * Leaves every field unset; of the methods here, only saveImageToSdcard uses none of them.
	 */
	public NetworkCall() {

	}

	/**
	 * Copies what the task needs from the request before execute is called, because the dialog
	 * must exist by the time onPreExecute runs on the UI thread.
	 */
	public NetworkCall(RequestBean requset) {
		if (requset != null) {
			this.request = requset;
			this.activity = requset.getActivity();
			this.fragment = requset.getCallingClassObject();
			mProgressDialogBox = new ProgressDialog(activity);
			mProgressDialogBox.setMessage(requset.getLoadingMessage());
			// The dialog cannot be dismissed by the user; it closes only in onPostExecute.
			mProgressDialogBox.setCancelable(false);
			mProgressDialogBox.setIndeterminate(true);
			mEvtaToParser = new EvtaToParser(activity);
			this.userPrefrence = new UserPrefrence(activity);
			// The user id is read once, when the task is constructed, not when it runs.
			this.userid = userPrefrence.getUserId();
		} else {
			// A null request is only logged here; the fields stay unset.
			Logger.error("no request parameter found");
		}

	}

	/**
	 * Runs on the worker thread. It compares the request's method name case-insensitively against
	 * each known operation and calls the matching service method. The bean it returns goes
	 * unchanged to onPostExecute, which must cast it to the same type for the same name.
	 */
	@Override
	protected Object doInBackground(String... params) {
		Object response = null;
		SignInBean mSignInBean;
		CommonBean mCommonBean;
		Articles mArticleBean;
		YouTube mYouTubeBean;
		Events mEventBean;
		EventBean mEventDetailBean;
		CommonBean mChangePassword;
		
		// Registration reads its fields from the request map. Every key should be present, with an
		// empty string where it has no value, because String.valueOf turns a missing key into the
		// text "null". For user_id that text is not empty, so the password part would then be left
		// out of the form.
		if (request.getMethodName().equalsIgnoreCase("registration")) {

			Map mMap = request.getMap();

			String USER_NAME = String.valueOf(mMap.get("user_name"));
			String USER_ID = String.valueOf(mMap.get("user_id"));
			String FB_ID = String.valueOf(mMap.get("user_fbid"));
			String TWITTER_ID = String.valueOf(mMap.get("user_tweetid"));
			String USER_EMAIL = String.valueOf(mMap.get("user_email"));
			String USER_PASSWORD = String.valueOf(mMap.get("user_password"));
			// Either a local file path or a web address; callSignUPWS decides which and sends it
			// as a file part or as text.
			String PROFILE_PIC = String.valueOf(mMap.get("user_image"));
			String DEVICE_TOKEN = String.valueOf(mMap.get("user_devicetoken"));
			String LOCATION = String.valueOf(mMap.get("user_location"));
			String SERVICE_KEY = String.valueOf(mMap.get("service_access_key"));
			// The parameter order of callSignUPWS differs from the order the map is read here:
			// name, email, password, picture, token, location, id, Facebook id, Twitter id, key.
			mCommonBean = callSignUPWS(USER_NAME, USER_EMAIL, USER_PASSWORD,
					PROFILE_PIC, DEVICE_TOKEN, LOCATION,USER_ID,FB_ID,TWITTER_ID,SERVICE_KEY);
			response = mCommonBean;
		} else if (request.getMethodName().equalsIgnoreCase("signin_custom")) {
			// CUSTOM SIGN IN
			JSONObject mJsonObject = request.getJsonObject();
			// The JSON built by the caller is posted as is, and the reply is parsed into a
			// SignInBean.
			mSignInBean=callSignINWS(mJsonObject);
			response = mSignInBean;
		}
		else if (request.getMethodName().equalsIgnoreCase("forgot_password"))
		{
			JSONObject mJsonObject = request.getJsonObject();
			// Forgot-password replies are parsed into the same SignInBean type as sign-in; a
			// different tag is passed to the parser.
			mSignInBean=callForgotPasswordWS(mJsonObject);
			response = mSignInBean;
		}
		
		else if (request.getMethodName().equalsIgnoreCase("ChangePassword")) {
			
			JSONObject mJsonObject = request.getJsonObject();
			// Change password and logout both produce a CommonBean from the parser's common reply
			// handling.
			mChangePassword=ChangePasswordWebservice(mJsonObject);
			response = mChangePassword;
		}
		
		
		else if (request.getMethodName().equalsIgnoreCase("logout")) {
			
			JSONObject mJsonObject = request.getJsonObject();
			mCommonBean=LogoutWebservice(mJsonObject);
			response = mCommonBean;
		}
		
		
		else if (request.getMethodName().equalsIgnoreCase("article")) {
			
			JSONObject mJsonObject = request.getJsonObject();
			// The article, YouTube and event list results are all delivered later to a fragment,
			// not an activity.
			mArticleBean=CallArticleList(mJsonObject);
			response = mArticleBean;
		}
		
		else if (request.getMethodName().equalsIgnoreCase("youtube")) {
			
			JSONObject mJsonObject = request.getJsonObject();
			mYouTubeBean=CallYouTubeService(mJsonObject);
			response = mYouTubeBean;
		}
		else if (request.getMethodName().equalsIgnoreCase("eventlist")) {
			
			JSONObject mJsonObject = request.getJsonObject();
			mEventBean=EventListService(mJsonObject);
			response = mEventBean;
		}
		
		else if (request.getMethodName().equalsIgnoreCase("eventdetail")) {
			
			JSONObject mJsonObject = request.getJsonObject();
			// The extra must be a non-null Integer, since it is unboxed to an int. The service
			// method copies it onto the result bean, so the callback gets it back along with the
			// reply.
			Integer value = (Integer) request.getExtra();
			mEventDetailBean=EventListDetailService(value,mJsonObject);
			response = mEventDetailBean;
		}
		
		else if (request.getMethodName().equalsIgnoreCase("eventattende")) {
					
					JSONObject mJsonObject = request.getJsonObject();
					// Same extra handling as event detail: it is unboxed and copied onto the
					// returned CommonBean.
					Integer value = (Integer) request.getExtra();
					mCommonBean=EventAttendeService(value,mJsonObject);
					response = mCommonBean;
		 }
				
		else if (request.getMethodName().equalsIgnoreCase("UpdateProfile")) {

			// Profile update reads the same map keys and goes through the same multipart call and
			// endpoint as registration. With a non-empty user_id, the password part is not sent.
			Map mMap = request.getMap();

			String USER_NAME = String.valueOf(mMap.get("user_name"));
			String USER_ID = String.valueOf(mMap.get("user_id"));
			String FB_ID = String.valueOf(mMap.get("user_fbid"));
			String TWITTER_ID = String.valueOf(mMap.get("user_tweetid"));
			String USER_EMAIL = String.valueOf(mMap.get("user_email"));
			String USER_PASSWORD = String.valueOf(mMap.get("user_password"));
			String PROFILE_PIC = String.valueOf(mMap.get("user_image"));
			String DEVICE_TOKEN = String.valueOf(mMap.get("user_devicetoken"));
			String LOCATION = String.valueOf(mMap.get("user_location"));
			String SERVICE_KEY = String.valueOf(mMap.get("service_access_key"));
			mCommonBean = callSignUPWS(USER_NAME, USER_EMAIL, USER_PASSWORD,
					PROFILE_PIC, DEVICE_TOKEN, LOCATION,USER_ID,FB_ID,TWITTER_ID,SERVICE_KEY);
			response = mCommonBean;
		}
		// Null when the method name matches none of the operations above.
		return response;
	}

	/**
	 * AsyncTask calls this instead of onPostExecute when the task is cancelled, so no dialog
	 * dismissal or callback happens here.
	 */
	@Override
	protected void onCancelled() {

		super.onCancelled();
	}

	/**
	 * Runs on the UI thread with the bean from doInBackground. Each branch checks the bean's
	 * exception name first: the four transport names show the internet_error toast, and
	 * JsonParseException gets no handling. Any other value passes the bean to the caller's
	 * handler.
	 */
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// Uses the same isLoader test as onPreExecute, so the dialog is cancelled only when it was
		// shown.
		if (request.isLoader()) {
			mProgressDialogBox.cancel();
		}

		if (request.getMethodName().equalsIgnoreCase("UpdateProfile")) {
			// This cast relies on doInBackground having produced a CommonBean for the same method
			// name.
			CommonBean signUp = (CommonBean) result;

			// These four names are the ones the service methods store when a request fails in
			// transport, so they all mean the server could not be reached or read.
			if (signUp.getException().equalsIgnoreCase("UnsupportedEncodingException") || signUp.getException().equalsIgnoreCase("ClientProtocolException") || signUp.getException().equalsIgnoreCase("IOException") || signUp.getException().equalsIgnoreCase("ParseException") )
			{
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}
			else if (signUp.getException().equalsIgnoreCase("JsonParseException")) {

			}
			else
			{
				((UpdateProfile) activity)
						.afterUpdate(signUp);
			}
		}
		else if (request.getMethodName().equalsIgnoreCase("registration")) {
			CommonBean signUp = (CommonBean) result;

			if (signUp.getException().equalsIgnoreCase("UnsupportedEncodingException") || signUp.getException().equalsIgnoreCase("ClientProtocolException") || signUp.getException().equalsIgnoreCase("IOException") || signUp.getException().equalsIgnoreCase("ParseException") )
			{
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}
			else if (signUp.getException().equalsIgnoreCase("JsonParseException")) {

			}
			else
			{
				((SignUpActivity) activity)
						.signUPResponse(signUp);
			}
		}
		else if (request.getMethodName().equalsIgnoreCase("signin_custom")) {
			// Sign-in results go back to SignInActivity; a request made from another activity
			// would fail this cast.
			SignInBean signIN = (SignInBean) result;

			if (signIN.getException().equalsIgnoreCase("UnsupportedEncodingException") || signIN.getException().equalsIgnoreCase("ClientProtocolException") || signIN.getException().equalsIgnoreCase("IOException") || signIN.getException().equalsIgnoreCase("ParseException") )
			{
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}
			else if (signIN.getException().equalsIgnoreCase("JsonParseException")) {

			}
			else
			{
				((SignInActivity) activity)
						.signINResponse(signIN);
			}
		}
		else if (request.getMethodName().equalsIgnoreCase("forgot_password")) {
			// Forgot-password results are also delivered to SignInActivity, through a separate
			// handler.
			SignInBean forgotPassword = (SignInBean) result;

			if (forgotPassword.getException().equalsIgnoreCase("UnsupportedEncodingException") || forgotPassword.getException().equalsIgnoreCase("ClientProtocolException") || forgotPassword.getException().equalsIgnoreCase("IOException") || forgotPassword.getException().equalsIgnoreCase("ParseException") )
			{
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}
			else if (forgotPassword.getException().equalsIgnoreCase("JsonParseException")) {

			}
			else
			{
				((SignInActivity) activity)
						.ForgotPasswordResponse(forgotPassword);
			}
		}
		else if (request.getMethodName().equalsIgnoreCase("logout")) {
			// Logout is expected to be started from ProfileActivity.
			CommonBean logoutBean = (CommonBean) result;

			if (logoutBean.getException().equalsIgnoreCase("UnsupportedEncodingException") || logoutBean.getException().equalsIgnoreCase("ClientProtocolException") || logoutBean.getException().equalsIgnoreCase("IOException") || logoutBean.getException().equalsIgnoreCase("ParseException") )
			{
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}
			else if (logoutBean.getException().equalsIgnoreCase("JsonParseException")) {

			}
			else
			{
				((ProfileActivity) activity)
						.HandleLogoutResponse(logoutBean);
			}
		}
		
		else if (request.getMethodName().equalsIgnoreCase("article")) {
			// Article results are sent to the fragment object held by the request, not to the
			// activity.
			Articles mArticles = (Articles) result;

			if (mArticles.getException().equalsIgnoreCase("UnsupportedEncodingException") || mArticles.getException().equalsIgnoreCase("ClientProtocolException") || mArticles.getException().equalsIgnoreCase("IOException") || mArticles.getException().equalsIgnoreCase("ParseException") )
			{
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}
			else if (mArticles.getException().equalsIgnoreCase("JsonParseException")) {

			}
			else
			{
				((ArticleFragment) fragment)
						.HandleArticleResponse(mArticles);
			}
		}
		else if (request.getMethodName().equalsIgnoreCase("youtube")) {
			YouTube mYouTube = (YouTube) result;

			if (mYouTube.getException().equalsIgnoreCase("UnsupportedEncodingException") || mYouTube.getException().equalsIgnoreCase("ClientProtocolException") || mYouTube.getException().equalsIgnoreCase("IOException") || mYouTube.getException().equalsIgnoreCase("ParseException") )
			{
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}
			else if (mYouTube.getException().equalsIgnoreCase("JsonParseException")) {

			}
			else
			{
				((YouTubeFragment) fragment)
						.HandleYouTubeResponse(mYouTube);
			}
		}
		
		else if (request.getMethodName().equalsIgnoreCase("eventlist")) {
			Events mEvents = (Events) result;

			if (mEvents.getException().equalsIgnoreCase("UnsupportedEncodingException") || mEvents.getException().equalsIgnoreCase("ClientProtocolException") || mEvents.getException().equalsIgnoreCase("IOException") || mEvents.getException().equalsIgnoreCase("ParseException") )
			{
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}
			else if (mEvents.getException().equalsIgnoreCase("JsonParseException")) {

			}
			else
			{
				((EventsFragment) fragment)
						.HandleEventResponse(mEvents);
			}
		}		
		
		else if (request.getMethodName().equalsIgnoreCase("eventdetail")) {
			EventBean mEvents = (EventBean) result;

			if (mEvents.getException().equalsIgnoreCase("UnsupportedEncodingException") || mEvents.getException().equalsIgnoreCase("ClientProtocolException") || mEvents.getException().equalsIgnoreCase("IOException") || mEvents.getException().equalsIgnoreCase("ParseException") )
			{
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}
			else if (mEvents.getException().equalsIgnoreCase("JsonParseException")) {

			}
			else
			{
				// Event detail can be requested from either of two fragment types. The bean is
				// sent to whichever one made the call, and any other caller type gets no callback.
				if(fragment instanceof EventListFragment)
				{
					((EventListFragment) fragment)
							.HandleEventDetailResponse(mEvents);
				}
				else if(fragment instanceof EventMapFragment)
				{
					((EventMapFragment) fragment)
							.HandleEventDetailResponse(mEvents);
				}
				
			}
				
		} 
		
		else if (request.getMethodName().equalsIgnoreCase("eventattende")) {
			CommonBean mEvents = (CommonBean) result;

			if (mEvents.getException().equalsIgnoreCase("UnsupportedEncodingException") || mEvents.getException().equalsIgnoreCase("ClientProtocolException") || mEvents.getException().equalsIgnoreCase("IOException") || mEvents.getException().equalsIgnoreCase("ParseException") )
			{
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}
			else if (mEvents.getException().equalsIgnoreCase("JsonParseException")) {

			}
			else
			{
				// Attend-status results are dispatched the same way as event detail, to either the
				// list fragment or the map fragment.
				if(fragment instanceof EventListFragment)
				{
					((EventListFragment) fragment)
							.HandleEventAttendeStatusResponse(mEvents);
				}
				else if(fragment instanceof EventMapFragment)
				{
					((EventMapFragment) fragment)
							.HandleEventAttendeStatusResponse(mEvents);
				}
				
			}
				
		} 
		else if (request.getMethodName().equalsIgnoreCase("ChangePassword")) {
			// Change-password results go to ChangePasswordActivity.
			CommonBean mChangePassword = (CommonBean) result;
		
			if (mChangePassword.getException().equalsIgnoreCase("UnsupportedEncodingException") || mChangePassword.getException().equalsIgnoreCase("ClientProtocolException") || mChangePassword.getException().equalsIgnoreCase("IOException") || mChangePassword.getException().equalsIgnoreCase("ParseException") )
			{
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}
			else if (mChangePassword.getException().equalsIgnoreCase("JsonParseException")) {

			}
			else
			{
				((ChangePasswordActivity) activity)
						.HandleChangePasswordResponse(mChangePassword);
			}
		}
}

	/**
	 * Runs on the UI thread before doInBackground. This is why the dialog is created in the
	 * constructor rather than here or on the worker thread.
	 */
	@Override
	protected void onPreExecute() {

		super.onPreExecute();
		if (request.isLoader()) {
			mProgressDialogBox.show();
		}
	}

	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
			// Calling Logout Webservice
			// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

			private CommonBean LogoutWebservice(JSONObject json) {
				// Each JSON-based service method follows one pattern. It posts the JSON with
				// NetworkConnection.networkHit, treats the returned string as a failure when it
				// equals one of four exception names, and otherwise parses it as the reply body.
				CommonBean mCommonBean = new CommonBean();
				String response_Reg = null;
				response_Reg=NetworkConnection.networkHit(json,LogOut_URL);
				Logger.error("Response--->"+ response_Reg);
				// On a match the bean gets only the exception name, which onPostExecute checks
				// before calling the activity.
				if (!response_Reg.equalsIgnoreCase("UnsupportedEncodingException") && !response_Reg.equalsIgnoreCase("ClientProtocolException") && !response_Reg.equalsIgnoreCase("IOException") && !response_Reg.equalsIgnoreCase("ParseException") ) {
					mCommonBean = mEvtaToParser.parseCommonWs(response_Reg);
				}
				else
				{
					/*
					 * Handling Error Response
					 */
					mCommonBean.setException(response_Reg);
				}
				// Always returns a bean, never null, so onPostExecute can read its exception name.
				return mCommonBean;
			}
	
	
	
	
	
	
	
	
	
	
	
	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Calling Sign In Webservice
	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

	private SignInBean callSignINWS(JSONObject json) 
	{
		// Starts as an empty bean so there is something to hold the exception name when the call
		// fails.
		SignInBean mSignInBean = new SignInBean();
		String response_Reg = null;
		response_Reg=NetworkConnection.networkHit(json,Login_URL);
		Logger.error(response_Reg);
		if (!response_Reg.equalsIgnoreCase("UnsupportedEncodingException") && !response_Reg.equalsIgnoreCase("ClientProtocolException") && !response_Reg.equalsIgnoreCase("IOException") && !response_Reg.equalsIgnoreCase("ParseException") ) {
			// The "signin_custom" tag tells the parser which kind of sign-in reply it is reading.
			mSignInBean = mEvtaToParser.parseSignIn(response_Reg, "signin_custom");
		}
		else
		{
			/*
			 * Handling Error Response
			 */
			mSignInBean.setException(response_Reg);
		}
		return mSignInBean;
	}
	
	
	private SignInBean callForgotPasswordWS(JSONObject json) {
		SignInBean mSignInBean = new SignInBean();
		String response_Reg = null;
		response_Reg=NetworkConnection.networkHit(json,ForgotPassword_URL);
		Logger.error (response_Reg);
		
		if (!response_Reg.equalsIgnoreCase("UnsupportedEncodingException") && !response_Reg.equalsIgnoreCase("ClientProtocolException") && !response_Reg.equalsIgnoreCase("IOException") && !response_Reg.equalsIgnoreCase("ParseException") ) {
			// Same endpoint pattern as sign-in, but with the "forgot_password" tag passed to the
			// shared parser method.
			mSignInBean = mEvtaToParser.parseSignIn(response_Reg,"forgot_password");
		}
		else
		{
			/*
			 * Handling Error Response
			 */
			mSignInBean.setException(response_Reg);
		}
		return mSignInBean;
	}
	
	
	/**
	 * Sends a multipart form instead of JSON because the profile picture may be a local file
	 * upload. Caught exceptions are turned into the same four names used by networkHit, so the
	 * shared check below and onPostExecute treat both paths alike.
	 */
	private CommonBean callSignUPWS(
			String User_Name,
			String userEmail, String userPassword,
			String user_Pic, String deviceToken, String location,
			String userID,
			String Fbid,
			String Tweetid,
			String serviceKey
			) {
		CommonBean signUp = new CommonBean();
		String response_Reg = null;

		
		// A new client is made for every call and shut down after the request, whether it
		// succeeded or failed.
		HttpClient client = new DefaultHttpClient();
		
		HttpPost post = new HttpPost(Registration_URL);
		
		// Builds the form body in browser-compatible mode.
		MultipartEntity reqEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);
		

		try {
			
			// StringBody can throw UnsupportedEncodingException, which is why the parts are built
			// inside the try block.
			ContentBody USER_NAME = new StringBody(User_Name);
			
			ContentBody USER_EMAIL = new StringBody(userEmail);
			
			ContentBody USER_ID = new StringBody(userID);
			
			ContentBody FB_ID = new StringBody(Fbid);
			
			ContentBody  USER_PASSWORD = new StringBody(userPassword);
			
			ContentBody DEVICE_TOKEN = new StringBody(deviceToken);
			
			ContentBody LOCATION = new StringBody(location);
			
			ContentBody ACCESS_KEY = new StringBody(serviceKey);
			
			ContentBody TWITTER_ID = new StringBody(Tweetid);
			
			// Picture type defaults to "0" and stays so when no picture is given; in that case no
			// user_image part is added.
			ContentBody user_pic_type=new StringBody("0");
			
			
			ContentBody user_pic = null;

			// update profile picture
			 if (user_Pic != null && user_Pic.trim().length() > 0) {
				Logger.error("Profile Pic-->" + user_Pic);
			
				// check it is from local or from website
				if (!URLUtil.isHttpUrl(user_Pic) && !URLUtil.isHttpsUrl(user_Pic) && !user_Pic.startsWith("http")) {
					// means file is upload from local
					 user_pic_type=new StringBody("0");
					 // Any value that is not an http or https address and does not start with
					 // "http" is treated as a local path. For example, "photos/a.jpg" becomes a
					 // file part with type "0", while a value starting with http is sent as text
					 // with type "1".
					 user_pic = new FileBody(new File(user_Pic), "image/jpg");
					 reqEntity.addPart("user_image", user_pic);
				
				} else {
					// means file is from website.
					
					 user_pic = new StringBody(user_Pic);
					 reqEntity.addPart("user_image",user_pic);
					 // The type is changed to "1" only on the web-address path, and it is added to
					 // the form below either way.
					 user_pic_type=new StringBody("1");										
				}
			}
			
			// Added after the picture branch so it carries the final type.
			reqEntity.addPart("user_image_type", user_pic_type);
			
			reqEntity.addPart("user_name", USER_NAME);
			
			reqEntity.addPart("user_email", USER_EMAIL);
			
			
			// Password is sent only when no user id is given
			if(TextUtils.isEmpty(userID))
			{
				reqEntity.addPart("user_password", USER_PASSWORD);
			}
			
			reqEntity.addPart("user_devicetoken", DEVICE_TOKEN);
			
			reqEntity.addPart("user_location", LOCATION);
			
			// The user id part is always sent, even when it is empty.
			reqEntity.addPart("user_id", USER_ID);
			
			reqEntity.addPart("user_fbid", FB_ID);
			
			reqEntity.addPart("service_access_key", ACCESS_KEY);
			
			reqEntity.addPart("user_tweetid", TWITTER_ID);
			
			
			Logger.error("" + reqEntity.toString());
			post.setEntity(reqEntity);
			// The call blocks the worker thread until the server replies.
			HttpResponse response = client.execute(post);
			// The body is read whatever the HTTP status is; only the parser decides whether the
			// reply counts as a success.
			response_Reg = EntityUtils.toString(response.getEntity());
			Logger.error(response_Reg);

		} catch (UnsupportedEncodingException e) {
			// The exception names stored here must match the ones checked below and in
			// onPostExecute.
			response_Reg="UnsupportedEncodingException";
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			response_Reg="ClientProtocolException";
			e.printStackTrace();
		} catch (IOException e) {
			response_Reg="IOException";
			e.printStackTrace();
		} catch (ParseException e) {
			response_Reg="ParseException";
			e.printStackTrace();
		}
		// Runs after the catch blocks, so the connection is released after both a reply and one of
		// the four caught exceptions.
		client.getConnectionManager().shutdown();
		
		if (!response_Reg.equalsIgnoreCase("UnsupportedEncodingException") && !response_Reg.equalsIgnoreCase("ClientProtocolException") && !response_Reg.equalsIgnoreCase("IOException") && !response_Reg.equalsIgnoreCase("ParseException") ) {
			// Profile updates and registrations both use parseSignUP.
			signUp = mEvtaToParser.parseSignUP(response_Reg);
		}
		else
		{
			/*
			 * Handling Error Response
			 */
			signUp.setException(response_Reg);
		}
		
		return signUp;
	}
	
	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Calling Article List Service
	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	
	private Articles CallArticleList(JSONObject json) {
		Articles mArticles = new Articles();
		String response_Reg = null;
		response_Reg=NetworkConnection.networkHit(json,ArticleList_URL);
		Logger.error("Response--->"+ response_Reg);
		if (!response_Reg.equalsIgnoreCase("UnsupportedEncodingException") && !response_Reg.equalsIgnoreCase("ClientProtocolException") && !response_Reg.equalsIgnoreCase("IOException") && !response_Reg.equalsIgnoreCase("ParseException") ) {
			// The "article" tag is passed to the parser along with the body.
			mArticles = mEvtaToParser.parseArticle(response_Reg,"article");
		}
		else
		{
			/*
			 * Handling Error Response
			 */
			mArticles.setException(response_Reg);
		}
		return mArticles;
	}
	
	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Calling You Tube Service
	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	private YouTube CallYouTubeService(JSONObject json) {
		YouTube mYouTube = new YouTube();
		String response_Reg = null;
		response_Reg=NetworkConnection.networkHit(json,YouTube_URL);
		Logger.error("Response--->"+ response_Reg);
		if (!response_Reg.equalsIgnoreCase("UnsupportedEncodingException") && !response_Reg.equalsIgnoreCase("ClientProtocolException") && !response_Reg.equalsIgnoreCase("IOException") && !response_Reg.equalsIgnoreCase("ParseException") ) {
			// The YouTube list follows the same post, check and parse steps.
			mYouTube = mEvtaToParser.parseYouTube(response_Reg,"youtube");
		}
		else
		{
			/*
			 * Handling Error Response
			 */
			mYouTube.setException(response_Reg);
		}
		return mYouTube;
	}
	
		
	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Calling Event List Service
	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	private Events EventListService(JSONObject eventjson) {
		Events mEvents = new Events();
		String response_Reg = null;
		response_Reg=NetworkConnection.networkHit(eventjson,EventList_URL);
		Logger.error("Response--->"+ response_Reg);
		if (!response_Reg.equalsIgnoreCase("UnsupportedEncodingException") && !response_Reg.equalsIgnoreCase("ClientProtocolException") && !response_Reg.equalsIgnoreCase("IOException") && !response_Reg.equalsIgnoreCase("ParseException") ) {
			// The event list is parsed into an Events collection bean.
			mEvents = mEvtaToParser.parseEventList(response_Reg,"eventlist");
		}
		else
		{
			/*
			 * Handling Error Response
			 */
			mEvents.setException(response_Reg);
		}
		return mEvents;
	}
	
	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Calling Event Detail Service
	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	private EventBean EventListDetailService(int index,JSONObject eventlistJson) {
		// The index is not sent to the server; it only travels with the result.
		EventBean mEventDetails = new EventBean();
		String response_Reg = null;
		response_Reg=NetworkConnection.networkHit(eventlistJson,EventListDetails_URL);
		Logger.error("Response--->"+ response_Reg);
		if (!response_Reg.equalsIgnoreCase("UnsupportedEncodingException") && !response_Reg.equalsIgnoreCase("ClientProtocolException") && !response_Reg.equalsIgnoreCase("IOException") && !response_Reg.equalsIgnoreCase("ParseException") ) {
			// The detail reply is parsed into a single EventBean, tagged "eventdetail".
			mEventDetails = mEvtaToParser.parseEventLists(response_Reg,"eventdetail");
		}
		else
		{
			/*
			 * Handling Error Response
			 */
			mEventDetails.setException(response_Reg);
		}
		
		// Set after both the parse and the error branches, so the callback always receives the
		// index. This includes failures, although those end in a toast instead.
		mEventDetails.setExtraInt(index);
		return mEventDetails;
	}
	
	
	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	// Calling Event Attend Service
	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	private CommonBean EventAttendeService(int index,JSONObject eventlistJson) {
		CommonBean mCommonBean = new CommonBean();
		String response_Reg = null;
		response_Reg=NetworkConnection.networkHit(eventlistJson,EventAttend_URL);
		Logger.error("Response--->"+ response_Reg);
	
		if (!response_Reg.equalsIgnoreCase("UnsupportedEncodingException") && !response_Reg.equalsIgnoreCase("ClientProtocolException") && !response_Reg.equalsIgnoreCase("IOException") && !response_Reg.equalsIgnoreCase("ParseException") ) {
			// Attend-status replies have their own parser method rather than the common one.
			mCommonBean = mEvtaToParser.parseEventAttendResponse(response_Reg);
		}
		else
		{
			
			/*
			 * Handling Error Response
			 */
			mCommonBean.setException(response_Reg);
		}
		// The same index handling as event detail, applied to the CommonBean.
		mCommonBean.setExtraInt(index);
		return mCommonBean;
	}
	
	
	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
			// Calling Change Password Webservice
			// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

			private CommonBean ChangePasswordWebservice(JSONObject json) {
				// The same pattern as logout, posted to the change-password endpoint.
				CommonBean mCommonBean = new CommonBean();
				String response_Reg = null;
				response_Reg=NetworkConnection.networkHit(json,ChangePassword_URL);
				Logger.error(response_Reg);
				if (!response_Reg.equalsIgnoreCase("UnsupportedEncodingException") && !response_Reg.equalsIgnoreCase("ClientProtocolException") && !response_Reg.equalsIgnoreCase("IOException") && !response_Reg.equalsIgnoreCase("ParseException") ) {
					mCommonBean = mEvtaToParser.parseCommonWs(response_Reg);
				}
				else
				{
					/*
					 * Handling Error Response
					 */
					mCommonBean.setException(response_Reg);
				}
				return mCommonBean;
			

			}	
	/**
	 * Failures in this class are reported through the exception names on result beans; none of the
	 * shown methods call these NetworkException handlers.
	 */
	@Override
	public void onUnsupportedEncodingException(UnsupportedEncodingException eUEnE) {

	}

	@Override
	public void onClientProtocolException(ClientProtocolException eCPE) {

	}

	@Override
	public void onIOException(IOException eIO) {

	}

	@Override
	public void onParseException(ParseException ePE) {

	}

	@Override
	public void onJSONException(JSONException eJSON) {

	}
	
	/**
	 * Downloads an image on the calling thread and saves it, re-encoded, to one fixed file on
	 * external storage. It returns that file's absolute path, or null when the check on the
	 * address fails. Each call overwrites the file written by the previous one.
	 */
	public String saveImageToSdcard(String Urlpath)
			throws MalformedURLException, IOException {
		Logger.info("url from the image to be downloaded :: " + Urlpath);
		String imagePath = null;

		if (Urlpath != null || URLUtil.isHttpsUrl(Urlpath) || URLUtil.isHttpUrl(Urlpath)) {

			URL imageurl = new URL(Urlpath);
			// The path is fixed, so the same file is reused by every call.
			File imageFile = new File(Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/.StrangerExchange" + "/1.jpg");

			// Replaces any earlier copy before the new image is written.
			if (imageFile.exists()) {
				imageFile.delete();
				imageFile.createNewFile();
			}

			HttpURLConnection conn = (HttpURLConnection) imageurl
					.openConnection();
			// Connecting and reading are each limited to 2000 ms, that is two seconds.
			conn.setConnectTimeout(2000);
			conn.setReadTimeout(2000);
			// Redirects are followed, so the image can come from a different final address.
			conn.setInstanceFollowRedirects(true);
			InputStream inputStream = conn.getInputStream();

			OutputStream outputStream = new FileOutputStream(imageFile);

			// The stream is decoded into memory fully before the connection is closed.
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			conn.disconnect();
			// The choice looks for ".png" anywhere in the address. For example, "a.png?size=2" is
			// saved as PNG and "a.jpeg" as JPEG, while the file name stays 1.jpg in both cases.
			if (Urlpath.contains(".png") || Urlpath.contains(".PNG")) {
				// Quality 100 is the highest setting; Android ignores the quality value for PNG,
				// which is lossless.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			}

			// The bitmap is recycled only after compress has written all its pixels to the file.
			bitmap.recycle();
			outputStream.close();
			// The returned path is absolute, built from the external storage directory.
			imagePath = imageFile.getAbsolutePath();
		}

		return imagePath;
	}
}
