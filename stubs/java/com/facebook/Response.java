/* Stand-in for the Facebook SDK 3 Response: the Graph's answer to one Request. */
package com.facebook;

import com.facebook.model.GraphUser;

public class Response {
	private final GraphUser graphUser;
	private final FacebookRequestError error;

	Response(GraphUser graphUser, FacebookRequestError error) {
		this.graphUser = graphUser;
		this.error = error;
	}

	GraphUser getGraphUser() {
		return graphUser;
	}

	/** Null when the Graph answered the request. */
	public FacebookRequestError getError() {
		return error;
	}
}
