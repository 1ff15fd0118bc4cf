// Stand-in for the maker's logging library: writes to the Android log while enabled.
package com.logging.core;

import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";
    private static boolean enabled = true;

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void log(Throwable e) {
        log(TAG, Log.getStackTraceString(e));
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
