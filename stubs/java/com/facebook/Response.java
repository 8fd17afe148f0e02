/* Stand-in for the Facebook SDK 3 Response: the Graph's answer to one Request. */
package com.facebook;

import com.facebook.model.GraphUser;

public class Response {
	private final GraphUser graphUser;
	private final String rawResponse;

	Response(GraphUser graphUser, String rawResponse) {
		this.graphUser = graphUser;
		this.rawResponse = rawResponse;
	}

	GraphUser getGraphUser() {
		return graphUser;
	}

	public String getRawResponse() {
		return rawResponse;
	}
}
