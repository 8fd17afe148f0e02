/*
 * Loads the given authorize URL in a full-size WebView inside a title-less dialog and watches
 * where the page navigates. A navigation to an address starting with TwitterApps.CALLBACK_URL goes
 * whole to the listener's onComplete and closes the dialog. Any page load error goes to
 * onTwitterError and closes it too.
 */
package com.evtato.twitter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtato.twitter.TwitterApps.TwDialogListener;

/**
 * Shows Twitter's authorize page; when the page sends the browser to the callback URL, that URL
 * goes to the listener.
 */
public class TwitterDialog extends Dialog {
	private final String mUrl;
	private final TwDialogListener mListener;

	public TwitterDialog(Context context, String url, TwDialogListener listener) {
		super(context);
		mUrl = url;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since a window feature can't be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new TwitterWebViewClient());
		webView.loadUrl(mUrl);
		setContentView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private class TwitterWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith(TwitterApps.CALLBACK_URL)) {
				mListener.onComplete(url);
				dismiss();
				// Returning true keeps the WebView from loading the callback address itself; every
				// other URL returns false and loads normally.
				return true;
			}
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			mListener.onTwitterError(description);
			dismiss();
		}
	}
}
