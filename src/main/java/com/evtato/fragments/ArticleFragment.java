/*
 * Shows the article list one server page at a time. onCreateView wires the adapter's end-of-list
 * callback to PagingFragment.loadMore and asks for page 1, and HandleArticleResponse appends each
 * page that is accepted.
 */
package com.evtato.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evtato.activity.R;
import com.evtato.adater.ArticleAdapter;
import com.evtato.bean.Articles;

/**
 * The Articles tab.
 */
public class ArticleFragment extends PagingFragment implements ArticleAdapter.loadMoreListener {
	private ArticleAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_articel_fragment, container, false);
		mAdapter = new ArticleAdapter(getActivity());
		mAdapter.setLoadMoreListener(this);
		((ListView) view.findViewById(R.id.lstViewArticles)).setAdapter(mAdapter);
		// The first page is requested as soon as the view exists; later pages come only through
		// the adapter's loadMore calls.
		requestPage(1);
		return view;
	}

	@Override
	protected String getMethodName() {
		return "article";
	}

	public void HandleArticleResponse(Articles articles) {
		// pageArrived returns false for a failed or empty page and marks paging as finished, so
		// nothing is added then.
		if (pageArrived(articles, articles.getmArticleBean())) {
			mAdapter.addMoreData(articles.getmArticleBean());
			mAdapter.notifyDataSetChanged();
		}
	}
}
