// Stand-in for Firebase Crashlytics (not served here): logs, keys and non-fatal exceptions are written to logcat.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.d(TAG, message);
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "Non-fatal exception", throwable);
    }

    /**
     * The id is only logged; real Crashlytics attaches it to the crash reports it later sends,
     * which this stub never makes.
     */
    public void setUserId(String identifier) {
        Log.d(TAG, "userId = " + identifier);
    }

    private void key(String key, Object value) {
        Log.d(TAG, key + " = " + value);
    }

    public void setCustomKey(String key, String value) {
        key(key, value);
    }

    public void setCustomKey(String key, boolean value) {
        key(key, value);
    }

    public void setCustomKey(String key, double value) {
        key(key, value);
    }

    public void setCustomKey(String key, float value) {
        key(key, value);
    }

    public void setCustomKey(String key, int value) {
        key(key, value);
    }

    public void setCustomKey(String key, long value) {
        key(key, value);
    }
}
