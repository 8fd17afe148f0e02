/*
 * The reply for the video list: the CommonBean status fields plus a list of YouTubeBean, which is
 * null until set.
 */
package com.evtato.bean;

import java.util.ArrayList;

public class YouTube extends CommonBean {
	private ArrayList<YouTubeBean> mYouTubeBean;

	public ArrayList<YouTubeBean> getmYouTubeBean() {
		return mYouTubeBean;
	}

	public void setmYouTubeBean(ArrayList<YouTubeBean> mYouTubeBean) {
		this.mYouTubeBean = mYouTubeBean;
	}
}
