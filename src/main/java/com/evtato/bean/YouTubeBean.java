/*
 * One video entry as plain strings: author, description, duration, link, rating, thumbnail image,
 * title and publish time. Nothing is parsed or checked here, and each field stays null until set.
 */
package com.evtato.bean;

public class YouTubeBean {
	private String youtube_author_Name;
	private String youtube_Desc;
	/**
	 * Duration is text, so it can't be added up or compared without parsing.
	 */
	private String youtube_Duration;
	private String youtube_Link;
	private String youtube_Rating;
	private String youtube_thumb_Image;
	private String youtube_Title;
	/**
	 * Publish time stays as the text it was set with; anything that sorts or formats it must parse
	 * it first.
	 */
	private String youtube_Published;

	public String getYoutube_author_Name() {
		return youtube_author_Name;
	}

	public void setYoutube_author_Name(String youtube_author_Name) {
		this.youtube_author_Name = youtube_author_Name;
	}

	public void setYoutube_Desc(String youtube_Desc) {
		this.youtube_Desc = youtube_Desc;
	}

	public void setYoutube_Duration(String youtube_Duration) {
		this.youtube_Duration = youtube_Duration;
	}

	public String getYoutube_Link() {
		return youtube_Link;
	}

	public void setYoutube_Link(String youtube_Link) {
		this.youtube_Link = youtube_Link;
	}

	public void setYoutube_Rating(String youtube_Rating) {
		this.youtube_Rating = youtube_Rating;
	}

	public String getYoutube_thumb_Image() {
		return youtube_thumb_Image;
	}

	public void setYoutube_thumb_Image(String youtube_thumb_Image) {
		this.youtube_thumb_Image = youtube_thumb_Image;
	}

	public String getYoutube_Title() {
		return youtube_Title;
	}

	public void setYoutube_Title(String youtube_Title) {
		this.youtube_Title = youtube_Title;
	}

	public String getYoutube_Published() {
		return youtube_Published;
	}

	public void setYoutube_Published(String youtube_Published) {
		this.youtube_Published = youtube_Published;
	}
}
