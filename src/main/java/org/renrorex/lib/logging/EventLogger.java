/*
 * Sends library messages, and event names prefixed with "event: ", to logcat at debug level under
 * one tag.
 */
package org.renrorex.lib.logging;

import android.content.Context;
import android.util.Log;

/**
 * Writes the library's diagnostic messages and bridge events to logcat.
 */
public class EventLogger {
    private static final String TAG = "renrorex.EventLogger";

    public static void log(Context context, String msg) {
        Log.d(TAG, msg);
    }

    public static void logEvent(Context context, String event) {
        Log.d(TAG, "event: " + event);
    }
}
