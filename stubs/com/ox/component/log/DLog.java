package com.ox.component.log;

import android.util.Log;

/**
 * Stands in for com.ox.component.log.DLog (the app maker's debug logger, served by no registry):
 * writes to android.util.Log. Only the members the app calls.
 */
public class DLog {
    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
