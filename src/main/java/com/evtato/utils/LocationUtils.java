package com.evtato.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;

import com.evtato.activity.R;

/**
 * Defines app-wide constants and utilities
 */
public class LocationUtils {

	// Debugging tag for the application
	public static final String APPTAG = "LocationSample";

	// Milliseconds per second
	public static final int MILLISECONDS_PER_SECOND = 1000;
	// Update frequency in seconds
	public static final int UPDATE_INTERVAL_IN_SECONDS = 200;
	// Update frequency in milliseconds
	public static final long UPDATE_INTERVAL_IN_MILLISECONDS = MILLISECONDS_PER_SECOND * UPDATE_INTERVAL_IN_SECONDS;
	// The fastest update frequency, in seconds
	public static final int FAST_CEILING_IN_SECONDS = 1;
	// The fastest update frequency, in milliseconds
	public static final long FAST_INTERVAL_CEILING_IN_MILLISECONDS = MILLISECONDS_PER_SECOND
			* FAST_CEILING_IN_SECONDS;
	// The activity code for resolving connection errors
	public static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 1000;

	/**
	 * A separate instance from the literal "", so compare it with equals, never ==.
	 */
	public static final String EMPTY_STRING = new String();

	// Defines the key for storing the default settings
	public static final String SHARED_PREFERENCES = "com.example.android.location.SHARED_PREFERENCES";

	// Defines the key for storing "updates requested" setting
	public static final String KEY_UPDATES_REQUESTED = "com.example.android.location.KEY_UPDATES_REQUESTED";
	
	/**
	 * Looks only at the GPS provider. When it is off, shows the settings dialog and returns false,
	 * so the context must be able to host a dialog.
	 */
	public static boolean checkGPS(Context mContext){
		LocationManager service =(LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		boolean enabled = service
		  .isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (!enabled) {
			showGPSDisabledAlertToUser(mContext);
			return false;
		}
		return true;
	}
	
	public static void showGPSDisabledAlertToUser(final Context mContext){
	    // Not cancelable, so the user leaves only through the settings or cancel button.
	    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
	    alertDialogBuilder.setMessage(mContext.getResources().getString(R.string.gps_google_service_disabled))
	    .setTitle(mContext.getResources().getString(R.string.gps_header))
	    .setCancelable(false)
	    .setPositiveButton(mContext.getResources().getString(R.string.gps_settings),
	            new DialogInterface.OnClickListener(){
	        public void onClick(DialogInterface dialog, int id){
	            Intent callGPSSettingIntent = new Intent(
	                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	            // Opens the system location settings; the result is not reported back, so callers
	            // must check GPS again later.
	            mContext.startActivity(callGPSSettingIntent);
	        }
	    });
	    alertDialogBuilder.setNegativeButton(mContext.getResources().getString(R.string.cancel_option),
	            new DialogInterface.OnClickListener(){
	        public void onClick(DialogInterface dialog, int id){
	            dialog.cancel();
	        }
	    });
	    AlertDialog alert = alertDialogBuilder.create();
	    alert.show();
	}
}
