/*
 * Stand-in for the Facebook SDK 3 Request. "me" is answered by the signed-in account (see
 * Session); every other path is POSTed to the Graph at https://graph.facebook.com/, with its
 * Bundle parameters as a form (byte arrays as files); a refusal comes back as the Response's error.
 */
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

import java.io.ByteArrayInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Request {
	private static final String GRAPH_URL = "https://graph.facebook.com/";

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final Callback callback;

	/**
	 * The httpMethod argument is ignored in this stub: every path but "me" is POSTed, whereas the
	 * real Request sends the method it is given.
	 */
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod,
			Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters == null ? new Bundle() : parameters;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, new Callback() {
			@Override
			public void onCompleted(Response response) {
				callback.onCompleted(response.getGraphUser(), response);
			}
		});
	}

	public static RequestAsyncTask executeMeRequestAsync(Session session, GraphUserCallback callback) {
		return newMeRequest(session, callback).executeAsync();
	}

	public RequestAsyncTask executeAsync() {
		RequestAsyncTask task = new RequestAsyncTask(this);
		task.execute();
		return task;
	}

	Response executeAndWait() {
		if (session == null || !session.isOpened()) {
			return new Response(null, new FacebookRequestError("The session is not open"));
		}
		// This stub answers "me" from Session.getAccount() without calling the Graph, unlike the
		// real Request, which fetches the user.
		if ("me".equals(graphPath)) {
			return new Response(new GraphUser(Session.getAccount()), null);
		}
		try {
			HttpPost post = new HttpPost(GRAPH_URL + graphPath);
			MultipartEntity form = new MultipartEntity();
			for (String key : parameters.keySet()) {
				Object value = parameters.get(key);
				form.addPart(key, value instanceof byte[]
						? new InputStreamBody(new ByteArrayInputStream((byte[]) value), "image/jpeg", key + ".jpg")
						: new StringBody(String.valueOf(value)));
			}
			post.setEntity(form);
			HttpResponse response = new DefaultHttpClient().execute(post);
			String body = EntityUtils.toString(response.getEntity());
			if (response.getStatusLine().getStatusCode() != 200) {
				return new Response(null, new FacebookRequestError(
						new JSONObject(body).getJSONObject("error").getString("message")));
			}
			// The body of a successful answer is dropped in this stub, unlike the real Response,
			// which carries it.
			return new Response(null, null);
		} catch (Exception e) {
			return new Response(null, new FacebookRequestError(e.toString()));
		}
	}

	void deliver(Response response) {
		if (callback != null) {
			callback.onCompleted(response);
		}
	}

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}
}
