/*
 * Callback contract for handing an untyped asynchronous result back to a caller.
 */
package com.evtato.facebook;

public interface AsyncTaskCallback {

	public void onResponseReceived(Object result);

}
