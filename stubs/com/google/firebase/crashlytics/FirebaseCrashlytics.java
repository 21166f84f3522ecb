// Stand-in for Firebase Crashlytics (a crash-reporting service), with only the members the
// library calls: reports are kept in memory and "sent" by writing them to logcat under this
// class's tag.
package com.google.firebase.crashlytics;

import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseCrashlytics {
    public static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private final List<Throwable> unsentReports = new ArrayList<>();
    private boolean collectionEnabled = true;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /**
     * Kept only in memory, so it resets on restart; Crashlytics persists this setting.
     */
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /** Records a non-fatal exception; with collection turned off it waits until sent. */
    public void recordException(Throwable throwable) {
        Log.i(TAG, "recordException " + throwable);
        unsentReports.add(throwable);
        if (collectionEnabled) {
            sendUnsentReports();
        }
    }

    public Task<Boolean> checkForUnsentReports() {
        return Task.forResult(!unsentReports.isEmpty());
    }

    /**
     * Only logs and drops each report, unlike Crashlytics, which uploads them.
     */
    public void sendUnsentReports() {
        for (Throwable report : unsentReports) {
            Log.i(TAG, "sent " + report);
        }
        unsentReports.clear();
    }
}
