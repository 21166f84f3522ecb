// Stand-in for SafeDK's Logger (ad SDK monitor): it writes to logcat.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "SafeDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
