/* Stand-in for the Facebook SDK 3 Response: the Graph's answer to one Request. */
package com.facebook;

import com.facebook.model.GraphUser;

public class Response {
	private final GraphUser graphUser;

	Response(GraphUser graphUser) {
		this.graphUser = graphUser;
	}

	GraphUser getGraphUser() {
		return graphUser;
	}
}
