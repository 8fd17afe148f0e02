/*
 * Binds a list of attendees to rows showing the user name and a picture loaded by Universal Image
 * Loader with its default options. Rows cache their views in a ViewHolder held in the view tag,
 * and setList swaps the backing list only for a non-empty one.
 */
package com.evtato.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtato.activity.R;
import com.evtato.bean.EventAttendedBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Shows one name and one image per attendee.
 */
public class AttendeImageAdapter extends BaseAdapter {
	private Context context;

	private List<EventAttendedBean> mEventBeanList;
	private LayoutInflater inflater;

	public AttendeImageAdapter(Context contxt, List<EventAttendedBean> eventBeansList) {
		context = contxt;
		mEventBeanList = eventBeansList;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mEventBeanList.size();
	}

	@Override
	public EventAttendedBean getItem(int position) {
		return mEventBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View rowView, ViewGroup parent) {
		final EventAttendedBean bean = mEventBeanList.get(position);

		ViewHolder holder;
		// Inflates and caches views only for a fresh row; recycled rows reuse the holder from the
		// tag.
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.inflate_attende_image, parent,
					false);
			holder = new ViewHolder();
			holder.mTitle = (TextView) rowView
					.findViewById(R.id.text_name_view_attende);
			holder.mImgOfAttende = (ImageView) rowView
					.findViewById(R.id.img_view_attende);

			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		
		holder.mTitle.setText(bean.getUserName());	
		// The image value is passed to the loader unchanged, with no server prefix added.
		ImageLoader.getInstance().displayImage(bean.getUserImage(),holder.mImgOfAttende);
		
		return rowView;
	}

	/**
	 * A null or empty list is ignored and the old rows stay. Notifying the list view of new data
	 * is left to the caller.
	 */
	public void setList(List<EventAttendedBean> eventBeanList) {
		if (eventBeanList != null && eventBeanList.size() > 0) {
			mEventBeanList = eventBeanList;
		}

	}

	private static class ViewHolder {
		public TextView mTitle;
		public ImageView mImgOfAttende;

	}

	
}
