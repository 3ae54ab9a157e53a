/*
 * Static logging helpers that write every message under the single tag "AdLog". The extra names
 * are aliases for the same four levels, e.g. debug and log both go to Log.d, and logEvent goes to
 * Log.i.
 */
package com.jaltalor.util;

import android.util.Log;

public class AdLog {
    private static final String TAG = "AdLog";

    public static void e(String msg) { Log.e(TAG, msg); }

    public static void d(String msg) { Log.d(TAG, msg); }

    public static void i(String msg) { Log.i(TAG, msg); }

    public static void w(String msg) { Log.w(TAG, msg); }

    public static void debug(String msg) { Log.d(TAG, msg); }

    public static void info(String msg) { Log.i(TAG, msg); }

    public static void warn(String msg) { Log.w(TAG, msg); }

    public static void log(String msg) { Log.d(TAG, msg); }

    public static void logEvent(String msg) { Log.i(TAG, msg); }
}
