package com.ox.component.log;

import android.util.Log;

/**
 * Stands in for com.ox.component.log.RLog (the app maker's logger, served by no registry):
 * writes to android.util.Log. Only the members the app calls.
 */
public class RLog {
    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
