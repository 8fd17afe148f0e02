/* Stand-in for Google Play services' LocationRequest (see LocationClient). */
package com.google.android.gms.location;

public class LocationRequest {
	public static final int PRIORITY_HIGH_ACCURACY = 100;
	public static final int PRIORITY_NO_POWER = 105;

	private long interval;
	private int priority = PRIORITY_HIGH_ACCURACY;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setInterval(long millis) {
		interval = millis;
		return this;
	}

	/**
	 * The fastest interval is ignored in this stub, unlike the real request.
	 */
	public LocationRequest setFastestInterval(long millis) {
		return this;
	}

	public LocationRequest setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	long getInterval() {
		return interval;
	}

	int getPriority() {
		return priority;
	}
}
