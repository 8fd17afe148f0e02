/*
 * Runs once per process at start-up. It sets up the shared Universal Image Loader singleton with
 * the default configuration, builds two display-option sets that screens read through the getters,
 * and registers the Facebook app id and permissions with SimpleFacebook. The options are only
 * built in onCreate, so the getters return null before it runs.
 */
package com.evtato.activity;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;

/**
 * Sets the app up: the image loader with its display options, and Facebook sign-in.
 */
public class EvtaToApplication extends Application {
	private DisplayImageOptions articleImageDisplayOptions;
	private DisplayImageOptions videoImageDisplayOptions;

	@Override
	public void onCreate() {
		super.onCreate();
		// The guard stops init from running a second time on the shared singleton.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
		articleImageDisplayOptions = displayOptions(R.drawable.art_loadericon);
		videoImageDisplayOptions = displayOptions(R.drawable.play_button);
		setUPFacebook();
	}

	/**
	 * One placeholder is shown both while loading and on failure. Images are cached in memory and
	 * on disk, so showing the same URL again can skip a network fetch.
	 */
	private DisplayImageOptions displayOptions(int placeholder) {
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
				.showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true).build();
	}

	public DisplayImageOptions getArticleImageDisplayOptions() {
		return articleImageDisplayOptions;
	}

	public DisplayImageOptions getVideoImageDisplayOptions() {
		return videoImageDisplayOptions;
	}

	public void setUPFacebook() {
		// These are the permissions the Facebook sign-in requests; the app id comes from string
		// resources.
		Permission[] permissions = new Permission[] { Permission.PUBLIC_PROFILE, Permission.EMAIL,
				Permission.USER_LOCATION, Permission.USER_HOMETOWN };
		SimpleFacebook.setConfiguration(new SimpleFacebookConfiguration.Builder()
				.setAppId(getString(R.string.app_id)).setPermissions(permissions).build());
	}
}
