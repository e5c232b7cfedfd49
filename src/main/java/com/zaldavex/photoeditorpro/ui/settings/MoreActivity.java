/*
 * Shows a More screen with a toolbar, a Wi-Fi auto-scan toggle row and an About row. Whether the
 * toggle is shown, and its starting state, come from the WifiSettings singleton. Tapping the
 * toggle flips its checked state and saves it in WifiSettings and AutoScanManager. Tapping About
 * logs events and opens AboutActivity.
 */
package com.zaldavex.photoeditorpro.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.app.XActivity;

import defaultpackage.Analytics2;
import defaultpackage.AutoScanManager;
import defaultpackage.TextViewStyler;
import defaultpackage.WifiSettings;

public class MoreActivity extends XActivity {

    @Bind(R.id.n3)
    View mToolbarView;
    @Bind(R.id.w3)
    ImageView mToolbarBack;
    @Bind(R.id.w4)
    TextView mToolbarTitle;
    @Bind(R.id.n4)
    SettingItem mWifiScan;
    @Bind(R.id.n5)
    SettingItem mSettingAbout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ai);
        ButterKnife.bind(this);

        setupViews();
    }

    private void setupViews() {
        mToolbarView.setBackgroundResource(R.drawable.store_top_panel_bg);
        mToolbarBack.setImageResource(R.drawable.lm);
        mToolbarTitle.setText(R.string.io);
        mToolbarTitle.setTextColor(getResources().getColor(R.color.eu));
		TextViewStyler.applyTitleStyle(mToolbarTitle);
        // The row is shown, and checked, only when WifiSettings reports the feature as enabled.
        // Otherwise it is hidden and unchecked.
        if (WifiSettings.getInstance().isEnabled()) {
            mWifiScan.setVisibility(View.VISIBLE);
            mWifiScan.setCheck(true);
        } else {
            mWifiScan.setVisibility(View.GONE);
            mWifiScan.setCheck(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @OnClick(R.id.n4)
    void onWifiAutoScanClicked() {
        // The enabled flag is set before the toggle is read, and the new state is computed from
        // the row's current check, not from stored settings.
        WifiSettings.getInstance().setEnabled(this, true);
        // For example, if the row is checked now, autoScan becomes false, and false is then saved
        // to both WifiSettings and AutoScanManager.
        boolean autoScan = !this.mWifiScan.isChecked();
        this.mWifiScan.setCheck(autoScan);
        WifiSettings.getInstance().saveEnabled(autoScan);
        AutoScanManager.getInstance().setEnabled(autoScan);

        Analytics2.logEvent("wifi", null);
    }

    @OnClick(R.id.n5)
    void onSettingAboutClicked() {
        // One event is logged before the About screen starts, and a second one afterwards.
        Analytics2.logEvent("about", null);
        startActivity(AboutActivity.createIntent(this));
        // log event
        Analytics2.logEvent("mainpage_settings_more_about_click");
    }

    @OnClick(R.id.w3)
    void onToolbarClick() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
