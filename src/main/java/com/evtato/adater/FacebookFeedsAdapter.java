/*
 * Binds Facebook feed entries to rows that reuse the tweet row layout. Each row shows the profile
 * picture, feed text, a relative time from DateUtils.dateDiff and the upper-cased user name, with
 * the share button hidden. Binding the last row calls FetchMoreFeedsListener, and setList replaces
 * the data only with a non-empty list.
 */
package com.evtato.adater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtato.activity.R;
import com.evtato.bean.FacebookBeanClass;
import com.evtato.utils.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FacebookFeedsAdapter extends BaseAdapter {
	
	private Context context;
	private List<FacebookBeanClass> feedList;
	private ImageLoader imageLoader;
	private FetchMoreFeedsListener moreFeedsListener;
	private LayoutInflater inflater;

	public FetchMoreFeedsListener getMoreFeedsListener() {
		return moreFeedsListener;
	}

	public void setMoreFeedsListener(FetchMoreFeedsListener moreFeedsListener) {
		this.moreFeedsListener = moreFeedsListener;
	}

	public FacebookFeedsAdapter(Context contxt,List<FacebookBeanClass> feedList) {
		context = contxt;
		this.feedList = feedList;
		imageLoader = ImageLoader.getInstance();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		
		return feedList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the feed bean; the entry is read
		// from the list at that index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View rowView, ViewGroup parent) {
		final FacebookBeanClass bean = feedList.get(position);

		ViewHolder holder;
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.inflate_twitter_views, parent,false);
			holder = new ViewHolder();

			holder.mImageUser = (ImageView) rowView
					.findViewById(R.id.img_view_twitt);
			holder.mContent = (TextView) rowView
					.findViewById(R.id.twitt_text_view_twitt);
			holder.mTime = (TextView) rowView.findViewById(R.id.twitt_text_time_view);
			holder.mUserName = (TextView) rowView
					.findViewById(R.id.twitt_text_name_view);
			holder.mshareBtn = (ImageView) rowView.findViewById(R.id.iv_shareBtn);
			
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}		
		
		imageLoader.displayImage(bean.getProfilePic(), holder.mImageUser);		
		// Null or empty feed text is shown as an empty string.
		holder.mContent.setText(TextUtils.isEmpty(bean.getFeedText())?"":bean.getFeedText());		
		holder.mTime.setText(DateUtils.dateDiff(bean.getDateCreated()));		
		// Requires a non-null user name, since toUpperCase is called on it directly.
		holder.mUserName.setText(bean.getUserName().toUpperCase());
		// Hidden on every bind because the layout has the button, so a recycled row never shows
		// it.
		holder.mshareBtn.setVisibility(View.GONE);

		// With 25 feeds, binding position 24 calls fetchMoreFeeds, and again each time that row is
		// rebound.
		if(position == getCount()-1)
		{
			if(moreFeedsListener!=null)
			{
				moreFeedsListener.fetchMoreFeeds();
			}
				
		}
		
		
		holder.mshareBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
			}
			
		});
		

		return rowView;
	}

	/**
	 * Null or empty lists are ignored, so the current feed stays.
	 */
	public void setList(ArrayList<FacebookBeanClass> feedsList) {
		if(feedsList!=null&&feedsList.size()>0)
		{
			feedList = feedsList;
		}
		
	}

	private static class ViewHolder {
		public TextView mUserName;
		public TextView mTime;
		public TextView mContent;
		public ImageView mImageUser;
		public ImageView mshareBtn;

	}
	public interface FetchMoreFeedsListener
	{
		void fetchMoreFeeds();
	}

}
