/*
 * Owns the Events tab's state and its server calls. It pages events into mEvents, which the child
 * list or map fragment reads directly, and it switches between those two children in
 * tab_framelayout. The children send detail and attend requests through requestEventDetail and
 * requestAttend with themselves as caller, then pass the responses back to showEventDetail and
 * attendStatusChanged. The row index rides along in each request's extra and comes back on the
 * response, which is how an answer finds its row and the open detail dialog.
 */
package com.evtato.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtato.activity.R;
import com.evtato.activity.SignInActivity;
import com.evtato.adater.ArticleAdapter;
import com.evtato.adater.AttendeImageAdapter;
import com.evtato.bean.CommonBean;
import com.evtato.bean.EventBean;
import com.evtato.bean.Events;
import com.evtato.network.NetworkCall;
import com.evtato.network.RequestBean;
import com.evtato.prefs.UserPrefrence;
import com.evtato.utils.ParserConstants;
import com.evtato.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Events tab: pages of events shown as a list or on a map, an event's detail with its
 * attendees, and the user's Yes / No / Maybe.
 */
public class EventsFragment extends PagingFragment implements View.OnClickListener,
		ArticleAdapter.loadMoreListener {
	/**
	 * The two arrays are parallel: position i holds the view and the text for answer code i + 1.
	 */
	private static final int[] ATTEND_VIEWS = { R.id.rl_yes, R.id.rl_no, R.id.rl_maybe };
	private static final int[] ATTEND_TEXTS = { R.id.txv_yes, R.id.txv_no, R.id.txv_maybe };
	private final List<EventBean> mEvents = new ArrayList<EventBean>();
	/**
	 * The list or map child currently in tab_framelayout; it is used to refresh that child and to
	 * remove it along with this fragment.
	 */
	private Fragment mShown;
	private Dialog mDetailDialog;
	/**
	 * Index of the event shown in mDetailDialog, compared with each attend answer's index; it is
	 * -1 before any dialog has opened.
	 */
	private int mDetailIndex = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_events_fragment, container, false);
		view.findViewById(R.id.btnList).setOnClickListener(this);
		view.findViewById(R.id.btnMap).setOnClickListener(this);
		// Paging starts over at page 1 below, so old events are dropped rather than duplicated.
		mEvents.clear();
		// after a turn the fragment manager has brought the list or the map back itself
		mShown = savedInstanceState == null ? null
				: getFragmentManager().findFragmentById(R.id.tab_framelayout);
		if (mShown == null) {
			show(view, true);
		}
		requestPage(1);
		return view;
	}

	@Override
	public void onDestroyView() {
		// The child lives in the same fragment manager, so it is removed only when this tab itself
		// is going away; a plain view teardown leaves it in place.
		if (mShown != null && isRemoving()) {
			getFragmentManager().beginTransaction().remove(mShown).commitAllowingStateLoss();
			mShown = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		show(getView(), v.getId() == R.id.btnList);
	}

	private void show(View root, boolean list) {
		root.findViewById(R.id.btnList).setSelected(list);
		root.findViewById(R.id.btnMap).setSelected(!list);
		mShown = list ? new EventListFragment() : new EventMapFragment();
		// replace keeps a single child in the container, and mShown is set first so refreshShown
		// reaches the new child.
		getFragmentManager().beginTransaction().replace(R.id.tab_framelayout, mShown).commit();
	}

	@Override
	protected String getMethodName() {
		return "eventlist";
	}

	@Override
	protected void putFields(JSONObject obj) throws JSONException {
		// Every events page is requested on behalf of the current user.
		obj.put(ParserConstants.USER_ID, new UserPrefrence(getActivity()).getUserId());
	}

	List<EventBean> getEvents() {
		return mEvents;
	}

	public void HandleEventResponse(Events events) {
		if (pageArrived(events, events.getmEventBean())) {
			mEvents.addAll(events.getmEventBean());
			refreshShown();
		}
	}

	private void refreshShown() {
		if (mShown instanceof EventListFragment) {
			((EventListFragment) mShown).refresh();
		} else if (mShown instanceof EventMapFragment) {
			((EventMapFragment) mShown).refresh();
		}
	}

	/** Asks for the detail of the event at index; the answer goes to caller. */
	void requestEventDetail(Fragment caller, int index) {
		// A code of 0 keeps event_attend_status out of the detail request.
		send(caller, "eventdetail", index, mEvents.get(index).getEventId(), 0);
	}

	/** Sends the user's answer (1 yes, 2 no, 3 maybe) for the event at index. */
	void requestAttend(Fragment caller, int index, String eventId, int code) {
		send(caller, "eventattende", index, eventId, code);
	}

	private void send(Fragment caller, String method, int index, String eventId, int code) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("event_id", eventId);
			obj.put(ParserConstants.USER_ID, new UserPrefrence(getActivity()).getUserId());
			obj.put(ParserConstants.SERVICE_ACCESS_KEY, "YOUR_SERVICE_ACCESS_KEY");
			if (code != 0) {
				obj.put("event_attend_status", code);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBean request = new RequestBean();
		request.setActivity(getActivity());
		request.setCallingClassObject(caller);
		request.setMethodName(method);
		request.setLoadingMessage(getString(R.string.loading));
		request.setLoader(true);
		// The index travels with the request so the response can name the event it belongs to.
		request.setExtra(Integer.valueOf(index));
		request.setJsonObject(obj);
		new NetworkCall(request).execute("");
	}

	/** The detail dialog: the event, its attendees and the user's answer. */
	void showEventDetail(final Fragment caller, final EventBean bean) {
		// An error code other than 1 shows the server's message and opens no dialog.
		if (bean.getError_code() != 1) {
			ToastUtils.showToast(getActivity(), bean.getResponse_string() + "", Toast.LENGTH_SHORT);
			return;
		}
		// At most one detail dialog is open; a refreshed detail replaces the old one.
		if (mDetailDialog != null) {
			mDetailDialog.dismiss();
		}
		final Dialog dialog = new Dialog(getActivity(), R.style.FullHeightDialog);
		dialog.setContentView(R.layout.inflate_map_dialog);
		((TextView) dialog.findViewById(R.id.txv_title)).setText(bean.getEventtitle());
		((TextView) dialog.findViewById(R.id.txv_date)).setText(bean.getDate() + " " + bean.getMonth());
		((TextView) dialog.findViewById(R.id.txv_timing)).setText(bean.getEventTime());
		((TextView) dialog.findViewById(R.id.txv_location)).setText(bean.getEventLocation());
		((TextView) dialog.findViewById(R.id.txv_title_detail)).setText(bean.getEventDesc());
		ImageLoader.getInstance().displayImage(bean.getEvent_Image(),
				(ImageView) dialog.findViewById(R.id.iv_icon));
		((TextView) dialog.findViewById(R.id.tv_attend_count)).setText(""
				+ bean.getmEventBean().size());
		((GridView) dialog.findViewById(R.id.gridview)).setAdapter(new AttendeImageAdapter(
				getActivity(), bean.getmEventBean()));
		for (int i = 0; i < ATTEND_VIEWS.length; i++) {
			// The current answer is matched as text: with getEventStatus "2", the No label is
			// highlighted and Yes and Maybe are gray.
			final int code = i + 1;
			((TextView) dialog.findViewById(ATTEND_TEXTS[i])).setTextColor(getResources().getColor(
					String.valueOf(code).equals(bean.getEventStatus()) ? R.color.goingActivetxtColor
							: R.color.gray));
			dialog.findViewById(ATTEND_VIEWS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A user who isn't logged in is sent to sign in instead, and nothing is sent.
					if (new UserPrefrence(getActivity()).getIsLogin()) {
						requestAttend(caller, bean.getExtraInt(), bean.getEventId(), code);
					} else {
						startActivity(new Intent(getActivity(), SignInActivity.class));
					}
				}
			});
		}
		dialog.findViewById(R.id.cross_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		mDetailDialog = dialog;
		// bean.getExtraInt is the index that was sent with the detail request.
		mDetailIndex = bean.getExtraInt();
		dialog.show();
	}

	/** The server keeps the answer and returns it; the row, and an open detail, follow it. */
	void attendStatusChanged(Fragment caller, CommonBean bean) {
		ToastUtils.showToast(getActivity(), bean.getResponse_string() + "", Toast.LENGTH_SHORT);
		if (bean.getError_code() == 1) {
			// The status the server returns in getExtra replaces the stored one at the request's
			// index, so the list or map shows it on refresh.
			mEvents.get(bean.getExtraInt()).setEventStatus(bean.getExtra());
			refreshShown();
			// The open dialog is reloaded only when it still shows the event just answered.
			if (mDetailDialog != null && mDetailDialog.isShowing() && mDetailIndex == bean.getExtraInt()) {
				requestEventDetail(caller, mDetailIndex);
			}
		}
	}
}
