/* Stand-in for the Facebook SDK 3 session states (see Session). */
package com.facebook;

public enum SessionState {
	CREATED, OPENED, OPENED_TOKEN_UPDATED, CLOSED_LOGIN_FAILED
}
