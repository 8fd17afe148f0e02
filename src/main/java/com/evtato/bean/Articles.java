/*
 * The reply for an article list: the CommonBean status fields plus a list of ArticleBean, which is
 * null until set.
 */
package com.evtato.bean;

import java.util.ArrayList;

public class Articles extends CommonBean {
	private ArrayList<ArticleBean> mArticleBean;

	public ArrayList<ArticleBean> getmArticleBean() {
		return mArticleBean;
	}

	public void setmArticleBean(ArrayList<ArticleBean> mArticleBean) {
		this.mArticleBean = mArticleBean;
	}
}
