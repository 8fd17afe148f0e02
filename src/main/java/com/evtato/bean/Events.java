/*
 * The reply for the event list: the CommonBean status fields plus a list of EventBean, which is
 * null until set.
 */
package com.evtato.bean;

import java.util.List;

public class Events extends CommonBean {
	private List<EventBean> mEventBean;

	public List<EventBean> getmEventBean() {
		return mEventBean;
	}

	public void setmEventBean(List<EventBean> mEventBean) {
		this.mEventBean = mEventBean;
	}
}
