/*
 * Returns the path of a hidden app folder on external storage, creating it first, so callers can
 * append a file name.
 */
package com.evtato.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {

	/**
	 * The app's folder on external storage, made when missing; the path ends in "/".
	 */
	public static String getApplicationFolder() {
		File folder = new File(Environment.getExternalStorageDirectory(), ".StrangerExchange");
		folder.mkdirs();
		return folder.getAbsolutePath() + "/";
	}
}
