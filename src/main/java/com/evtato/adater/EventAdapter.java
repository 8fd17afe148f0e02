/*
 * Binds events to rows with title, description, day, month and three attendance choices: going,
 * not going and maybe. The highlighted choice comes from the bean's status string. Tapping a
 * choice either opens SignInActivity when UserPrefrence reports no login, shows a toast when that
 * choice is already active, or hands the row position, event id and choice number to the hosting
 * EventListFragment's eventAttendStatus. Binding the last row calls the shared
 * ArticleAdapter.loadMoreListener for paging, and setList replaces the data only with a non-empty
 * list.
 */
package com.evtato.adater;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtato.activity.R;
import com.evtato.activity.SignInActivity;
import com.evtato.bean.EventBean;
import com.evtato.fragments.EventListFragment;
import com.evtato.prefs.UserPrefrence;
import com.evtato.utils.ToastUtils;

import java.util.List;

public class EventAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Must be an EventListFragment, because each logged-in choice click casts it to that type. Any
	 * other fragment throws ClassCastException on that tap.
	 */
	private Fragment hostingFragment = null;
	/**
	 * Read on each click, not at bind time, so a login that happens after the row was drawn counts
	 * on the next tap.
	 */
	private UserPrefrence mPrefernces ;
	private List<EventBean> mEventBeanList;
	private ArticleAdapter.loadMoreListener loadMoreListener;
	public ArticleAdapter.loadMoreListener getLoadMoreListener() {
		return loadMoreListener;
	}
	public void setLoadMoreListener(ArticleAdapter.loadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}
	private LayoutInflater inflater;

	public EventAdapter(Context contxt, List<EventBean> eventBeansList,Fragment fragment) {
		context = contxt;
		mEventBeanList = eventBeansList;
		hostingFragment = fragment;
		mPrefernces =  new UserPrefrence(contxt);

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The list given to the constructor must not be null, since its size is read directly here
		// and setList never replaces it with null.
		return mEventBeanList.size();
	}

	@Override
	public EventBean getItem(int position) {
		return mEventBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View rowView, ViewGroup parent) {
		final EventBean bean = mEventBeanList.get(position);

		ViewHolder holder;
		// Finds all thirteen child views once per inflated row and keeps them in the holder tag,
		// so recycled rows skip the lookups.
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.inflate_events_list, parent,
					false);
			holder = new ViewHolder();
			holder.mTitle = (TextView) rowView.findViewById(R.id.txv_title);
			holder.mContent = (TextView) rowView
					.findViewById(R.id.txv_title_detail);
			holder.mDate = (TextView) rowView.findViewById(R.id.txv_date);
			holder.mMonth = (TextView) rowView.findViewById(R.id.txv_month);
			holder.mYes = (TextView) rowView.findViewById(R.id.txv_yes);
			holder.mNo = (TextView) rowView.findViewById(R.id.txv_no);
			holder.mMayBe = (TextView) rowView.findViewById(R.id.txv_maybe);
			holder.imgYes = (ImageView) rowView.findViewById(R.id.img1);
			holder.imgNo = (ImageView) rowView.findViewById(R.id.img2);
			holder.imgMayBe = (ImageView) rowView.findViewById(R.id.img3);
			holder.rl_Yes = (RelativeLayout) rowView.findViewById(R.id.rl_yes);
			holder.rl_No = (RelativeLayout) rowView.findViewById(R.id.rl_no);
			holder.rl_MayBe = (RelativeLayout) rowView.findViewById(R.id.rl_maybe);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		// Set on every bind, since a recycled row still holds the previous event's text.
		holder.mTitle.setText(bean.getEventtitle());
		holder.mContent.setText(bean.getEventDesc());
		holder.mDate.setText(bean.getDate());
		holder.mMonth.setText(bean.getMonth());
		
		
		
		// eventGoing
		// Rows are recycled, so every choice starts gray and the branches below mark the active one.
		holder.imgYes.setImageResource(R.drawable.going_normal_list);
		holder.imgNo.setImageResource(R.drawable.not_going_normal_list);
		holder.imgMayBe.setImageResource(R.drawable.maybe_normal_list);
		holder.mYes.setTextColor(context.getResources().getColor(R.color.gray));
		holder.mNo.setTextColor(context.getResources().getColor(R.color.gray));
		holder.mMayBe.setTextColor(context.getResources().getColor(R.color.gray));
		if(!TextUtils.isEmpty(bean.getEventStatus()))
		{
			// Judging by the drawables, "1" is going, "2" is not going and "3" is maybe. The
			// active choice gets the active icon and colour, and the other two get gray. Any other
			// value, empty included, leaves all three gray.
			if(bean.getEventStatus().equalsIgnoreCase("1"))
			{
				holder.imgYes.setImageResource(R.drawable.going_active_list);
				holder.imgNo.setImageResource(R.drawable.not_going_normal_list);
				holder.imgMayBe.setImageResource(R.drawable.maybe_normal_list);
				holder.mYes.setTextColor(context.getResources().getColor(R.color.goingActivetxtColor));
				holder.mNo.setTextColor(context.getResources().getColor(R.color.gray));
				holder.mMayBe.setTextColor(context.getResources().getColor(R.color.gray));


			}
			else 
				if(bean.getEventStatus().equalsIgnoreCase("2"))
				{
					holder.imgYes.setImageResource(R.drawable.going_normal_list);
					holder.imgNo.setImageResource(R.drawable.not_going_active_list);
					holder.imgMayBe.setImageResource(R.drawable.maybe_normal_list);
					holder.mYes.setTextColor(context.getResources().getColor(R.color.gray));
					holder.mNo.setTextColor(context.getResources().getColor(R.color.goingActivetxtColor));
					holder.mMayBe.setTextColor(context.getResources().getColor(R.color.gray));

				}
			else
				if(bean.getEventStatus().equalsIgnoreCase("3"))
				{
					holder.imgYes.setImageResource(R.drawable.going_normal_list);
					holder.imgNo.setImageResource(R.drawable.not_going_normal_list);
					holder.imgMayBe.setImageResource(R.drawable.maybe_active_list);
					holder.mYes.setTextColor(context.getResources().getColor(R.color.gray));
					holder.mNo.setTextColor(context.getResources().getColor(R.color.gray));
					holder.mMayBe.setTextColor(context.getResources().getColor(R.color.goingActivetxtColor));
				}
		}
		// Each choice listener repeats one pattern with its own number. If the status is "1" and
		// the user taps going, the already-selected toast shows. If the status is "2" and the user
		// taps going, eventAttendStatus(position, eventId, 1) is called. When logged in, a null or
		// empty status always leads to the fragment call.
		holder.rl_Yes.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0) {
				if(mPrefernces.getIsLogin())
				{
					
					if(!TextUtils.isEmpty(bean.getEventStatus())&&bean.getEventStatus().equalsIgnoreCase("1"))
					{
						ToastUtils.showToast(context, "you are already selected this option ", 2000);
						
					}else
					{
						((EventListFragment)hostingFragment).eventAttendStatus(position, bean.getEventId(), 1);
					}
					
				}
				else {
					// Not logged in: the tap opens the sign-in screen and sends no status.
					Intent intent = new Intent(context,SignInActivity.class);
					context.startActivity(intent);
					
				}
				
			}
		});
		// Same as the going listener with choice 2, and choice 3 below for maybe. Listeners are
		// reassigned on every bind, so a recycled row sends its current position and event id.
		holder.rl_No.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0) {
				if(mPrefernces.getIsLogin())
				{
					if(!TextUtils.isEmpty(bean.getEventStatus())&&bean.getEventStatus().equalsIgnoreCase("2"))	
						{
						ToastUtils.showToast(context, "you are already selected this option ", 2000);
						
						}else
						{
							((EventListFragment)hostingFragment).eventAttendStatus(position, bean.getEventId(), 2);
						}
				}
				else {
					Intent intent = new Intent(context,SignInActivity.class);
					context.startActivity(intent);
				}
			}
		});
		holder.rl_MayBe.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0) {
				if(mPrefernces.getIsLogin())
				{
					
					if(!TextUtils.isEmpty(bean.getEventStatus())&&bean.getEventStatus().equalsIgnoreCase("3"))
					{
						ToastUtils.showToast(context, "you are already selected this option ", 2000);
						
					}else
					{
						((EventListFragment)hostingFragment).eventAttendStatus(position, bean.getEventId(), 3);
					}
				}
				else {
					Intent intent = new Intent(context,SignInActivity.class);
					context.startActivity(intent);
					
				}
				
			}
		});
		// Paging uses the ArticleAdapter listener type. With 10 events, binding position 9 calls
		// loadMore, and it fires again whenever that last row is rebound.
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
	 * A null or empty list is ignored, so an empty refresh keeps the previous events.
	 * notifyDataSetChanged is left to the caller.
	 */
	public void setList(List<EventBean> eventBeanList) {
		if (eventBeanList != null && eventBeanList.size() > 0) {
			mEventBeanList = eventBeanList;
		}

	}

	private static class ViewHolder {
		public TextView mTitle;
		public TextView mContent;
		public TextView mDate;
		public TextView mMonth;
		public TextView mYes;
		public TextView mNo;
		public TextView mMayBe;
		public ImageView imgYes;
		public ImageView imgNo;
		public ImageView imgMayBe;
		
		public RelativeLayout rl_Yes;
		public RelativeLayout rl_No;
		public RelativeLayout rl_MayBe;

	}

}
