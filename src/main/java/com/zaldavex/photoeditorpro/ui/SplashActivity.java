package com.zaldavex.photoeditorpro.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zaldavex.photoeditorpro.service.ViewDetailActivity;
import com.zaldavex.photoeditorpro.ui.entrance.EntranceActivity;

import defaultpackage.SaveCounter;

/**
 * The launcher: marks the app ready and opens the home screen. Started plainly (no action) by
 * ViewDetailActivity, which held an outside action back until the app was ready, it has
 * ViewDetailActivity replay that action instead (which opens the home under it if needed).
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SaveCounter.setBoolean("app_ready", true);
        if (getIntent().getAction() == null) {
            Intent replay = new Intent(this, ViewDetailActivity.class);
            replay.setAction("com.android.view.splash");
            replay.putExtra("splash", 1);
            startActivity(replay);
        } else {
            startActivity(new Intent(this, EntranceActivity.class));
        }
        finish();
    }
}
