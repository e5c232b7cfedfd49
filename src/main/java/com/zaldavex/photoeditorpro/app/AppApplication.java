package com.zaldavex.photoeditorpro.app;

import android.app.Application;

public class AppApplication extends Application {
    private static AppApplication sInstance;
    private static boolean sMainActivityCreated;

    public static AppApplication getInstance() {
        return sInstance;
    }

    /** The camera screen (MainActivity) has been created in this run of the app. */
    public static void onMainActivityCreated() {
        sMainActivityCreated = true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
