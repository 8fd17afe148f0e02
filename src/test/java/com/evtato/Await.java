/*
 * Polls a condition while draining the main looper, so results posted from real background threads
 * get delivered between checks.
 */
package com.evtato;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** The app's background work and the replacement servers run in real time: wait for them. */
public final class Await {

	private Await() {
	}

	/** Runs the main looper until the condition holds, for at most 20 seconds. */
	public static void until(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		// A timeout's AssertionError is an Error, so it passes the catch unchanged; only
		// exceptions from the condition or an interrupted sleep get wrapped.
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					fail("timed out waiting");
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
