/*
 * Holds one article as plain strings, dates and times included, with no parsing or checks. Any
 * field stays null until its setter runs. Articles carries a list of these beside the status
 * fields from CommonBean.
 */
package com.evtato.bean;

public class ArticleBean {
	private String date;
	private String aricleId;
	private String articleDescription;
	private String articleTime;
	private String articleSource;
	private String articleStatus;
	private String articleTitle;
	private String articleType;
	private String articleImage;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setAricleId(String aricleId) {
		this.aricleId = aricleId;
	}

	public String getArticleDescription() {
		return articleDescription;
	}

	public void setArticleDescription(String articleDescription) {
		this.articleDescription = articleDescription;
	}

	public void setArticleTime(String articleTime) {
		this.articleTime = articleTime;
	}

	public void setArticleSource(String articleSource) {
		this.articleSource = articleSource;
	}

	public void setArticleStatus(String articleStatus) {
		this.articleStatus = articleStatus;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public void setArticleType(String articleType) {
		this.articleType = articleType;
	}

	/**
	 * Returned as stored, so a caller that loads it as an image must allow for null or empty.
	 */
	public String getArticleImage() {
		return articleImage;
	}

	public void setArticleImage(String articleImage) {
		this.articleImage = articleImage;
	}
}
