/*
 * A plain holder that callers fill before handing it to NetworkCall; its fields are stored and
 * read back as they are, with no checks.
 */
package com.evtato.network;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/**
 * One request for NetworkCall: which call to make, its body, and who gets the answer.
 */
public class RequestBean {
	private Context activity;
	private String methodName;
	private String loadingMessage;
	/**
	 * PagingFragment sets this for page 1 only, and EventsFragment sets it for every detail and
	 * attend request, each with loadingMessage set to the loading string.
	 */
	private boolean loader;
	private JSONObject jsonObject;
	private Map map;
	/**
	 * EventsFragment stores the event's row index here as an Integer.
	 */
	private Object extra;
	/**
	 * Set to the fragment passed as caller, or to the paging fragment itself.
	 */
	private Object callingClassObject;

	public Context getActivity() {
		return activity;
	}

	public void setActivity(Context activity) {
		this.activity = activity;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getLoadingMessage() {
		return loadingMessage;
	}

	public void setLoadingMessage(String loadingMessage) {
		this.loadingMessage = loadingMessage;
	}

	public boolean isLoader() {
		return loader;
	}

	public void setLoader(boolean loader) {
		this.loader = loader;
	}

	public JSONObject getJsonObject() {
		return jsonObject;
	}

	public void setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	public Map getMap() {
		return map;
	}

	public void setMap(Map map) {
		this.map = map;
	}

	public Object getExtra() {
		return extra;
	}

	public void setExtra(Object extra) {
		this.extra = extra;
	}

	public Object getCallingClassObject() {
		return callingClassObject;
	}

	public void setCallingClassObject(Object callingClassObject) {
		this.callingClassObject = callingClassObject;
	}
}
