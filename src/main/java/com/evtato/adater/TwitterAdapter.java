/*
 * Binds tweets to rows showing profile picture, text, relative time from DateUtils.dateDiff and
 * the upper-cased screen name, plus a share button that retweets. Rows cache views in a ViewHolder
 * tag. Binding the last row calls FetchMoreTweets for the next page, and setList replaces the data
 * only with a non-empty list.
 */
package com.evtato.adater;

import android.content.Context;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtato.activity.R;
import com.evtato.asyncTasks.RetweetAsynctask;
import com.evtato.bean.TwitterBeanClass;
import com.evtato.network.NetworkUtils;
import com.evtato.utils.DateUtils;
import com.evtato.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TwitterAdapter extends BaseAdapter {
	private Context context;
	private List<TwitterBeanClass> twitterList;
	private ImageLoader imageLoader;
	private FetchMoreTweets fetchMoreTweets;
	private LayoutInflater inflater;

	public FetchMoreTweets getFetchMoreTweets() {
		return fetchMoreTweets;
	}

	public void setFetchMoreTweets(FetchMoreTweets fetchMoreTweets) {
		this.fetchMoreTweets = fetchMoreTweets;
	}

	public TwitterAdapter(Context contxt,List<TwitterBeanClass> twitterList) {
		context = contxt;
		this.twitterList = twitterList;
		imageLoader = ImageLoader.getInstance();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return twitterList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer rather than the tweet.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View rowView, ViewGroup parent) {
		final TwitterBeanClass bean = twitterList.get(position);

		ViewHolder holder;
		// Fresh rows inflate the layout and cache their five child views in the holder, and
		// recycled rows read it back from the tag.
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
		holder.mContent.setText(TextUtils.isEmpty(bean.getTweetText())?"":bean.getTweetText());		
		holder.mTime.setText(DateUtils.dateDiff(bean.getDateCreated()));		
		// Requires a non-null screen name, since toUpperCase is called on it directly.
		holder.mUserName.setText(bean.getScreenName().toUpperCase());
		
		// With 30 tweets, binding position 29 calls fetchMoreTwitts, and again whenever that last
		// row is rebound.
		if(position == getCount()-1)
		{
			if(fetchMoreTweets!=null)
			{
				fetchMoreTweets.fetchMoreTwitts();
			}
				
		}
		
		
		// On tap, connectivity is checked first. When online, it starts a RetweetAsynctask with
		// the tweet id turned into a string by joining it to an empty string. Otherwise it shows
		// the internet error toast. The listener is reassigned each bind, so a recycled row
		// retweets its current tweet.
		holder.mshareBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				if(NetworkUtils.isInternetOn(context))
				{
				 RetweetAsynctask retweetAsynctask = new RetweetAsynctask(context);
				 retweetAsynctask.execute(""+bean.getId());
				}
				else
					ToastUtils.showToast(context,context.getString( R.string.internet_error), 2000);
			}
				
			
			
		});
		

		return rowView;
	}

	/**
	 * Null or empty lists are ignored, leaving the current tweets in place. Refreshing the view is
	 * left to the caller.
	 */
	public void setList(ArrayList<TwitterBeanClass> tweetsList) {
		if(tweetsList!=null&&tweetsList.size()>0)
		{
			twitterList = tweetsList;
		}
		
	}

	private static class ViewHolder {
		public TextView mUserName;
		public TextView mTime;
		public TextView mContent;
		public ImageView mImageUser;
		public ImageView mshareBtn;

	}
	public interface FetchMoreTweets
	{
		void fetchMoreTwitts();
	}
	private class CustomMatchFilter implements Linkify.MatchFilter
	{

	    @Override
	    public boolean acceptMatch(CharSequence s, int start, int end)
	    {
	    	return false;
	    }

	}

}
