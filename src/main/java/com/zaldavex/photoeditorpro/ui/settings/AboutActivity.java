/*
 * Shows an About screen with a toolbar, the app's version name and two tappable rows. onCreate
 * sets up the views first and then fills in the data. Each of the two rows opens a web page in the
 * browser. When a remote ad configuration is enabled, the rows also start an ad launcher or store
 * a show interval read from that configuration. ButterKnife binds the views in initViews and
 * unbinds them in onDestroy.
 */
package com.zaldavex.photoeditorpro.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.app.XActivity;

import defaultpackage.AdConfig2;
import defaultpackage.AdController;
import defaultpackage.AdDebugFlag;
import defaultpackage.AdLauncher;
import defaultpackage.AppVersionHelper;
import defaultpackage.TextViewStyler;
import defaultpackage.UrlOpener;

public class AboutActivity extends XActivity {
    @Bind(R.id.ey)
    View mToolbarView;
    @Bind(R.id.w3)
    ImageView mToolbarBack;
    @Bind(R.id.w4)
    TextView mToolbarTitle;
    @Bind(R.id.f1)
    TextView mAboutVersion;

    public static Intent createIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because bindData writes to fields that only become non-null
        // after ButterKnife.bind.
        initViews(savedInstanceState);
        bindData(savedInstanceState);
    }

    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.a1);
        // Must follow setContentView, because the binder looks the views up in the layout that was
        // just inflated.
        ButterKnife.bind(this);
        mToolbarView.setBackgroundResource(R.drawable.store_top_panel_bg);
        mToolbarBack.setImageResource(R.drawable.lm);
        mToolbarTitle.setTextColor(getResources().getColor(R.color.eu));
        TextViewStyler.applyTitleStyle(mToolbarTitle);
        TextViewStyler.applyTextStyles(mAboutVersion);
        // These ids are looked up directly and cast to TextView, so layout a1 has to contain them
        // as TextViews or the cast fails.
        TextViewStyler.applyTextStyles((TextView) findViewById(R.id.f0));
        TextViewStyler.applyTextStyles((TextView) findViewById(R.id.f2));
        TextViewStyler.applyTextStyles((TextView) findViewById(R.id.f3));
        TextViewStyler.applyTextStyles((TextView) findViewById(R.id.f4));
    }

    protected void bindData(Bundle savedInstanceState) {
        mToolbarTitle.setText(getString(R.string.ag));
        // The version name is looked up for this app's own package.
        mAboutVersion.setText(AppVersionHelper.getVersionName(this, getPackageName()));
    }

    @OnClick(R.id.w3)
    void onClickBack() {
        finish();
    }

    @OnClick(R.id.f3)
    void onClickAd() {
        // The page opens first. The ad launch below happens only if the debug flag or the remote
        // config is enabled.
        UrlOpener.open(this, "https://m.facebook.com/ads/audience_network/");
        if (AdDebugFlag.isEnabled() || AdConfig2.INSTANCE.isEnabled()) {
            AdLauncher.launch();
        }
    }

    @OnClick(R.id.f2)
    void onClickPrivacy() {
        UrlOpener.open(this, "https://privacy.example/policy");
        if (AdConfig2.INSTANCE.isEnabled()) {
            // The config value is a string, and only one that parses as an int is used.
            String intervalMinsStr = AdConfig2.INSTANCE.getString("s_r_t");
            long intervaMins = 0;
            try {
                // If the value is missing or not numeric, the exception is swallowed and the
                // interval stays 0.
                intervaMins = Integer.parseInt(intervalMinsStr);
            } catch (Exception ignore) {
            }
            // configured value is in minutes
            long intervalMillis = intervaMins * 60 * 1000;
            // Because the minutes are held in a long, the multiplication does not overflow int.
            // For example, "30" becomes 30 * 60 * 1000 = 1,800,000 ms, and a value that fails to
            // parse stores 0.
            AdController.getInstance().putLong(AdConfig2.KEY_SHOW_INTERVAL,
                    intervalMillis);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy to drop the view references set by ButterKnife.bind.
        ButterKnife.unbind(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
