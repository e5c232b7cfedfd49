/*
 * A settings panel whose six rows are hooked up once the layout has been inflated. Two switch rows
 * flip a stored boolean preference, and four rows open the guide, feedback, sharing and the more
 * screen. onFinishInflate looks up the children and registers this view as the one click listener
 * for all of them, and onClick routes each click by view id. Switch states are read back from
 * storage every time the panel becomes visible. Each action also logs one or two analytics event
 * names.
 */
package com.zaldavex.photoeditorpro.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.R;

import defaultpackage.AppContext;
import defaultpackage.AppVersionHelper;
import defaultpackage.CacheCleaner;
import defaultpackage.Analytics2;
import defaultpackage.FeedbackHelper;
import defaultpackage.SaveCounter;

public class SettingView extends LinearLayout implements View.OnClickListener {
    SettingItem soundItem;
    SettingItem notifItem;
    TextView versionText;

    public SettingView(Context context) {
        super(context);
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children only exist once inflation has finished, so these fields stay null until
        // this method has run.
        soundItem = (SettingItem) findViewById(R.id.a8_);
        notifItem = (SettingItem)findViewById(R.id.a8a);
        versionText = (TextView) findViewById(R.id.a89);

        soundItem.setOnClickListener(this);
        notifItem.setOnClickListener(this);
        findViewById(R.id.a8b).setOnClickListener(this);
        findViewById(R.id.a8c).setOnClickListener(this);
        findViewById(R.id.a8d).setOnClickListener(this);
        findViewById(R.id.a8e).setOnClickListener(this);

        // The label is "V " followed by the version name looked up for this app's own package.
        versionText.setText("V " + AppVersionHelper.getVersionName(AppContext.getContext(), AppContext.getContext().getPackageName()));
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Reloading on every show keeps the switches in line with the stored values, which default
        // to true when nothing has been saved yet.
        if (visibility == View.VISIBLE) {
            soundItem.setCheck(SaveCounter.getBoolean("sound_enabled", true));
            notifItem.setCheck(SaveCounter.getBoolean("notif_enabled", true));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch, so touches on empty parts of the panel do not reach
        // views underneath it.
        return true;
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here fall through and do nothing.
        switch (view.getId()) {
            case R.id.a8_: toggleSound(); break;
            case R.id.a8a: toggleNotif(); break;
            case R.id.a8b: openGuide(); break;
            case R.id.a8c: openFeedback(); break;
            case R.id.a8d: shareApp(); break;
            case R.id.a8e: openMore(); break;
        }
    }

    public void toggleSound() {
        // The switch shows the negated value, and the same negated value is stored, so the switch
        // and storage stay equal.
        boolean isChecked = soundItem.isChecked();
        soundItem.setCheck(!isChecked);
        SaveCounter.setBoolean("sound_enabled", !isChecked);

        Analytics2.logEvent("sound");
        Analytics2.logEvent("mainpage_settings_sound_click");
    }

    void toggleNotif() {
        boolean isChecked = notifItem.isChecked();
        notifItem.setCheck(!isChecked);
        saveNotif(!isChecked);

        Analytics2.logEvent("mainpage_settings_notif_click");
    }

    private void saveNotif(boolean enabled) {
        SaveCounter.setBoolean("notif_enabled", enabled);
    }

    void openGuide() {
        GuideManualActivity.launch(AppContext.getContext(), 0);

        Analytics2.logEvent("guide");
        Analytics2.logEvent("mainpage_settings_tutorial_click");
    }

    void openFeedback() {
        FeedbackHelper.startFeedback(AppContext.getContext());

        Analytics2.logEvent("feedback");
        Analytics2.logEvent("mainpage_settings_feedback_click");
    }

    void shareApp() {
        // getContext() must be an Activity, otherwise this cast throws ClassCastException.
        CacheCleaner cacheCleaner = new CacheCleaner((Activity) getContext(), null);
        cacheCleaner.setSource("setting");
        cacheCleaner.share();

        Analytics2.logEvent("share");
        Analytics2.logEvent("mainpage_settings_tyf_click");
    }

    void openMore() {
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, MoreActivity.class);
        context.startActivity(intent);

        Analytics2.logEvent("more");
        Analytics2.logEvent("mainpage_settings_more_click");
    }
}
