/*
 * Binds a list of video entries to rows in a list view. Each row shows an asynchronously loaded
 * thumbnail, using the application's video display options, along with the published time, author
 * name and title. Tapping the thumbnail opens the entry's link through an ACTION_VIEW intent.
 * Binding the last row calls the registered FetchMoreVideosListener, and the next page arrives
 * through addMoreData, which appends to the same list that getCount and getView read.
 */
package com.evtato.adater;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtato.activity.EvtaToApplication;
import com.evtato.activity.R;
import com.evtato.bean.YouTubeBean;
import com.evtato.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class YouTubeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Backing list for getCount and getView; addMoreData grows it in place.
	 */
	private ArrayList<YouTubeBean> mYouTubeList;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private FetchMoreVideosListener moreVideosListener;


	public YouTubeAdapter(Context context,
			ArrayList<YouTubeBean> YouTubeList) {
		super();
		this.context = context;
		this.mYouTubeList = YouTubeList;
		this.imageLoader = ImageLoader.getInstance();
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Starts with an empty list, so getCount returns 0 until addMoreData supplies entries.
	 */
	public YouTubeAdapter(
			Context context) {
		super();
		this.context = context;
		this.mYouTubeList = new ArrayList<YouTubeBean>();
		this.imageLoader = ImageLoader.getInstance();
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mYouTubeList.size();
	}

	public FetchMoreVideosListener getMoreVideosListener() {
		return moreVideosListener;
	}

	public void setMoreVideosListener(FetchMoreVideosListener moreVideosListener) {
		this.moreVideosListener = moreVideosListener;
	}

	/**
	 * Returns the position itself rather than the bean; read mYouTubeList directly to get the
	 * entry.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		final ViewHolder holder;
		final YouTubeBean bean = mYouTubeList.get(position);

		// Only new rows are inflated; the holder is stored as the view's tag so recycled rows skip
		// the findViewById lookups.
		if (convertView == null) {

			rowView = inflater.inflate(R.layout.inflate_you_tube_view, parent,
					false);
			holder = new ViewHolder();
			holder.mImage = (ImageView) rowView.findViewById(R.id.imageView_youtube);
			holder.mTitle = (TextView) rowView.findViewById(R.id.article_heading);
			holder.mTime = (TextView) rowView.findViewById(R.id.article_time);
			holder.mContent = (TextView) rowView.findViewById(R.id.article_content);

			rowView.setTag(holder);

		} else {

			holder = (ViewHolder) rowView.getTag();

		}

		// Every bind sets the current bean's URL, so a recycled ImageView never keeps an earlier
		// row's thumbnail request.
		imageLoader.displayImage(bean.getYoutube_thumb_Image(),
				holder.mImage,
				((EvtaToApplication) context.getApplicationContext())
						.getVideoImageDisplayOptions());

		holder.mTime.setText(bean.getYoutube_Published());
		holder.mTitle.setText(bean.getYoutube_author_Name());
		holder.mContent.setText(bean.getYoutube_Title());

		// A new listener replaces the old one on each bind; it captures the final bean, so a
		// recycled row opens its current entry's link.
		holder.mImage.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Uri uri = Uri.parse(bean.getYoutube_Link());
				Logger.error(uri+"");
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(uri);
				context.startActivity(i);			

			}

		});

		// Reaching the last row asks the listener for the next page
		if (position == getCount()-1) {
			// With no listener set, the list stops at what is loaded. The call repeats each time
			// the last row is bound again, for example when scrolling back to it.
			if (moreVideosListener != null) 
				moreVideosListener.fetchMoreVideos();
		}
		return rowView;

	}

	/**
	 * Appends in place, or adopts the caller's list if none exists. Example: 20 entries plus 15
	 * gives getCount 35, and binding position 34 asks for the next page.
	 */
	public void addMoreData(ArrayList<YouTubeBean> moreYouTubeList) {
		if(mYouTubeList != null)
			mYouTubeList.addAll(moreYouTubeList);
		else 
			mYouTubeList = moreYouTubeList;

	}

	public interface FetchMoreVideosListener{
		void fetchMoreVideos();
	}

	private static class ViewHolder {
		public TextView mContent;
		public ImageView mImage;
		public TextView mTime;
		public TextView mTitle;
	}

}
