package com.evtato.utils;

import android.util.Log;

/**
 * Static wrapper over android.util.Log; the private constructor blocks instances.
 */
public class Logger {
    /**
     * Public and mutable: setting it false silences every method, and since each call checks it
     * anew, the change takes effect at once.
     */
    public static boolean logstatus=true;
 // Debugging tag for the application
    public static String  TAG = "StrangerExchange";

    private Logger() {
    	
    }

    /**
     * send a {@link Log#WARN} message.
     *
     * @param message
     *
     */
    public static void warn(String message) {

        if (logstatus) {
            Log.w(TAG, message);
        }
    }

    /**
     * send a {@link Log#WARN} message and log the exception.
     *
     * @param message
     *            message
     * @param exception
     *            something
     */
    public static void warn(String message, Throwable exception) {

        if (logstatus) {
            Log.w(TAG, message, exception);
        }
    }

    /**
     * send a {@link Log#WARN} message and log the exception.
     *
     * @param exception
     *            something
     */
    public static void warn(Throwable exception) {

        if (logstatus) {
            // Log.w is the only level with a Throwable-only overload; the other levels pass a
            // message.
            Log.w(TAG, exception);
        }
    }

    /**
     * send a {@link Log#VERBOSE} message.
     *
     * @param message
     */
    public static void verbose(String message) {

        if (logstatus) {
            Log.v(TAG, message);
        }
    }

    /**
     * send a {@link Log#DEBUG} message.
     *
     * @param message
     *           message
     */
    public static void debug(String message) {

        if (logstatus) {
            Log.d(TAG, message);
        }
    }

    /**
     * send a {@link Log#INFO} message.
     *
     * @param message
     *            message
     */
    public static void info(String message) {

        if (logstatus) {
            Log.i(TAG, message);
        }
    }

    /**
     * send a {@link Log#INFO} message and log the exception.
     *
     * @param message
     *            message
     * @param exception
     *            exception
     */
    public static void info(String message, Throwable exception) {

        if (logstatus) {
            Log.i(TAG, message, exception);
        }
    }

    /**
     * send a {@link Log#ERROR} message.
     *
     * @param message
     *            message
     */
    public static void error(String message) {

        if (logstatus) {
            Log.e(TAG, message);
        }
    }

    /**
     * send a {@link Log#ERROR} message and log log the exception.
     *
     * @param exception
     *            exception
     */
    public static void error(Throwable exception) {

        if (logstatus) {
            // No message is given, so only the stack trace carries information.
            Log.e(TAG, null, exception);
        }
    }

    /**
     * send a {@link Log#ERROR} message and log the exception.
     *
     * @param message
     *            message message
     * @param exception
     *            exception
     */
    public static void error(String message, Throwable exception) {

        if (logstatus) {
            Log.e(TAG, message, exception);
        }
    }

}
