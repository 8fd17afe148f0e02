/*
 * Caches tweets and Facebook posts in two SQLite tables through SQLiteOpenHelper. The helper
 * creates the tables on first open and calls onUpgrade when DATABASE_VERSION rises. The writers
 * map a bean's fields to columns and insert with replace, so saving the same id twice overwrites
 * the row rather than adding a second one. The readers fetch a whole table in one query and
 * rebuild beans from it. Dates are stored as epoch milliseconds, saved with getTime and rebuilt
 * with new Date.
 */
package com.evtato.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evtato.bean.FacebookBeanClass;
import com.evtato.bean.TwitterBeanClass;

import java.util.ArrayList;
import java.util.Date;

/**
 * Stores the fetched tweets and Facebook page posts for the Social tab, newest first.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "evtato.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade, which drops both tables and loses every
	 * cached row.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_TWEETS = "tweets";
	private static final String TABLE_FEEDS = "facebook_feeds";

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The tweet id is an INTEGER PRIMARY KEY, so it is SQLite's rowid and sorts numerically.
		db.execSQL("CREATE TABLE " + TABLE_TWEETS + " (id INTEGER PRIMARY KEY, created INTEGER,"
				+ " text TEXT, user_id TEXT, user_name TEXT, profile_pic TEXT, screen_name TEXT)");
		// Post ids are text keys, and created holds epoch milliseconds for sorting.
		db.execSQL("CREATE TABLE " + TABLE_FEEDS + " (id TEXT PRIMARY KEY, created INTEGER,"
				+ " text TEXT, user_id TEXT, user_name TEXT, profile_pic TEXT, next_page_token TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// There is no migration; every row is discarded and onCreate rebuilds the tables empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_TWEETS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FEEDS);
		onCreate(db);
	}

	public void addTwitterData(TwitterBeanClass bean) {
		ContentValues values = new ContentValues();
		values.put("id", bean.getId());
		// A null date throws NullPointerException here before anything is written, so callers must
		// set it.
		values.put("created", bean.getDateCreated().getTime());
		values.put("text", bean.getTweetText());
		values.put("user_id", bean.getUserId());
		values.put("user_name", bean.getUserName());
		values.put("profile_pic", bean.getProfilePic());
		values.put("screen_name", bean.getScreenName());
		// CONFLICT_REPLACE removes the row with the same id and inserts the new one, so saving
		// tweet 42 twice leaves one row with the later values.
		getWritableDatabase().insertWithOnConflict(TABLE_TWEETS, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void addFeedData(FacebookBeanClass bean) {
		ContentValues values = new ContentValues();
		values.put("id", bean.getId());
		values.put("created", bean.getDateCreated().getTime());
		values.put("text", bean.getFeedText());
		values.put("user_id", bean.getUserId());
		values.put("user_name", bean.getUserName());
		values.put("profile_pic", bean.getProfilePic());
		values.put("next_page_token", bean.getNextPageToken());
		getWritableDatabase().insertWithOnConflict(TABLE_FEEDS, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Deletes every row in the posts table and leaves the tweets as they are.
	 */
	public void clearFaceBookFeedsDatabase() {
		getWritableDatabase().delete(TABLE_FEEDS, null, null);
	}

	public ArrayList<TwitterBeanClass> getTwitterData() {
		ArrayList<TwitterBeanClass> list = new ArrayList<TwitterBeanClass>();
		// Sorted by id, highest first; Twitter ids grow over time, so the newest tweet comes
		// first.
		Cursor cursor = getReadableDatabase().query(TABLE_TWEETS, null, null, null, null, null,
				"id DESC");
		while (cursor.moveToNext()) {
			TwitterBeanClass bean = new TwitterBeanClass();
			// getColumnIndexOrThrow throws IllegalArgumentException for an unknown column name, so
			// these names must match onCreate.
			bean.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
			// The stored milliseconds become a Date again, undoing getTime in addTwitterData.
			bean.setDateCreated(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("created"))));
			bean.setTweetText(cursor.getString(cursor.getColumnIndexOrThrow("text")));
			bean.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("user_id")));
			bean.setUserName(cursor.getString(cursor.getColumnIndexOrThrow("user_name")));
			bean.setProfilePic(cursor.getString(cursor.getColumnIndexOrThrow("profile_pic")));
			bean.setScreenName(cursor.getString(cursor.getColumnIndexOrThrow("screen_name")));
			list.add(bean);
		}
		cursor.close();
		return list;
	}

	public ArrayList<FacebookBeanClass> getFeedData() {
		ArrayList<FacebookBeanClass> list = new ArrayList<FacebookBeanClass>();
		// Posts are sorted by their stored time because their text ids carry no order: a post
		// saved at 2000 ms comes before one at 1000 ms.
		Cursor cursor = getReadableDatabase().query(TABLE_FEEDS, null, null, null, null, null,
				"created DESC");
		while (cursor.moveToNext()) {
			FacebookBeanClass bean = new FacebookBeanClass();
			bean.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
			bean.setDateCreated(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("created"))));
			bean.setFeedText(cursor.getString(cursor.getColumnIndexOrThrow("text")));
			bean.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("user_id")));
			bean.setUserName(cursor.getString(cursor.getColumnIndexOrThrow("user_name")));
			bean.setProfilePic(cursor.getString(cursor.getColumnIndexOrThrow("profile_pic")));
			// Each row keeps the paging token it was saved with, so every post read back carries
			// its own token.
			bean.setNextPageToken(cursor.getString(cursor.getColumnIndexOrThrow("next_page_token")));
			list.add(bean);
		}
		cursor.close();
		return list;
	}
}
