/*
 * Fetches a page's posts from the Graph API feed endpoint in the background and stores them
 * through DatabaseHelper. onPreExecute marks the feed service as running in UserPrefrence and
 * records the start time. doInBackground chooses the mode from serviceType: 0 and 2 clear the
 * stored feed and fetch the first page, while 1 fetches posts older than the id token. Only posts
 * with a message that are authored by the page itself are stored, each tagged with the next-page
 * token. onPostExecute broadcasts "Feeds Fetched" and clears the running flag.
 */
package com.evtato.asyncTasks;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.evtato.bean.FacebookBeanClass;
import com.evtato.db.DatabaseHelper;
import com.evtato.prefs.UserPrefrence;
import com.evtato.utils.DateUtils;
import com.evtato.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookFeedsAsynctask extends AsyncTask<String, String, String> {

	private Context context;
	/**
	 * -1 matches no branch, so nothing is fetched, but the broadcast is still sent.
	 */
	private int serviceType = -1;
	private UserPrefrence prefrence;
	private DatabaseHelper dbhelper;

	/**
	 * Used only when serviceType is 1, where it is appended after "until=" in the load-more URL.
	 */
	private String id;
	private String PAGE_ID = "248055798663";
	private String APP_ID = "YOUR_FACEBOOK_APP_ID";
	private String APP_SECRET_KEY = "YOUR_FACEBOOK_APP_SECRET";
	/**
	 * The pipe in this token is percent-encoded to %7C before each request in
	 * fetchFaceBookPageFeed.
	 */
	private String APP_ACCESS_TOKEN = APP_ID + "|" + APP_SECRET_KEY;
	/**
	 * The first page asks for 25 posts; a load-more request asks for 20.
	 */
	private String FACEBOOK_FIRSTPAGE_URL = "https://graph.facebook.com/v2.0/" + PAGE_ID + "/feed?fields=from,message,created_time&access_token=" + APP_ACCESS_TOKEN + "&limit=25";
	private String FACEBOOK_LOADMORE_URL = "https://graph.facebook.com/v2.0/"+PAGE_ID+"/feed?fields=from,message,created_time&access_token="+APP_ACCESS_TOKEN+"&limit=20&until="; // + "LAST_FEED_ID"

	public FacebookFeedsAsynctask(Context context, int serviceType, String id) {
		this.context = context;
		prefrence = new UserPrefrence(context);
		dbhelper = new DatabaseHelper(context);
		this.serviceType = serviceType;
		this.id = id;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Set on the UI thread before the background work begins; onPostExecute is the only place
		// that clears the flag.
		prefrence.SetFeedServiceRunning(true);
		prefrence.setFeedTime(System.currentTimeMillis());
	}

	@Override
	protected String doInBackground(String... args) {

		try {
			// For modes 0 and 2 the table is cleared before the network call, so a failed fetch
			// leaves it empty until the next run.
			String feedResponse = null;
			// 0: first fetch, 1: load more, 2: refetch
			if (serviceType == 0) {
				dbhelper.clearFaceBookFeedsDatabase();
				feedResponse = fetchFaceBookPageFeed(null);
				parseFacebookFeedsData(feedResponse);
				Logger.error("service type 0 paging set");
			}
			else if (serviceType == 1) {
				feedResponse = fetchFaceBookPageFeed(id);
				parseFacebookFeedsData(feedResponse);
				Logger.error("service type 1 paging set");
			}
			else  if(serviceType == 2){
				dbhelper.clearFaceBookFeedsDatabase();
				feedResponse = fetchFaceBookPageFeed(null);
				parseFacebookFeedsData(feedResponse);
				Logger.error("service type 2 paging set");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The result is always null; onPostExecute does not read it.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Sent whether or not the fetch succeeded, so receivers learn the outcome only by
		// re-reading the database.
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("Feeds Fetched");
		context.sendBroadcast(broadcastIntent);
		prefrence.SetFeedServiceRunning(false);
	}

	/**
	 * A null or empty token selects the first-page URL. Otherwise the token is appended, so "123"
	 * ends the URL with "&until=123". Any exception returns "", which the parser treats as nothing
	 * to parse.
	 */
	private String  fetchFaceBookPageFeed(String LastFeedID) {
		try {
			String url;
			if (TextUtils.isEmpty(LastFeedID)) {

				url = FACEBOOK_FIRSTPAGE_URL.replace("|", "%7C");
			}
			else {

				url = (FACEBOOK_LOADMORE_URL+LastFeedID).replace("|", "%7C");
			}

			// 30000 ms applies to both the connect and the read timeout.
			return getJSON(url, 30000);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Returns the stored beans, or null for empty input or a JSON error. A missing "paging" object
	 * throws before the loop, so nothing is stored. An error inside the loop keeps the rows
	 * already written to the database.
	 */
	private List<FacebookBeanClass> parseFacebookFeedsData(String feedsResponse) {
		try {
			if( ! TextUtils.isEmpty(feedsResponse)){
				List<FacebookBeanClass> list = new ArrayList<FacebookBeanClass>();
				JSONObject jObj = new JSONObject(feedsResponse);
				JSONArray jArray = jObj.getJSONArray("data");
				JSONObject paging = jObj.getJSONObject("paging");

				for(int i =0;i<jArray.length();i++){ 
					JSONObject object = jArray.getJSONObject(i);
					// Posts without a message are skipped, as are posts whose author id differs
					// from PAGE_ID (compared case-insensitively).
					if(object.has("message")){
						JSONObject fromObject = object.getJSONObject("from");
						if(fromObject.getString("id").equalsIgnoreCase(PAGE_ID)){
							FacebookBeanClass bean = new FacebookBeanClass();
							String imageUrl = "https://graph.facebook.com/"+fromObject.getString("id")+"/picture?width=250";
							Date date = DateUtils.getFormattedDate(object.getString("created_time"));

							bean.setUserId(fromObject.getString("id"));
							bean.setUserName(fromObject.getString("name"));
							bean.setFeedText(object.getString("message"));
							bean.setDateCreated(date);
							bean.setProfilePic(imageUrl);
							bean.setId(object.getString("id"));
							// Every stored post carries the text after the last '=' of the next
							// link; "...&until=123" gives "123". The last page has no next link.
							if( ! TextUtils.isEmpty(paging.optString("next"))){
								String nextTokenURl = paging.getString("next");
								nextTokenURl = nextTokenURl.substring(nextTokenURl.lastIndexOf("=")+1, nextTokenURl.length());
								bean.setNextPageToken(nextTokenURl);
							}
							else
								bean.setNextPageToken("");

							dbhelper.addFeedData(bean);
							list.add(bean);
						}
					}
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}

	/**
	 * Returns the body, with each line followed by "\n", only for status 200 or 201. Any other
	 * status, a malformed URL or an IOException returns null, which the parser handles like an
	 * empty response. The finally block always disconnects.
	 */
	public String getJSON(String url, int timeout) {
		HttpURLConnection c = null;
		try {
			URL u = new URL(url);
			c = (HttpURLConnection) u.openConnection();
			c.setRequestMethod("GET");
			c.setRequestProperty("Content-length", "0");
			c.setUseCaches(false);
			c.setAllowUserInteraction(false);
			c.setConnectTimeout(timeout);
			c.setReadTimeout(timeout);
			c.connect();
			int status = c.getResponseCode();

			switch (status) {
			case 200:
			case 201:
				BufferedReader br = new BufferedReader(
						new InputStreamReader(c.getInputStream()));
				StringBuilder sb = new StringBuilder();
				String line;
				while ((line = br.readLine()) != null) {
					sb.append(line + "\n");
				}
				br.close();
				return sb.toString();
			}

		} catch (MalformedURLException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (c != null) {
				c.disconnect();
			}
		}
		return null;
	}

}
