/*
 * One event, with its display, place and time values held as strings, plus its list of attendees.
 * It extends CommonBean, so a single event reply also carries error_code and the server's message.
 * Events wraps a list of these for the event list.
 */
package com.evtato.bean;

import java.util.List;

public class EventBean extends CommonBean {
	/**
	 * date and month are stored apart from eventDate, each as its own string; nothing here works
	 * one out from another.
	 */
	private String date;
	private String month;
	private String eventId;
	private String eventtitle;
	private String short_desc;
	private String event_Image;
	private String eventDesc;
	private String eventLocation;
	private String eventDate;
	/**
	 * Latitude and longitude stay strings, so anyone placing the event on a map must parse them
	 * and handle null or text that won't parse.
	 */
	private String eventLat;
	private String eventLon;
	private String eventStatus;
	private String eventTime;
	private String eventCreatedOn;
	/**
	 * The attendees list is null until setmEventBean runs, so callers must check it before
	 * iterating.
	 */
	private List<EventAttendedBean> mEventBean;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getEventtitle() {
		return eventtitle;
	}

	public void setEventtitle(String eventtitle) {
		this.eventtitle = eventtitle;
	}

	public void setShort_desc(String short_desc) {
		this.short_desc = short_desc;
	}

	public String getEvent_Image() {
		return event_Image;
	}

	public void setEvent_Image(String event_Image) {
		this.event_Image = event_Image;
	}

	public String getEventDesc() {
		return eventDesc;
	}

	public void setEventDesc(String eventDesc) {
		this.eventDesc = eventDesc;
	}

	public String getEventLocation() {
		return eventLocation;
	}

	public void setEventLocation(String eventLocation) {
		this.eventLocation = eventLocation;
	}

	public void setEventDate(String eventDate) {
		this.eventDate = eventDate;
	}

	public String getEventLat() {
		return eventLat;
	}

	public void setEventLat(String eventLat) {
		this.eventLat = eventLat;
	}

	public String getEventLon() {
		return eventLon;
	}

	public void setEventLon(String eventLon) {
		this.eventLon = eventLon;
	}

	public String getEventStatus() {
		return eventStatus;
	}

	public void setEventStatus(String eventStatus) {
		this.eventStatus = eventStatus;
	}

	public String getEventTime() {
		return eventTime;
	}

	public void setEventTime(String eventTime) {
		this.eventTime = eventTime;
	}

	public void setEventCreatedOn(String eventCreatedOn) {
		this.eventCreatedOn = eventCreatedOn;
	}

	public List<EventAttendedBean> getmEventBean() {
		return mEventBean;
	}

	public void setmEventBean(List<EventAttendedBean> mEventBean) {
		this.mEventBean = mEventBean;
	}
}
