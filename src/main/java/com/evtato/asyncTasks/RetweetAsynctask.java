/*
 * Retweets one tweet by id with twitter4j, using the access token stored through TwitterApps. If
 * no token exists, execute runs TwitterApps authorization first and starts the retweet when it
 * completes. The inner task shows a progress dialog, calls retweetStatus, and maps the outcome to
 * a status string and a message. onPostExecute hides the dialog and shows a toast only for SUCCESS
 * or TOO_MANY_REQUESTS.
 */
package com.evtato.asyncTasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.evtato.twitter.TwitterApps;
import com.evtato.utils.ToastUtils;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

public class RetweetAsynctask {
	private Context context;
	private ProgressDialog mProgressDialog;
	private TwitterApps twitt;
	/**
	 * Written on the background thread and read in onPostExecute after doInBackground returns.
	 */
	private String message = "";

	/**
	 * A single task instance; an AsyncTask can execute only once, so each RetweetAsynctask
	 * supports one execute call.
	 */
	private AsyncTask <String,Void,String> mTask = new AsyncTask<String,Void,String>() {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog();
		}

		@Override
		protected String doInBackground(String... params) {
			String status = null;
			try {
				Twitter twitter = twitterOf(twitt);

				// params[0] must be a decimal tweet id; Long.parseLong throws
				// NumberFormatException otherwise, and the TwitterException handler below does not
				// catch it.
				twitter4j.Status retweet = twitter.retweetStatus(Long.parseLong(params[0]));

				if(retweet.isRetweet()){

					message = "Retweet Successfull";
					status = "SUCCESS";
				}
				else {
					message = "Retweet Failed";
					status = "ERROR";
				}
			} catch(TwitterException te) {
				te.printStackTrace();

				// 403 is treated as the tweet having been retweeted already
				if( 403 == te.getStatusCode()) {

					message = "Already Retweeted this Tweet";
					status = "TOO_MANY_REQUESTS";
				}
				else {
					// Any other error yields ERROR, which onPostExecute does not toast, so this
					// message is not shown.
					message = te.getLocalizedMessage();
					status = "ERROR";
				}
			}

			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			hideDialog();
			if(context != null && (result.equalsIgnoreCase("SUCCESS")|| result.equalsIgnoreCase("TOO_MANY_REQUESTS")))
				ToastUtils.showToast(context,message, 1000);

		}
	};

	/**
	 * A Twitter client with the app's keys and the access token stored by TwitterApps.
	 */
	public static Twitter twitterOf(TwitterApps twitt) {
		// Builds a new configuration and client on every call from the token and secret held by
		// twitt.
		ConfigurationBuilder cb = new ConfigurationBuilder();
		cb.setDebugEnabled(true)
		.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY")
		.setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET")
		.setOAuthAccessToken(twitt.getO_Auth_Token())
		.setOAuthAccessTokenSecret(twitt.getO_Auth_Secret());
		TwitterFactory tf = new TwitterFactory(cb.build());
		return tf.getInstance();
	}

	public RetweetAsynctask(Context contex){
		this.context = contex;
		this.twitt = new TwitterApps(context, "YOUR_TWITTER_CONSUMER_KEY",
				"YOUR_TWITTER_CONSUMER_SECRET");

	}

	/**
	 * setListener replaces any listener already on twitt. On failure, onTwitterError shows the
	 * error text for 2000 ms and no retweet is attempted.
	 */
	public void execute(final String tweet_id){
		if(twitt.hasAccessToken()){
			mTask.execute(tweet_id);
		}

		else {
			twitt.setListener(new TwitterApps.TwDialogListener() {

				@Override
				public void onTwitterError(String value) {

					ToastUtils.showToast(context, value, 2000);

				}

				@Override
				public void onComplete(String value) {

					mTask.execute(tweet_id);
				}
			});
			twitt.authorize(); 
		}
	}
	/**
	 * The dialog is created lazily on first show; hideDialog does nothing if it was never created
	 * or is not showing.
	 */
	protected void showDialog(){
		if(mProgressDialog == null)
			setProgressDialog();
		mProgressDialog.show();
	}
	protected void hideDialog(){
		if(mProgressDialog != null){
			if(mProgressDialog.isShowing()){
				mProgressDialog.dismiss();
			}
		}
	}
	private void setProgressDialog(){
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage("Posting Retweet.");
	}
}
