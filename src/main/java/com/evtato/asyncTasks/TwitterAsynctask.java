/*
 * Fetches up to 20 tweets from a user's timeline in the background with the given Twitter client
 * and stores each one through DatabaseHelper. onPreExecute marks the tweet service as running and
 * records the start time. serviceType selects the Paging: the first page, tweets up to id, or
 * tweets newer than id. Plain tweets are stored with their author's details, and retweets are
 * stored under a name parsed from the text. onPostExecute broadcasts "Tweets Fetched" with the
 * user as an extra and clears the running flag.
 */
package com.evtato.asyncTasks;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.evtato.bean.TwitterBeanClass;
import com.evtato.db.DatabaseHelper;
import com.evtato.prefs.UserPrefrence;
import com.evtato.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Paging;
import twitter4j.Twitter;
import twitter4j.TwitterException;

public class TwitterAsynctask extends AsyncTask <String, String, String>{

	private Context context;
	private String user;
	private Twitter twitter;
	private UserPrefrence prefrence;
	private DatabaseHelper dbhelper;
	/**
	 * -1 matches no branch and keeps the default Paging(1, 20), the same as mode 0.
	 */
	private int serviceType = -1;
	private int statusesSize = 0;

	/**
	 * Tweet id bounding the page: the maxId for mode 1 and the sinceId for mode 2.
	 */
	private long id;

	public TwitterAsynctask(Context context,Twitter twitter, String user, int serviceType,long id){
		this.context = context;
		this.prefrence =new UserPrefrence(context);
		this.twitter = twitter;
		this.user = user;
		this.dbhelper = new DatabaseHelper(context);
		this.serviceType = serviceType;
		this.id = id;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		prefrence.SetTweetServiceRunning(true);
		prefrence.setTweetTime(System.currentTimeMillis());
	}

	@Override
	protected String doInBackground(String... args) {
		twitter4j.Status status = null;

		try {
			ArrayList<TwitterBeanClass> mBeanData = new ArrayList<TwitterBeanClass>();
			Paging paging = new Paging(1, 20);
			// 0: first fetch, 1: older tweets up to id, 2: newer tweets since id
			if(serviceType == 0){
				paging = new Paging(1, 20);
				Logger.error("service type 0 paging set");

			}
			else  if(serviceType == 1){
				// sinceId 1 and maxId id; maxId is inclusive, so the page starts with tweet id
				// itself.
				paging = new Paging(1, 20, 1L, id);
				Logger.error("service type 1 paging set");
			}
			else  if(serviceType == 2){
				// sinceId id asks only for tweets newer than id.
				paging = new Paging(1, 20, id);
				Logger.error("service type 2 paging set");
			}

			List<twitter4j.Status> statuses = twitter.getUserTimeline(user,paging);
			statusesSize = statuses.size();
			int start = 0;
			// the first status of a load-more page is the one already shown
			if(serviceType == 1)
				start = 1;

			for ( int i = start; i < statusesSize; i++) {
				status = statuses.get(i);
				// If tweet id appears anyway, the loop stops there, dropping it and every older
				// status after it.
				if(serviceType == 2  && status.getId()== id)
					break;
				TwitterBeanClass obj;
				if(!status.isRetweet()){
					obj = new TwitterBeanClass();
					obj.setDateCreated(status.getCreatedAt());
					obj.setTweetText(status.getText());
					obj.setUserId(status.getUser().getId()+"");
					obj.setUserName(status.getUser().getName());
					obj.setProfilePic(status.getUser().getProfileImageURL());		
					obj.setScreenName(user);
					obj.setId(status.getId());
					mBeanData.add(obj);
					dbhelper.addTwitterData(obj);
				}
				else{
					obj = new TwitterBeanClass();
					obj.setDateCreated(status.getCreatedAt());
					obj.setTweetText(status.getText());
					// The user id is the original author's, taken from the retweeted status.
					obj.setUserId(status.getRetweetedStatus().getUser().getId()+"");

					// A retweet's user name is the second space-separated word ("RT @name: ...")
					// without its '@' and colon. Text with no space throws, and the outer catch
					// ends the loop with earlier rows kept.
					String [] userNamesArray = status.getText().split(" ");
					String userName = userNamesArray[1].replace(":", "");
					// Only a second word starting with '@' sets the user and screen name.
					// Otherwise the user name stays null and the row is skipped below. Example:
					// "RT @name: hi" splits to "@name:", then becomes "@name", then "name".
					if(userName.startsWith("@")){
						userName =  userName.substring(1);
						obj.setUserName(userName);
						obj.setScreenName(user);

					}
					obj.setId(status.getId());
					if(obj.getUserName() != null && obj.getUserName().length() > 0){

						mBeanData.add(obj);
						// Insert errors on retweet rows are swallowed so the loop continues; on a
						// plain tweet an insert error reaches the outer catch and ends the loop.
						try{ dbhelper.addTwitterData(obj); } 
						catch (Exception e) {}
					}
				}
			}	

		} catch (TwitterException te) {
			te.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}


		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Intent broadcastIntent = new Intent();
		// The extra key matches the action name and carries the user whose timeline was fetched.
		broadcastIntent.putExtra("Tweets Fetched", user);
		broadcastIntent.setAction("Tweets Fetched");
		context.sendBroadcast(broadcastIntent);
		prefrence.SetTweetServiceRunning(false);
	}

}
