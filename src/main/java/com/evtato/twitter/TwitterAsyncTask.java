/*
 * Loads a user's timeline on a background thread, downloads each tweet author's profile image into
 * a Bitmap, and turns each status into a TwitterBean holding the text, the author name and a short
 * age label from dateDiff. A progress dialog blocks the screen from onPreExecute until
 * onPostExecute. onPostExecute passes the list to the listener or, when the background step
 * returned null, the message saved in errorMessage. Any failure, including a single image
 * download, discards the whole list.
 */
package com.evtato.twitter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.evtato.bean.TwitterBean;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import twitter4j.Twitter;
import twitter4j.TwitterException;

/**
 * A null result signals failure; a non-null list, even an empty one, signals success.
 */
public class TwitterAsyncTask extends AsyncTask<Void, Void, List<TwitterBean>> {
    private Context context;
    private Twitter twitter;
    private String user;
    private ProgressDialog dialog;
    private int statusesSize = 0;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs after it on the
     * main thread.
     */
    private String errorMessage = "";
    /**
     * May be null, in which case results and errors are dropped without notice.
     */
    private OnTweetsFetchedListener mTweetsFetchedListener = null;

    public TwitterAsyncTask(Context context, Twitter twitter, String user, OnTweetsFetchedListener tweetsFetchedListener) {
        this.context = context;
        this.twitter = twitter;
        this.user = user;
        this.mTweetsFetchedListener = tweetsFetchedListener;
    }

    public interface OnTweetsFetchedListener {
        public void onTweetsFetched(List<TwitterBean> tweets);

        public void onError(Object error);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new ProgressDialog(context);
        dialog.show();
        dialog.setMessage("Loading Please Wait...");
        dialog.setCancelable(false);
    }

    @Override
    protected List<TwitterBean> doInBackground(Void... params) {

        try {
            List<TwitterBean> list = new ArrayList<TwitterBean>();

            // Fetches the user's timeline by screen name with twitter4j's default page size,
            // blocking on the worker thread.
            List<twitter4j.Status> statuses = twitter.getUserTimeline(user);
            statusesSize = statuses.size();

            twitter4j.Status status;
            TwitterBean data;

            for (int i = 0; i < statusesSize; i++) {
                status = statuses.get(i);
                data = new TwitterBean();

                // One blocking download per status, done in order, so the same author's image is
                // fetched again for every tweet.
                URL newurl = new URL(status.getUser().getProfileImageURL());

                InputStream imageStream = newurl.openConnection().getInputStream();
                // decodeStream returns null for data it cannot decode, so a bean may hold a null
                // image.
                Bitmap mIcon_val = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                data.setImageUrl(mIcon_val);

                String dateOfTwitt = dateDiff(status.getCreatedAt());

                data.setTwittContent(status.getText());
                data.setUserName(status.getUser().getName());
                data.setTwittTime(dateOfTwitt);

                list.add(data);
            }


            errorMessage = "SUCCESS";
            return list;

        } catch (TwitterException te) {
            te.printStackTrace();
            // Prefixing the empty string turns a null message into the text null rather than a
            // null reference.
            errorMessage = "" + te.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = "" + e.getMessage();
        }

        return null;
    }

    @Override
    protected void onPostExecute(List<TwitterBean> result) {
        dialog.dismiss();

        if (mTweetsFetchedListener != null) {
            if (result != null) {
                mTweetsFetchedListener.onTweetsFetched(result);
            } else {
                mTweetsFetchedListener.onError(errorMessage);
            }
        }

        super.onPostExecute(result);
    }

    /**
     * Returns the largest nonzero unit of the gap from now as y, mo, w, d, h, m or s, or just now
     * when the gap is under one second. Because of abs, future dates are labelled the same way as
     * past ones.
     */
    public static String dateDiff(Date date) {
        long oldMillis = date.getTime();
        long currMillis = System.currentTimeMillis();
        long diff = Math.abs(currMillis - oldMillis);

        // Hours, minutes and seconds are the remainders within a day, an hour and a minute. A gap
        // of 90,061,000 ms gives 1 h, 1 m and 1 s, with one day left over.
        int hours = (int) ((diff / (1000 * 60 * 60)) % 24);
        int minutes = (int) ((diff / (1000 * 60)) % 60);
        int seconds = (int) (diff / 1000) % 60;

        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Years, months and days are read from the difference taken as a date after the epoch, in
        // UTC, so the device's zone adds nothing.
        c.setTimeInMillis(diff);

        // A 40-day gap lands on 10 February 1970, giving years 0, months 1 and days 9, so the
        // label is 1mo; months follow calendar lengths, not 30 days.
        int years = c.get(Calendar.YEAR) - 1970;
        int months = c.get(Calendar.MONTH);
        int days = c.get(Calendar.DAY_OF_MONTH) - 1;
        int weeks = 0;
        // Weeks count only from 8 to 29 days, so exactly 7 days reads 7d, while 15 days gives
        // weeks 2 and the label 2w.
        if (days > 7 && days < 30) {
            weeks = days / 7;
        }

        // Checks run from the largest unit down and return the first nonzero one, so a gap of 1
        // day and 3 hours reads 1d.
        if (years > 0)
            return years + ("y");
        else if (months > 0)
            return months + ("mo");
        else if (weeks > 0 && weeks <= 4)
            return weeks + ("w");
        else if (days > 0)
            return days + ("d");
        else if (hours > 0)
            return hours + ("h");
        else if (minutes > 0)
            return minutes + ("m");
        else if (seconds > 0)
            return seconds + ("s");
        else
            return "just now";
    }
}
