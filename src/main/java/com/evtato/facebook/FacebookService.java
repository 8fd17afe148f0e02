/*
 * Wraps the Facebook Android SDK session and Graph requests for login, photo posting and reading
 * one page's wall feed. A static instance is shared: the two-argument getInstance always builds a
 * fresh one holding a FaceBookCallBack and logs the app's key hash, while the one-argument form
 * reuses whatever instance exists. facebookLogin and postImageOnWall report outcomes through that
 * callback from SDK callbacks, whereas faceBookLogin only logs. getFacebookPost does blocking HTTP
 * work and must run off the main thread, as FacebookAsyncTask does, and it refills the public
 * listOfFacebookData on every call.
 */
package com.evtato.facebook;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.evtato.bean.TwitterBean;
import com.evtato.constants.Constants;
import com.evtato.network.NetworkUtils;
import com.evtato.utils.DateUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookService
{

	/**
	 * Read permissions that facebookLogin requires before it asks for publish permission.
	 */
	final List<String> PERMISSIONS = Arrays.asList("email","basic_info");

	/**
	 * Publish permission, requested only after both read permissions are held.
	 */
	final List<String> PUBLISH_PEMISSIONS = Arrays.asList("publish_stream");

	protected static final String FRIEND_LIST = "com.test.facebook.MyFacebookActivity.FRIEND_LIST";
	private Activity mActivity;
	private FaceBookCallBack faceBookCallBack;
	/**
	 * Shared instance: replaced by every two-argument getInstance call, created by the
	 * one-argument form only while still null.
	 */
	private static FacebookService fbservice = null;
	
	public static synchronized FacebookService getInstance(Activity activity,FaceBookCallBack faceBookCallBack) {
		// Each call replaces the shared instance, so references obtained earlier point to the old
		// object, and later one-argument calls return this one with its callback.
		fbservice = new FacebookService(activity,faceBookCallBack);
		return fbservice;
	}
 
	 /**
	  * Leaves faceBookCallBack null and computes no key hash; reached only through the
	  * one-argument getInstance.
	  */
	 private FacebookService(Activity activity){
		 this.mActivity = activity;
	 }
	 
	 private FacebookService(Activity activity,FaceBookCallBack faceBookCallBack)
		{

			this.mActivity = activity;
			this.faceBookCallBack = faceBookCallBack;
			// Runs on every two-argument getInstance call, so each such call logs the key hash
			// again.
			generateFBKeyHash();

		}
	
	/**
	 * If an instance exists, it is returned with its original activity and callback; the activity
	 * passed here is used only when none exists yet.
	 */
	public static synchronized FacebookService getInstance(Activity activity) {
		if(fbservice == null)
			fbservice = new FacebookService(activity);
		return fbservice;
	}
	
	/**
	 * Returns true for an empty subset; e.g. subset [email, basic_info] against superset [email]
	 * stops at basic_info and returns false.
	 */
	public static boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
		for (String string : subset) {
			if (!superset.contains(string)) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Cleared when the SDK reports a user-cancelled login through the exception message.
	 */
	boolean fbLogin;
	public void facebookLogin(Activity mActivity)
	{

		this.mActivity = mActivity;
		 // The callback runs on session state changes; the branches below are tested in order and
		 // only the first match acts.
		 Session.openActiveSession(mActivity, true, new Session.StatusCallback() {
		 @Override
		public void call(Session session, SessionState state, Exception exception) {
			 
			 Log.e("session + state + exception", ""+session+state+exception);
			 
			 // Compares the enum name as text; only this state reaches onFbLoginCancelled.
			 if(state.toString().equalsIgnoreCase("CLOSED_LOGIN_FAILED"))
			 {
				 faceBookCallBack.onFbLoginCancelled();	
			 }
			 else if(state.toString().equalsIgnoreCase("CLOSED"))
			 {
				 // A plain close is only logged; no callback method fires.
				 Log.e("session closed", "session closed");
			 }
			 
			 else if((exception != null) && 
					  	(exception.getMessage().equalsIgnoreCase("testOperation canceled") || 
					  			exception.getMessage().equalsIgnoreCase("User canceled log in.")))
			 {
				 // A cancellation seen through the exception message only clears fbLogin; the
				 // FaceBookCallBack is not told.
				 Log.e("test false value", "testing");
				 fbLogin=false;
			 }
			 else{
			 // If the session is not open yet, this state change does nothing.
			 if (session.isOpened()) {
				 
				 // Permissions are read from the active session rather than the one passed in;
				 // e.g. a session holding only email lacks basic_info, so read permissions are
				 // requested first.
				 List<String> permissions = Session.getActiveSession().getPermissions();
				 
				 if(!isSubsetOf(PERMISSIONS, permissions)){
					    Session.NewPermissionsRequest newPermissionsRequest = new Session
					        .NewPermissionsRequest(mActivity, PERMISSIONS)
					        .setRequestCode(100);
					    session.requestNewReadPermissions(newPermissionsRequest);
					}
					else
					if(!isSubsetOf(PUBLISH_PEMISSIONS, permissions)){
							    // Reached only once both read permissions are present; the user
							    // lookup below follows only when all three permissions are held.
							    Session.NewPermissionsRequest newPermissionsRequest = new Session
							        .NewPermissionsRequest(mActivity,PUBLISH_PEMISSIONS)
							        .setRequestCode(100);
							    session.requestNewPublishPermissions(newPermissionsRequest);
							}
					
					else
					Request.executeMeRequestAsync(session,
							  new Request.GraphUserCallback() {

							    @Override
							    public void onCompleted(GraphUser user, Response response) {

							      // A null user reports the fixed text "error"; otherwise
							      // onSuccess receives the user's raw Graph JSON as a string.
							      if(user!=null)
							      {
							       faceBookCallBack.onSuccess(user.getInnerJSONObject().toString());
							       
							       
							      }
							      else
							      {
							       faceBookCallBack.onError("error");
							      }
							    }

							  });
		}
	}}});
	}

	/**
	 * Uploads the bitmap as a JPEG at quality 100 to the current user's photos, with strMsg as its
	 * message, asynchronously.
	 */
	public void postImageOnWall(Activity activity,Bitmap bitmap,String strMsg)
	{
		try
		{
		Session session = Session.getActiveSession();

		// Without an active session it reports session_null at once and sends no request.
		if (null != session) {

			Bundle postParams = new Bundle();

			ByteArrayOutputStream stream = new ByteArrayOutputStream();

			if (null != bitmap) bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

			byte[] byteArray = stream.toByteArray();

			// With a null bitmap neither picture nor message is added, so the POST carries an
			// empty bundle.
			if (null != bitmap) {

				postParams.putByteArray("picture", byteArray); // storing bitmap
				// in postParams
				postParams.putString("message", strMsg); // storing string msg
				// to be set in
				// comments
			}

			// A refused post reaches onError with the Graph's message; otherwise onSuccess gets an
			// empty string.
			Request.Callback callback = new Request.Callback() {

				@Override
				public void onCompleted(Response response) {
					if (response.getError() != null) {
						faceBookCallBack.onError(response.getError().getErrorMessage());
					} else {
						faceBookCallBack.onSuccess("");
					}
				}
			};
			Request request = new Request(session, "me/photos",
					postParams, HttpMethod.POST, callback);
			Log.e("share on fb response: ", "" + request);

			// RequestAsyncTask runs the request off the UI thread; the callback above then fires
			// with the response.
			RequestAsyncTask task = new RequestAsyncTask(request);
			task.execute(); 

		}else
		{
			Log.e("session invalid", "session invalid");
			faceBookCallBack.onError("session_null");
		}
		}catch(Exception e)
		{
			// Exceptions here are only printed, so faceBookCallBack receives neither onSuccess nor
			// onError.
			e.printStackTrace();
		}
	}


	/**
	 * Logs the Base64 SHA-1 digest of each signing certificate of the com.evtato.activity package,
	 * the form Facebook uses for key hashes. A missing package or digest algorithm is ignored
	 * silently.
	 */
	public void generateFBKeyHash()
	{
		try 
		{
			PackageInfo info;
			info = mActivity.getPackageManager().getPackageInfo("com.evtato.activity", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md;
				// The algorithm name SHA selects SHA-1; a fresh digest per signature keeps each
				// logged hash to one certificate.
				md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.e("", "***************************");
				Log.e("KeyHash:", "key hash: "+Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}

		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}


	}


	/**
	 * Opens a session and, once it is open, asks for the email read permission and fetches the
	 * user. It logs the email, id, picture URL and username; no FaceBookCallBack method is called.
	 */
	public void faceBookLogin()
	{
		Session.openActiveSession(mActivity, true, new Session.StatusCallback() {

			// callback when session changes state
			@SuppressWarnings("deprecation")
			@Override	
			public void call(final Session session, SessionState state, Exception exception) {
				if (session.isOpened()) {

					// make request to the /me API
					Session.NewPermissionsRequest newPermissionsRequest = new Session
							.NewPermissionsRequest(mActivity, Arrays.asList("email"));
					session.requestNewReadPermissions(newPermissionsRequest);

					// The /me request is sent without waiting for the permission request, so the
					// email property is checked for null before use.
					Request.newMeRequest(session, new Request.GraphUserCallback() {

						// callback after Graph API response with user object
						@Override
						public void onCompleted(GraphUser user, Response response) {
							// Cleared whenever the /me response arrives, whether or not a user
							// came back.
							Constants.FACEBOOK_LOGIN=false;
							if (user != null) {
								if((user.getProperty("email"))!=null){
									Log.e("Enmail",(user.getProperty("email").toString()));
								}
								Log.e("Id",(user.getId()));

								// Built only for logging; type=large asks the Graph for the large
								// picture size.
								String val_img_Fb = "http://graph.facebook.com/"
										+ user.getId() + "/picture?type=large";
								Log.e("image path",val_img_Fb);

								if(user.getUsername()!=null)
									Log.e("name", ""+user.getUsername());

							}
						}
					}).executeAsync();
				}
			}
		});
	}

	/**
	 * Rebuilt by each getFacebookPost call and shared through the single instance, so callers see
	 * the latest fetch.
	 */
	public List<TwitterBean> listOfFacebookData;

	/**
	 * Wall feed request asking only for the from, message and created_time fields of each post.
	 */
	private static final String GET_FB_WALL = "https://graph.facebook.com/248055798663/feed?fields=from,message,created_time&access_token=YOUR_APP_ID|YOUR_APP_SECRET";

	/**
	 * Turns a past date into a short relative label by dividing the elapsed seconds step by step.
	 * E.g. 90000 s becomes 1500 m, then 25 h, then 1 day, giving "1 d ago", and 45 s gives "45 s
	 * ago". Days 8 to 29 become weeks (14 days gives "2 w ago") while exactly 7 stays "7 d ago".
	 * From 30 days on, integer division gives months, and 12 months or more become years.
	 */
	public static String dateDiff(java.util.Date date) {

		long milis = date.getTime();

		Log.e("date is: ", date.toString() + "millis: " + milis);

		// getTimeInMillis is epoch time, so the locale passed here does not change the difference.
		Calendar cal = Calendar.getInstance(java.util.Locale.getDefault());
		long current_time = cal.getTimeInMillis();
		// Integer division truncates, so 1999 ms counts as 1 s.
		long elapsed_time = (current_time - milis) / 1000; // This is in seconds

		// Setup our formatting to make the String look nice and shortened
		String msg = "";
		String ago = "ago";

		if (elapsed_time >= 60) { // Minutes

			elapsed_time = elapsed_time / 60;
			if (elapsed_time >= 60) { // Hours

				elapsed_time = elapsed_time / 60;
				if (elapsed_time >= 24) { // Days

					elapsed_time = elapsed_time / 24;
					if (elapsed_time >= 30) { // Months

						elapsed_time = elapsed_time / 30;
						if (elapsed_time >= 12) { // Years

							elapsed_time = elapsed_time / 12;
							msg = " y ";
						} else {
							msg = " mo ";
						}
					} else if (elapsed_time > 7) { // Weeks

						elapsed_time = elapsed_time / 7;
						msg = " w ";
					} else {
						msg = " d ";
					}

				} else {
					msg = " h ";
				}
			} else {
				msg = " m ";
			}
		} else if (elapsed_time <= 1) {
			// Also taken for zero or negative elapsed time, i.e. dates in the future.
			return "just now";
		} else if (elapsed_time > 1) {
			msg = " s ";
		}

		// Assign the current elapsed time to the msg so we can display it and modify it later on
		msg = elapsed_time + msg;
		msg = msg + ago;
		return msg;

	}

	/**
	 * Keeps only posts that have a message, and each kept post costs a blocking profile-picture
	 * download. JSON and I/O errors propagate.
	 */
	public List<TwitterBean> getFacebookPost() throws JSONException, IOException {

		// The catch only adds a stack trace before rethrowing the IOException.
		try
		{
			String url = GET_FB_WALL; 
			URL u = new URL(url);
			HttpURLConnection myURLConnection = (HttpURLConnection) u.openConnection();
			// HttpURLConnection throws an IOException from getInputStream for HTTP error statuses,
			// so an error response ends the call instead of yielding an empty list.
			myURLConnection.setRequestMethod("GET");
			myURLConnection.connect();

			// Reset before reading, so after a failed fetch the public field holds an empty list,
			// not the previous result.
			listOfFacebookData=new ArrayList<TwitterBean>();
			if(myURLConnection.getInputStream()!= null)
			{
				InputStream inputStream = myURLConnection.getInputStream();
				String mResponse = NetworkUtils.convertStreamToString(inputStream);
				inputStream.close();
				myURLConnection.disconnect();
				JSONObject jObj = new JSONObject(mResponse);
				JSONArray jArray = jObj.getJSONArray("data");
				for (int i = 0; i < jArray.length(); i++) {  
					JSONObject subObject = jArray.getJSONObject(i);
					if(subObject.has("message"))
					{
						// A kept post without a from object throws JSONException and aborts the
						// whole fetch.
						JSONObject fromObject = subObject.getJSONObject("from");

						TwitterBean singleItem = new TwitterBean();

						// One profile picture, 250 pixels wide, is fetched per kept post, even
						// when the same author appears again.
						String val_img_Fb = "https://graph.facebook.com/" + fromObject.getString("id") + "/picture?width=250";
						URL img_valueFb = new URL(val_img_Fb);
						InputStream pictureStream = img_valueFb.openConnection().getInputStream();
						// decodeStream returns null for data it cannot decode, so the bean may get
						// a null image.
						Bitmap mIcon_val_Fb = BitmapFactory.decodeStream(pictureStream);
						pictureStream.close();

						// created_time is parsed by DateUtils and turned into a label such as "3 h
						// ago" at fetch time, so it does not update later.
						String dateOfFb = dateDiff(DateUtils.getFormattedDate(subObject.getString("created_time")));
						System.out.println(dateOfFb);
						// TwitterBean fields hold the Facebook data: author name, post text,
						// relative time and the decoded picture.
						singleItem.setUserName(fromObject.getString("name"));
						singleItem.setTwittContent(subObject.getString("message"));
						singleItem.setTwittTime(dateOfFb);
						singleItem.setImageUrl(mIcon_val_Fb);

						listOfFacebookData.add(singleItem);
					}

				}
				Log.e("RESPONSESSS",mResponse); 
		}
		}

		catch( IOException e ) {
			e.printStackTrace();
			throw e;
		}
		return listOfFacebookData;

	}
		
		/**
		 * Repeats generateFBKeyHash's lookup, hashing and logging, ignoring a missing package or
		 * algorithm in the same way.
		 */
		public void generateFBKeyHash1()
		{
			try 
			{
				PackageInfo info;
				info = mActivity.getPackageManager().getPackageInfo("com.evtato.activity", PackageManager.GET_SIGNATURES);
				for (Signature signature : info.signatures) {
					MessageDigest md;
					md = MessageDigest.getInstance("SHA");
					md.update(signature.toByteArray());
					Log.e("", "***************************");
					Log.e("KeyHash:", "key hash: "+Base64.encodeToString(md.digest(), Base64.DEFAULT));
				}

			} catch (PackageManager.NameNotFoundException e) {

			} catch (NoSuchAlgorithmException e) {

			}


		}
		

}
