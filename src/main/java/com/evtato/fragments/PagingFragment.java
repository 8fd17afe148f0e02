/*
 * Implements paging for a tab. requestPage posts a page number and access key, plus whatever
 * putFields adds, under the subclass's method name, and the subclass's response handler must pass
 * each page to pageArrived. pageId, isLoading and isLastPage link these steps: loadMore asks for
 * pageId + 1 only when no request is out and no page has yet come back empty or failed.
 */
package com.evtato.fragments;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.evtato.activity.R;
import com.evtato.bean.CommonBean;
import com.evtato.network.NetworkCall;
import com.evtato.network.NetworkUtils;
import com.evtato.network.RequestBean;
import com.evtato.utils.ParserConstants;
import com.evtato.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tab that loads its items from the server a page at a time: the next page when the list's end
 * is reached, one request at a time, until a page comes back empty.
 */
public abstract class PagingFragment extends Fragment {
	private int pageId;
	private boolean isLoading;
	private boolean isLastPage;

	/** The NetworkCall method that brings a page. */
	protected abstract String getMethodName();

	/** Adds the tab's own fields to a page request. */
	protected void putFields(JSONObject obj) throws JSONException {
	}

	protected void requestPage(int page) {
		// Offline, nothing is sent and isLoading stays false, so a later loadMore can try the same
		// page again.
		if (!NetworkUtils.isInternetOn(getActivity())) {
			ToastUtils.showToast(getActivity(), R.string.internet_error, Toast.LENGTH_SHORT);
			return;
		}
		isLoading = true;
		pageId = page;
		RequestBean request = new RequestBean();
		request.setActivity(getActivity());
		request.setCallingClassObject(this);
		request.setMethodName(getMethodName());
		request.setLoadingMessage(getString(R.string.loading));
		// Only the first page shows the loading indicator; later pages load while the list is in
		// use.
		request.setLoader(page == 1);
		JSONObject obj = new JSONObject();
		try {
			obj.put(ParserConstants.PAGE_ID, page);
			obj.put(ParserConstants.SERVICE_ACCESS_KEY, "YOUR_SERVICE_ACCESS_KEY");
			putFields(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.setJsonObject(obj);
		new NetworkCall(request).execute("");
	}

	public void loadMore() {
		if (!isLoading && !isLastPage) {
			requestPage(pageId + 1);
		}
	}

	/**
	 * True when the page brought items to add. An empty first page shows the server's message.
	 */
	protected boolean pageArrived(CommonBean page, List<?> items) {
		isLoading = false;
		// For example, a second page with items returns true and loadMore can then ask for the
		// third; if that third page is empty it sets isLastPage, and loadMore asks for nothing
		// more.
		if (page.getError_code() == 1 && items != null && !items.isEmpty()) {
			return true;
		}
		isLastPage = true;
		// Only an empty first page shows the server's message; an empty later page just ends
		// paging, and a detached fragment shows nothing.
		if (pageId == 1 && getActivity() != null) {
			ToastUtils.showToast(getActivity(), page.getResponse_string() + "", Toast.LENGTH_SHORT);
		}
		return false;
	}
}
