/*
 * One tweet as DatabaseHelper stores it: a numeric id that is the table's primary key and sets the
 * read order, the creation Date, the text, and the author's id, name, screen name and picture.
 * addTwitterData calls getTime on the date, so it must be set before saving.
 */
package com.evtato.bean;

import java.util.Date;

public class TwitterBeanClass {
	private Date dateCreated;
	private String tweetText;
	private String userId;
	private String userName;
	private String profilePic;
	private String screenName;
	/**
	 * A long, to match the INTEGER primary key column.
	 */
	private long id;

	public Date getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	public String getTweetText() {
		return tweetText;
	}

	public void setTweetText(String tweetText) {
		this.tweetText = tweetText;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getProfilePic() {
		return profilePic;
	}

	public void setProfilePic(String profilePic) {
		this.profilePic = profilePic;
	}

	public String getScreenName() {
		return screenName;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
