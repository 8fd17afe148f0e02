/*
 * Sends one JSON body by HTTP POST with a fresh DefaultHttpClient and returns the reply as a
 * string.
 */
package com.evtato.network;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class NetworkConnection {

	/**
	 * POSTs the JSON to the URL and returns the body, or the name of the exception that stopped
	 * it, as NetworkCall.callSignUPWS does.
	 */
	public static String networkHit(JSONObject json, String url) {
		// On failure, response holds the exception's simple name instead of a body, so callers get
		// a string either way and must tell the two apart themselves.
		String response;
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost(url);
			StringEntity entity = new StringEntity(json.toString(), "UTF-8");
			// The body is the JSON text in UTF-8, labelled application/json.
			entity.setContentType("application/json");
			post.setEntity(entity);
			HttpResponse httpResponse = client.execute(post);
			response = EntityUtils.toString(httpResponse.getEntity());
		} catch (UnsupportedEncodingException e) {
			response = "UnsupportedEncodingException";
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			response = "ClientProtocolException";
			e.printStackTrace();
		} catch (IOException e) {
			response = "IOException";
			e.printStackTrace();
		} catch (ParseException e) {
			response = "ParseException";
			e.printStackTrace();
		}
		// A new client is made per call, so its connections are shut down here on both the success
		// path and the failure path.
		client.getConnectionManager().shutdown();
		return response;
	}
}
