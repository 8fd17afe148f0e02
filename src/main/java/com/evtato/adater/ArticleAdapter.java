/*
 * Feeds a list view with article rows showing title, date, an optional description and an optional
 * picture loaded through Universal Image Loader with the application's article display options.
 * Binding the last row calls the registered loadMoreListener, and addMoreData appends a further
 * page to the same list. Tapping a picture opens it in a cancelable full-screen dialog built by
 * showArticleImage.
 */
package com.evtato.adater;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtato.activity.EvtaToApplication;
import com.evtato.activity.R;
import com.evtato.bean.ArticleBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class ArticleAdapter extends BaseAdapter {
	private Context context;
	private DisplayImageOptions imageOptions;
	private ArrayList<ArticleBean> mArticleBeanList;
	private loadMoreListener loadMoreListener;
	public loadMoreListener getLoadMoreListener() {
		return loadMoreListener;
	}
	public void setLoadMoreListener(loadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}
	private LayoutInflater inflater;
	/**
	 * Starts with an empty list. getApplicationContext() must be a EvtaToApplication, or the
	 * cast throws ClassCastException.
	 */
	public ArticleAdapter(Context contxt) {
		context = contxt;
		mArticleBeanList = new ArrayList<ArticleBean>();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageOptions = ((EvtaToApplication)contxt.getApplicationContext()).getArticleImageDisplayOptions();
	}
	
	/**
	 * Keeps the caller's list by reference, so addMoreData later appends into that same list
	 * object.
	 */
	public ArticleAdapter(Context contxt, ArrayList<ArticleBean> mArticleBeansList) {
		context = contxt;
		mArticleBeanList = mArticleBeansList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageOptions = ((EvtaToApplication)contxt.getApplicationContext()).getArticleImageDisplayOptions();
	}

	@Override
	public int getCount() {
		return mArticleBeanList.size();
	}

	@Override
	public ArticleBean getItem(int position) {
		return mArticleBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View rowView, ViewGroup parent) {
		final ArticleBean bean = mArticleBeanList.get(position);

		ViewHolder holder;
		// Fresh rows inflate the layout once and cache their four child views in a ViewHolder set
		// as the tag. Recycled rows read that holder back.
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.inflate_article_view, parent,
					false);
			holder = new ViewHolder();

			holder.mImage = (ImageView) rowView
					.findViewById(R.id.imageView_article);
			holder.mTitle = (TextView) rowView
					.findViewById(R.id.article_heading);
			holder.mTime = (TextView) rowView.findViewById(R.id.article_time);
			holder.mContent = (TextView) rowView
					.findViewById(R.id.article_content);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		String content = bean.getArticleDescription();
		String image = bean.getArticleImage();
		// Every branch sets both visibilities because a recycled row keeps what the previous
		// article left. A row that showed a picture and is rebound to a text-only article must
		// hide its image, or the old picture stays. The image URL is the fixed server prefix plus
		// the bean's path.
		if(!TextUtils.isEmpty(content)&&!TextUtils.isEmpty(image))
		{
			
			
			holder.mImage.setVisibility(View.VISIBLE);
			holder.mContent.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					"http://content-server.example" + bean.getArticleImage(),
					holder.mImage, imageOptions);
			
			holder.mContent.setText(bean.getArticleDescription());
			
			
		}
		else
			if(!TextUtils.isEmpty(image))
			{
				holder.mImage.setVisibility(View.VISIBLE);
				holder.mContent.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(
						"http://content-server.example" + bean.getArticleImage(),
						holder.mImage, imageOptions);
			}
		else
			if(!TextUtils.isEmpty(content))
			{
				holder.mImage.setVisibility(View.GONE);
				holder.mContent.setVisibility(View.VISIBLE);
				holder.mContent.setText(bean.getArticleDescription());
				
			}
		else
			{
				holder.mImage.setVisibility(View.GONE);
				holder.mContent.setVisibility(View.GONE);
			}
		
		
		holder.mTime.setText(bean.getDate());
		holder.mTitle.setText(bean.getArticleTitle());

		// Reassigned on every bind so it opens this row's picture, not the one the recycled view
		// showed before.
		holder.mImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				showArticleImage("http://content-server.example" + bean.getArticleImage());
				
			}
		});
		// With 20 articles, binding position 19 calls loadMore, and it fires again whenever that
		// last row is rebound.
		if(position == getCount()-1)
		{
			if(loadMoreListener!=null)
			{
				loadMoreListener.loadMore();
			}
				
		}
		

		return rowView;
	}
	/**
	 * Appends in place, or adopts the given list when none is held. It does not call
	 * notifyDataSetChanged, so new rows appear only after that is called.
	 */
	public void addMoreData(ArrayList<ArticleBean> articleBeans)
	{
		if(mArticleBeanList!=null)
		mArticleBeanList.addAll(articleBeans);
		else
			mArticleBeanList = articleBeans;
			
	}

	private static class ViewHolder {
		public TextView mTitle;
		public TextView mContent;
		public TextView mTime;
		public ImageView mImage;
	}
	/**
	 * Loads the picture into a zoomable PhotoView in a transparent dialog, and the cross button or
	 * back closes it.
	 */
	private void  showArticleImage(String url)
	{
		final Dialog dialog = new Dialog(context,R.style.transparent_background_dialog);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.fullview_of_animation);
		PhotoView mImage = (PhotoView) dialog.findViewById(R.id.phv_imageView_article);
		Button btnCross  =(Button) dialog.findViewById(R.id.cross);
		ImageLoader.getInstance().displayImage(url, mImage, imageOptions);
		btnCross.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				dialog.cancel();
			}
		});
		
		dialog.show();
		
	}
	/**
	 * Called with no arguments when the last row is bound; EventAdapter uses the same interface
	 * for its paging.
	 */
	public interface loadMoreListener
	{
		public void loadMore();
	}

}
