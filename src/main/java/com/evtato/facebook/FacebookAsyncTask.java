/*
 * Fetches the Facebook wall feed on a background thread while a non-cancelable progress dialog
 * covers the activity, then reports to the listener on the UI thread. onPreExecute shows the
 * dialog. doInBackground asks the shared FacebookService instance for posts and records any
 * failure text. onPostExecute dismisses the dialog, then calls onFeedsFetched with the list or
 * onError with that text; a null listener means nothing is reported.
 */
package com.evtato.facebook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.evtato.bean.TwitterBean;

import java.util.List;

public class FacebookAsyncTask extends AsyncTask<Void, Void, List<TwitterBean>> {


	private Activity context;
	private OnFacebookFeedsListener mfeedsFetchedListener;
	private String errorMessage;
	private ProgressDialog dialog;
	List<TwitterBean> listOfFb;
	
	public FacebookAsyncTask(Activity context,OnFacebookFeedsListener feedsFetchedListener) {
		this.context = context;
		this.errorMessage = "";
		this.mfeedsFetchedListener = feedsFetchedListener;
	}

	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(context);
		dialog.show();
		dialog.setMessage("Loading Please Wait...");
		dialog.setCancelable(false);
		super.onPreExecute();
	}

	@Override
	protected List<TwitterBean> doInBackground(Void... params) {
		try {
			// getInstance(context) returns the existing shared instance when one exists, so the
			// activity it holds may not be this task's context.
			listOfFb = FacebookService.getInstance(context).getFacebookPost();
			errorMessage = "SUCCESS";
			return listOfFb;
		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = "" + e.getMessage();
		}
		// A null result makes onPostExecute report errorMessage, the failure that stopped the fetch.
		return null;
	}

	@Override
	protected void onPostExecute(List<TwitterBean> result) {
		dialog.dismiss();
        if(mfeedsFetchedListener != null){
        	if(result != null){
        		mfeedsFetchedListener.onFeedsFetched(result);
        	}else{
        		mfeedsFetchedListener.onError(errorMessage);
        	}
        }
		super.onPostExecute(result);
	}

	public interface OnFacebookFeedsListener
	{
		public void onFeedsFetched(List<TwitterBean> feeds);

		public void onError(Object error);

	}
}
