/*
 * Shows toasts only while the public showToast flag is true; clearing it silences both overloads,
 * one taking text and one a string resource id.
 */
package com.evtato.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
 public static boolean showToast=true;
	/**
	 * duration is Toast's: Toast.LENGTH_SHORT or LENGTH_LONG.
	 */
	public static void showToast(Context con, String msg, int duration){
		if(showToast)
			Toast.makeText(con, msg, duration).show();
		
	}
public static void showToast(Context con , int msg_id , int duration){
	if(showToast)
		Toast.makeText(con,msg_id, duration).show();
}
}
