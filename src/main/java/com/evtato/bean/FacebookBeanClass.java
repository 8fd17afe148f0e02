/*
 * One Facebook post as DatabaseHelper stores it: the text, the author's id, name and picture, the
 * creation time as a Date, the post id used as the table's text key, and a paging token.
 * addFeedData calls getTime on the date, so it must be set before the bean is saved.
 */
package com.evtato.bean;

import java.util.Date;

public class FacebookBeanClass {
	private String userId;
	private String userName;
	private String feedText;
	private Date dateCreated;
	private String profilePic;
	private String id;
	private String nextPageToken;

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

	public String getFeedText() {
		return feedText;
	}

	public void setFeedText(String feedText) {
		this.feedText = feedText;
	}

	public Date getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	public String getProfilePic() {
		return profilePic;
	}

	public void setProfilePic(String profilePic) {
		this.profilePic = profilePic;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNextPageToken() {
		return nextPageToken;
	}

	public void setNextPageToken(String nextPageToken) {
		this.nextPageToken = nextPageToken;
	}
}
