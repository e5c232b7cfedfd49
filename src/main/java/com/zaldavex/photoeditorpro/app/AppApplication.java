package com.zaldavex.photoeditorpro.app;

import android.app.Application;
import android.graphics.Bitmap;

import defaultpackage.ActivityRouter;
import defaultpackage.AppEffectRecord;
import defaultpackage.SaveCounter;

public class AppApplication extends Application {
    private static AppApplication sInstance;
    private static boolean sMainActivityCreated;
    private boolean serviceIdle = true;
    private Bitmap latestThumbnail;
    private final AppEffectRecord effectRecord = new AppEffectRecord();

    public static AppApplication getInstance() {
        return sInstance;
    }

    /** The camera screen (MainActivity) has been created in this run of the app. */
    public static void onMainActivityCreated() {
        sMainActivityCreated = true;
    }

    /** Whether the process only waits in its services; false once one serves a request (a plugin's). */
    public void setServiceIdle(boolean idle) {
        serviceIdle = idle;
    }

    /** The picture of the latest saved photo or video, which the share page shows (null: none, or taken). */
    public Bitmap getLatestThumbnail() {
        return latestThumbnail;
    }

    public void setLatestThumbnail(Bitmap thumbnail) {
        latestThumbnail = thumbnail;
    }

    /** The store effect got last and not used yet. */
    public AppEffectRecord getEffectRecord() {
        return effectRecord;
    }

    /** When the app was first started on this device (ms since the epoch). */
    public static long getFirstLaunchTime() {
        return SaveCounter.getLong("first_launch_time", 0L);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        if (getFirstLaunchTime() == 0L) {
            SaveCounter.setLong("first_launch_time", System.currentTimeMillis());
        }
        registerActivityLifecycleCallbacks(ActivityRouter.getInstance().getHomeTracker());
    }
}
