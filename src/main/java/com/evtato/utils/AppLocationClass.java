package com.evtato.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.evtato.fragments.BaseMapFragment;

/**
 * Single shared wrapper around a LocationClient that reports to whichever fragment was last handed
 * in.
 */
public class AppLocationClass implements LocationListener,
		GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener {

	// Define an object that holds accuracy and frequency parameters
	private LocationRequest mLocationRequest;

	private LocationClient mLocationClient;
	boolean mUpdatesRequested = false;
	private static AppLocationClass mAppLocationClass;
	private Fragment mFragment;
	private Context mContext;

	/**
	 * A null fragment leaves mFragment unset, so no map setup or broadcasts happen until
	 * startServices supplies one.
	 */
	private AppLocationClass(Context context, Fragment fragment) {
		if (fragment != null) {
			mFragment = fragment;
		}
		mContext = context;

		/*
		 * Create the location request and a new location client, using the
		 * enclosing class to handle callbacks.
		 */
		initializeLocationServices(context);
	}

	/*
	 * Method to return the only valid instance of the AppLocationClass
	 */
	public static AppLocationClass getInstance(Context context, Fragment fragment) {
		// The instance is created the first time getInstance() is called.
		if (mAppLocationClass == null) {
			mAppLocationClass = new AppLocationClass(context, fragment);
		}

		return mAppLocationClass;
	}

	/*
	 * Method to initialise all the locations services 
	 */
	private void initializeLocationServices(Context context) {
		mLocationRequest = LocationRequest.create();
		mLocationRequest.setInterval(LocationUtils.UPDATE_INTERVAL_IN_MILLISECONDS);
		// High accuracy makes the client ask the device for fixes, so the map can follow it.
		mLocationRequest
				.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

		// From LocationUtils this is 1000 * 1 = 1000 ms, with an interval of 1000 * 200 = 200000 ms.
		mLocationRequest
				.setFastestInterval(LocationUtils.FAST_INTERVAL_CEILING_IN_MILLISECONDS);

		// Note that location updates are off until the user turns them on
		mUpdatesRequested = false;

		mLocationClient = new LocationClient(context, this, // ConnectionCallbacks
				this); 
	}

	/*
	 * Locaition service starting method
	 */
	public void startServices(Context context, Fragment fragment) {
		mContext=context;
		
		if (fragment != null) {
			mFragment = fragment;
		}
		// When not yet connected the map is set up later in onConnected; when already connected it
		// is set up here if a last location exists.
		if (!servicesConnected()) {
			mLocationClient.connect();
		} else {
			Location loc = getLocation();

			if (loc != null&& fragment != null&& mFragment instanceof BaseMapFragment) {
				((BaseMapFragment) mFragment).setUpMapIfNeeded();
			}
		}
	}

	/*
	 * Stop the locaition services
	 */
	public void stopServices() {
		Log.e("stopping service", "-----ok");

		// Removing updates needs a connected client; disconnect runs either way.
		if (mLocationClient.isConnected()) {
			stopPeriodicUpdates();
		}
		mLocationClient.disconnect();
	}

	/**
	 * In response to a request to start updates, send a request to Location
	 * Services
	 */
	private void startPeriodicUpdates() {
		mLocationClient.requestLocationUpdates(mLocationRequest, this);
	}

	/**
	 * In response to a request to stop updates, send a request to Location
	 * Services
	 */
	private void stopPeriodicUpdates() {
		Log.e("remove periodic update method", "remove");
		mLocationClient.removeLocationUpdates(this);
	}

	/*
	 * Check that Google Play services are available and the client is connected
	 */
	public boolean servicesConnected() {
		// Check that Google Play services is available
		boolean isSuccess = false;
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
		if (resultCode == ConnectionResult.SUCCESS) {
			isSuccess = mLocationClient.isConnected();
		} else {

			// Side effect: every check while Play services is missing shows the error dialog again
			// if the fragment is a map fragment.
			if (mFragment instanceof BaseMapFragment) {
				Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
						resultCode, mFragment.getActivity(), 70);

				if (dialog != null) {
					dialog.show();
				}
			}
			
		}
		return isSuccess;
	}
/*
 * Get the current location of device
 */
	public Location getLocation() {
		if (servicesConnected()) {
			return mLocationClient.getLastLocation();
		}
		return null;
	}

	/*
	 * Method to start location updates
	 */
	public void startUpdates() {
		// Set the update flag
		mUpdatesRequested = true;
		if (servicesConnected()) {
			startPeriodicUpdates();
		}
	}

	/*
	 * Method to stop location updates
	 */
	public void stopUpdates() {
		// Cancel update request
		mUpdatesRequested = false;

		// If the client is connected
		if (servicesConnected()) {
			stopPeriodicUpdates();
			Log.e("in stop update", "okkkkkkkkkkkk");
		}
	}

	@Override
	public void onConnected(Bundle dataBundle) {
		// Sets mUpdatesRequested and requests periodic updates, since the client is connected by
		// now.
		startUpdates();
		Location loc = getLocation();
		if (loc != null&&mFragment!=null&& mFragment instanceof BaseMapFragment) {
			((BaseMapFragment) mFragment).setUpMapIfNeeded();
		}
		if (mUpdatesRequested) {
			startPeriodicUpdates();
		}
	}

	@Override
	public void onDisconnected() {
		Log.e("onDisconnected", "okkkkkkkkkkkk");
		// Clears the request flag; removal only happens if the client still counts as connected.
		stopUpdates();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.e("Location Update", "Location update");
		// A broadcast is sent only while the fragment is attached to an activity; receivers must
		// match the "update_location" action and the "lati"/"longi" double extras.
		if (mFragment != null && mFragment.getActivity() != null
				&& mLocationClient != null
				&& mLocationClient.getLastLocation() != null) {
			Intent in = new Intent();
			in.putExtra("lati", mLocationClient.getLastLocation().getLatitude());
			in.putExtra("longi", mLocationClient.getLastLocation().getLongitude());
			in.setAction("update_location");
			mFragment.getActivity().sendBroadcast(in);
		}
	}

}
