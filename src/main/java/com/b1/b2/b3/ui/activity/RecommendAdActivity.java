package com.b1.b2.b3.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.b1.b2.b3.ui.view.RecommendAdView;

import defaultpackage.StringDecoder;

public class RecommendAdActivity extends AppCompatActivity {

    public static final String EXTRA_POSITION = StringDecoder.decode("LhwHFil/KiAZDCosOxoA");

    private RecommendAdView adView;
    private static RecommendAdActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        instance = this;
    }

    private void initView() {
        Intent mIntent = getIntent();
        int position = mIntent.getIntExtra(EXTRA_POSITION, 0);
        adView = new RecommendAdView(this, position);
        adView.attachActivity(this);
        setContentView(adView);
    }

    public static boolean finishIfShowing() {
        if (instance != null && !instance.isFinishing()) {
            instance.finish();
            return true;
        }
        return false;
    }

    public static boolean isShowing() {
        return instance != null && !instance.isFinishing();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        if (adView != null) {
            adView.release();
        }
    }

}
