package com.utility;

import android.util.Log;

/**
 * Thin logging helpers over android.util.Log. Null messages are logged as "null" (Log rejects a
 * null message).
 */
public final class DebugLog {

    private static final String TAG = "DebugLog";

    private DebugLog() {
    }

    public static void loge(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void loge(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void logd(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
