package com.zaldavex.photoeditorpro.app;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

/** Base of the app's screens: a support FragmentActivity that can run work later on the UI thread. */
public class XActivity extends FragmentActivity {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void postDelayed(Runnable task, long delayMillis) {
        mHandler.postDelayed(task, delayMillis);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }
}
