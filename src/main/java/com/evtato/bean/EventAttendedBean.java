/*
 * One person attending an event, held as plain strings for id, email, image and name. EventBean
 * keeps a list of these, and each field stays null until it is set.
 */
package com.evtato.bean;

public class EventAttendedBean {
	private String userId;
	private String userEmail;
	private String userImage;
	private String userName;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
