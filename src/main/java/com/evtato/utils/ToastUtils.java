package com.evtato.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
 public static boolean showToast=true;
	/**
	 * seconds is handed to Toast as its duration, so pass Toast.LENGTH_SHORT or LENGTH_LONG.
	 */
	public static void showToast(Context con, String msg, int seconds){
		if(showToast)
			Toast.makeText(con, msg, seconds).show();
		
	}
public static void showToast(Context con , int msg_id , int seconds){
	if(showToast)
		Toast.makeText(con,msg_id, seconds).show();
}
}
