/*
 * Holds one tweet for display: its text, author name and time as strings, and the author's picture
 * as a ready Bitmap.
 */
package com.evtato.bean;

import android.graphics.Bitmap;

public class TwitterBean {
	private Bitmap imageUrl;
	private String twittContent;
	private String userName;
	private String twittTime;

	public void setImageUrl(Bitmap imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTwittContent() {
		return twittContent;
	}

	public void setTwittContent(String twittContent) {
		this.twittContent = twittContent;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setTwittTime(String twittTime) {
		this.twittTime = twittTime;
	}
}
