/*
 * Turns JSON response strings from a web service into beans for sign-in, sign-up, articles,
 * YouTube videos, event lists, a single event with its attendees, and simple status replies. Each
 * public method reads "status" and "response_string" onto a new bean, and only when status is 1
 * walks the "data" payload through a private per-item helper. Any exception raised while parsing
 * is caught and recorded on the bean as "JsonParseException" rather than thrown, so callers must
 * check the bean's error fields. The two date helpers hand back their results through the shared
 * fields date, month and formateddate, so each helper call must be followed at once by reading
 * those fields, before any other helper call overwrites them.
 */
package com.evtato.parser;

import android.content.Context;

import com.evtato.bean.ArticleBean;
import com.evtato.bean.Articles;
import com.evtato.bean.CommonBean;
import com.evtato.bean.EventAttendedBean;
import com.evtato.bean.EventBean;
import com.evtato.bean.Events;
import com.evtato.bean.SignInBean;
import com.evtato.bean.SignUpBean;
import com.evtato.bean.YouTube;
import com.evtato.bean.YouTubeBean;
import com.evtato.prefs.UserPrefrence;
import com.evtato.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvtaToParser {
	Context mContext;
	private UserPrefrence mPrefrence;
	/**
	 * date and month are written by formatDateOfEvents, formateddate by formatArticleDate, and
	 * monthof is working storage inside formatArticleDate; they hold only the last value computed.
	 */
	private String date, month, monthof, formateddate;
	
	public EvtaToParser(Context ctx) {
		this.mContext = ctx;
		mPrefrence = new UserPrefrence(mContext);
	}
	
	public SignInBean parseSignIn(String response, String forwhat)
	{
		SignInBean mSignInBean = new SignInBean();
		
		try
		{	
			// A missing or non-numeric "status" throws here and lands in the catch; because
			// error_code is stored before "response_string" is read, a reply lacking only the
			// message still keeps its code.
			JSONObject jObj = new JSONObject(response);
			int error_code = jObj.getInt("status");
			mSignInBean.setError_code(error_code);
			mSignInBean.setResponse_string(jObj.getString("response_string"));
			if (error_code == 1) {
				// The UserPrefrence returned by parseUserDetail is not stored on mSignInBean, so
				// the bean carries only status, message and any exception.
				jObj = jObj.getJSONObject("data");
				parseUserDetail(jObj);
			}

		}
		catch(Exception e)
		{
			// Catching Exception also covers failures inside the helpers, e.g. a "data" object
			// without "user_email" leaves error_code 1 on the bean but adds the exception text.
			mSignInBean.setException("JsonParseException");
		}
		return mSignInBean;
	}
	
	public Articles parseArticle(String response, String forWhat) {
		Articles mArticles = new Articles();
		try {
			JSONObject jObj = new JSONObject(response);
			int error_code = jObj.getInt("status");
			mArticles.setError_code(error_code);
			mArticles.setResponse_string(jObj.getString("response_string"));
			// Only status 1 reads "data"; for any other code the bean returns with no article list
			// set.
			if (error_code == 1) {
				ArrayList<ArticleBean> mArticleBean = new ArrayList<ArticleBean>();
				JSONArray jsonArray = jObj.getJSONArray("data");
				// One malformed item throws out of the loop, so setmArticleBean is never reached
				// and no partial list is attached.
				for (int i = 0; i < jsonArray.length(); i++) {
					mArticleBean.add(parseArticleDetails(jsonArray.getJSONObject(i)));
				}
				mArticles.setmArticleBean(mArticleBean);
				return mArticles;
			}
		} catch (Exception e) {
			mArticles
			.setException("JsonParseException");
		}
		return mArticles;
	}
	
	public YouTube parseYouTube(String response, String forWhat) {
		YouTube mYouTube = new YouTube();
		try {
			JSONObject jObj = new JSONObject(response);
			int error_code = jObj.getInt("status");
			mYouTube.setError_code(error_code);
			mYouTube.setResponse_string(jObj.getString("response_string"));
			// Same shape as parseArticle: a single bad video entry, including an unparseable
			// publish date, drops the whole list.
			if (error_code == 1) {
				ArrayList<YouTubeBean> mYouTubeList = new ArrayList<YouTubeBean>();
				JSONArray jsonArray = jObj.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					mYouTubeList.add(parseYouTubeDetails(jsonArray
							.getJSONObject(i)));
				}
				mYouTube.setmYouTubeBean(mYouTubeList);
				return mYouTube;
			}
		} catch (Exception e) {
			mYouTube
			.setException("JsonParseException");
		}
		return mYouTube;
	}
	
	public Events parseEventList(String response, String forWhat) {
		Events mEvents = new Events();
		try {
			JSONObject jObj = new JSONObject(response);
			int error_code = jObj.getInt("status");
			mEvents.setError_code(error_code);
			mEvents.setResponse_string(jObj.getString("response_string"));
			// Each entry goes through parseEventListDetails, which also fills day and month labels
			// from "event_date".
			if (error_code == 1) {
				List<EventBean> mEventBean = new ArrayList<EventBean>();
				JSONArray jsonArray = jObj.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					mEventBean.add(parseEventListDetails(jsonArray
							.getJSONObject(i)));
				}
				mEvents.setmEventBean(mEventBean);
				return mEvents;
			}
		} catch (Exception e) {
			mEvents
			.setException("JsonParseException");
		}
		return mEvents;
	}
	
	public CommonBean parseEventAttendResponse(String response) {
		CommonBean commonBean = new CommonBean();
		try {
			JSONObject jObj = new JSONObject(response);
			int error_code = jObj.getInt("status");
			commonBean.setError_code(error_code);
			commonBean.setResponse_string(jObj.getString("response_string"));
			if (error_code == 1) {
				// "data" is read as an int and stored as its decimal text, e.g. 3 becomes "3".
				commonBean.setExtra("" + jObj.getInt("data"));
			}
		} catch (Exception e) {
			commonBean
			.setException("JsonParseException");
		}
		return commonBean;
	}
	
	public EventBean parseEventLists(String response, String forWhat) {
		EventBean eventBean = new EventBean();
		try {
			JSONObject jObj = new JSONObject(response);
			int error_code = jObj.getInt("status");
			eventBean.setError_code(error_code);
			eventBean.setResponse_string(jObj.getString("response_string"));
			if (error_code == 1) {
				List<EventAttendedBean> mEventAttendedBeans = new ArrayList<EventAttendedBean>();
				JSONObject dataJsonObject = jObj.getJSONObject("data");
				JSONObject eventDetailsJsonObject = dataJsonObject.getJSONObject("event_data");
				// Must run right before setDate and setMonth, since it returns its result only
				// through the shared date and month fields.
				formatDateOfEvents(eventDetailsJsonObject.getString("event_date"));
				eventBean.setDate(date);
				eventBean.setMonth(month);
				eventBean.setEventId(eventDetailsJsonObject.getString("event_id"));
				eventBean.setEventtitle(eventDetailsJsonObject.getString("event_title"));
				eventBean.setShort_desc(eventDetailsJsonObject.getString("event_short_desc"));
				eventBean.setEvent_Image(eventDetailsJsonObject.getString("event_image"));
				eventBean.setEventDesc(eventDetailsJsonObject.getString("event_desc"));
				eventBean.setEventLocation(eventDetailsJsonObject.getString("event_location"));
				eventBean.setEventDate(eventDetailsJsonObject.getString("event_date"));
				eventBean.setEventLat(eventDetailsJsonObject.getString("event_lat"));
				eventBean.setEventLon(eventDetailsJsonObject.getString("event_lon"));
				eventBean.setEventStatus(eventDetailsJsonObject.getString("status"));
				eventBean.setEventTime(eventDetailsJsonObject.getString("event_time"));
				eventBean.setEventCreatedOn(eventDetailsJsonObject.getString("created_on"));
				// This second setEventStatus overwrites the value from "status", so the attend
				// status wins, yet "status" must still be present or getString throws.
				eventBean.setEventStatus(eventDetailsJsonObject.getString("event_attend_status"));
				JSONArray eventAttendeeJsonArray = dataJsonObject.getJSONArray("event_attend_data");
				int eventAttendeeJsonArraySize = eventAttendeeJsonArray.length();
				// Attendees are added in array order; an empty "event_attend_data" array yields an
				// empty list rather than none.
				for (int i = 0; i < eventAttendeeJsonArraySize; i++) {
					mEventAttendedBeans.add(parseEventAttendeDetails(eventAttendeeJsonArray.getJSONObject(i)));
				}
				eventBean.setmEventBean(mEventAttendedBeans);
				return eventBean;
			}
		} catch (Exception e) {
			eventBean
			.setException("JsonParseException");
		}
		return eventBean;
	}
	
	private EventAttendedBean parseEventAttendeDetails(JSONObject jsonObject) throws JSONException {
		EventAttendedBean bean = new EventAttendedBean();
		bean.setUserId(jsonObject.getString("user_id"));
		bean.setUserEmail(jsonObject.getString("user_email"));
		bean.setUserImage(jsonObject.getString("user_image"));
		bean.setUserName(jsonObject.getString("user_name"));
		return bean;
	}
	
	/**
	 * To parse the Response.
	 */
	public CommonBean parseCommonWs(String response) {
		// Reads only the status code and message; any "data" in the reply is ignored.
		CommonBean mCommonBean = new CommonBean();
		try {
			JSONObject jObj = new JSONObject(response);
			int error_code = jObj.getInt("status");
			mCommonBean.setError_code(error_code);
			mCommonBean.setResponse_string(jObj.getString("response_string"));
		} catch (Exception e) {
			mCommonBean
			.setException("JsonParseException");
		}
		return mCommonBean;
	}
	
	private UserPrefrence parseUserDetail(JSONObject LoginjObj)
			throws JSONException {
		// A fresh UserPrefrence is built from mContext for each call instead of reusing
		// mPrefrence; its setters receive every user field, and any missing key throws before
		// later setters run.
		UserPrefrence result = new UserPrefrence(mContext);
		result.setUsername(LoginjObj.getString("user_name"));
		result.setLocation(LoginjObj.getString("user_location"));
		result.setUserId(LoginjObj.getString("user_id"));
		result.setfbID(LoginjObj.getString("user_fbid"));
		result.SettwitterID(LoginjObj.getString("user_tweetid"));
		result.setEmail(LoginjObj.getString("user_email"));
		result.Setimage(LoginjObj.getString("user_image"));
		return result;
	}
	
	private ArticleBean parseArticleDetails(JSONObject jObj)
			throws JSONException {
		ArticleBean articleBean = new ArticleBean();
		// Expects "created_on" as "dd-mm-yyyy" followed by a space and a time, e.g. "07-11-yyyy
		// 10:20" gives "November 07, yyyy" in formateddate.
		formatArticleDate(jObj.getString("created_on"));
		articleBean.setDate(formateddate);
		articleBean.setAricleId(jObj.getString("article_id"));
		articleBean.setArticleDescription(jObj.getString("article_desc"));
		articleBean.setArticleTime(jObj.getString("created_on"));
		articleBean.setArticleSource(jObj.getString("article_source"));
		articleBean.setArticleStatus(jObj.getString("status"));
		articleBean.setArticleTitle(jObj.getString("article_title"));
		articleBean.setArticleType(jObj.getString("article_type"));
		articleBean.setArticleImage(jObj.getString("article_image"));
		return articleBean;
	}
	
	private YouTubeBean parseYouTubeDetails(JSONObject jObj)
			throws JSONException {
		YouTubeBean youtubeBean = new YouTubeBean();
		youtubeBean.setYoutube_author_Name(jObj.getString("youtube_author_name"));
		youtubeBean.setYoutube_Desc(jObj.getString("youtube_desc"));
		youtubeBean.setYoutube_Duration(jObj.getString("youtube_duration"));
		youtubeBean.setYoutube_Link(jObj.getString("youtube_link"));
		youtubeBean.setYoutube_Rating(jObj.getString("youtube_rating"));
		youtubeBean.setYoutube_thumb_Image(jObj.getString("youtube_thumb_image"));
		youtubeBean.setYoutube_Title(jObj.getString("youtube_title"));
		// new Date(String) throws IllegalArgumentException when the text cannot be parsed, which
		// the catch in parseYouTube turns into "JsonParseException".
		youtubeBean.setYoutube_Published(DateUtils.dateDiff(new Date(jObj.getString("youtube_published"))));
		return youtubeBean;
	}
	
	private EventBean parseEventListDetails(JSONObject jsonObject)
			throws JSONException {
		EventBean eventBean = new EventBean();
		eventBean.setEventId(jsonObject.getString("event_id"));
		eventBean.setEventtitle(jsonObject.getString("event_title"));
		eventBean.setShort_desc(jsonObject.getString("event_short_desc"));
		eventBean.setEvent_Image(jsonObject.getString("event_image"));
		eventBean.setEventDesc(jsonObject.getString("event_desc"));
		eventBean.setEventDate(jsonObject.getString("event_date"));
		eventBean.setEventTime(jsonObject.getString("event_time"));
		eventBean.setEventLocation(jsonObject.getString("event_location"));
		eventBean.setEventLat(jsonObject.getString("event_lat"));
		eventBean.setEventLon(jsonObject.getString("event_lon"));
		// Unlike parseEventLists, the event status here comes only from "event_attend_status"; no
		// "status" key is required.
		eventBean.setEventStatus(jsonObject.getString("event_attend_status"));
		eventBean.setEventCreatedOn(jsonObject.getString("created_on"));
		// Called after all getString reads, so a missing key fails first and the shared date
		// fields stay unchanged for that entry.
		formatDateOfEvents(jsonObject.getString("event_date"));
		eventBean.setDate(date);
		eventBean.setMonth(month);
		return eventBean;
	}

	private void formatDateOfEvents(String time) {
		// Takes the first dash-separated part as the day and the second as the month code, e.g.
		// "07-11-yyyy" gives date "07" and month "NOV"; a string with no dash throws
		// ArrayIndexOutOfBoundsException, caught by the calling public method.
		String[] dtOf = time.split("-");
		month = dtOf[1];
		date = dtOf[0];
		// Only two-digit codes "01" to "12" are mapped; any other text such as "7" is kept
		// unchanged as the month label.
		if (month.equals("01")) {
			month = "JAN";
		} else if (month.equals("02")) {
			month = "FEB";
		} else if (month.equals("03")) {
			month = "MAR";
		} else if (month.equals("04")) {
			month = "APR";
		} else if (month.equals("05")) {
			month = "MAY";
		} else if (month.equals("06")) {
			month = "JUN";
		} else if (month.equals("07")) {
			month = "JULY";
		} else if (month.equals("08")) {
			month = "AUG";
		} else if (month.equals("09")) {
			month = "SEP";
		} else if (month.equals("10")) {
			month = "OCT";
		} else if (month.equals("11")) {
			month = "NOV";
		} else if (month.equals("12")) {
			month = "DEC";
		}
	}
	
	private void formatArticleDate(String time) {
		// Only the part before the first space is used, and it must split into at least three
		// dash-separated parts or dtOf[2] throws.
		String[] timeof = time.split(" ");
		String[] dtOf = timeof[0].split("-");
		monthof = dtOf[1];
		String dateof = dtOf[0];
		String year = dtOf[2];
		
		// Unmatched month codes pass through as they are, e.g. "13" yields "13 07, yyyy".
		if (monthof.equals("01")) {
			monthof = "January";
		} else if (monthof.equals("02")) {
			monthof = "February";
		} else if (monthof.equals("03")) {
			monthof = "March";
		} else if (monthof.equals("04")) {
			monthof = "April";
		} else if (monthof.equals("05")) {
			monthof = "May";
		} else if (monthof.equals("06")) {
			monthof = "June";
		} else if (monthof.equals("07")) {
			monthof = "July";
		} else if (monthof.equals("08")) {
			monthof = "August";
		} else if (monthof.equals("09")) {
			monthof = "September";
		} else if (monthof.equals("10")) {
			monthof = "October";
		} else if (monthof.equals("11")) {
			monthof = "November";
		} else if (monthof.equals("12")) {
			monthof = "December";
		}
		// Result goes to the shared formateddate field, which parseArticleDetails reads right
		// after this call.
		formateddate = monthof + " " + dateof + ", "+ year;
	}
	
	public SignUpBean parseSignUP(String response_Reg) {
		SignUpBean mSignUpBean = new SignUpBean();
		try {
			JSONObject jObj = new JSONObject(response_Reg);
			int error_code = jObj.getInt("status");
			mSignUpBean.setError_code(error_code);
			mSignUpBean.setResponse_string(jObj.getString("response_string"));
			// Same flow as parseSignIn: on status 1 the "data" object feeds parseUserDetail, whose
			// result is not stored on mSignUpBean.
			if (error_code == 1) {
				jObj = jObj.getJSONObject("data");
				parseUserDetail(jObj);
			}

		} catch (Exception e) {
			mSignUpBean.setException("JsonParseException");
		}
		return mSignUpBean;
	}
	
}
