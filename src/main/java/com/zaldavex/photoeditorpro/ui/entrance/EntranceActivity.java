package com.zaldavex.photoeditorpro.ui.entrance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.app.XActivity;
import com.zaldavex.photoeditorpro.ui.SplashLoadingActivity;
import com.zaldavex.photoeditorpro.ui.main.MainActivity;

import defaultpackage.DrawerOpenEvent;
import defaultpackage.EventBusHolder;
import defaultpackage.PurchaseState;
import defaultpackage.RewardAdManager;
import defaultpackage.SaveCounter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home screen: hosts the feed (EntranceFragment) and the settings drawer (SettingView), which a
 * DrawerOpenEvent opens; owns the reward-ad manager of the feed's locked items. A fresh start from
 * the launcher shows the loading splash (SplashLoadingActivity) over it while the feed plays its
 * entrance animation; opened from outside (EXTRA_FROM_OUTSIDE) or recreated, the feed shows at once.
 */
public class EntranceActivity extends XActivity {
    private RewardAdManager rewardAdManager;
    private EntranceFragment entranceFragment;
    private DrawerLayout drawerLayout;
    private View settingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // before super.onCreate: a restored feed asks for it when it attaches
        rewardAdManager = new RewardAdManager(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrance);
        drawerLayout = (DrawerLayout) findViewById(R.id.entrance_drawer);
        settingView = findViewById(R.id.entrance_settings);
        if (savedInstanceState == null) {
            entranceFragment = new EntranceFragment();
            entranceFragment.setActivity(this);
            getSupportFragmentManager().beginTransaction().add(R.id.entrance_content, entranceFragment).commit();
        } else {
            entranceFragment = (EntranceFragment) getSupportFragmentManager().findFragmentById(R.id.entrance_content);
            entranceFragment.setActivity(this);
        }
        EventBusHolder.getInstance().register(this);
        if (isFreshStart(savedInstanceState)) {
            SplashLoadingActivity.start(this);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // the feed's lists exist once the activity has started
        if (isFreshStart(savedInstanceState)) {
            entranceFragment.startEntranceAnimation();
        } else {
            entranceFragment.finishStartup();
            entranceFragment.requestStoragePermissionIfNeeded();
        }
    }

    private boolean isFreshStart(Bundle savedInstanceState) {
        return savedInstanceState == null && !getIntent().getBooleanExtra("EXTRA_FROM_OUTSIDE", false);
    }

    public RewardAdManager getRewardAdManager() {
        return rewardAdManager;
    }

    /** Whether the home points the user at the SVIP icon: not shown before, and no subscription yet. */
    public static boolean shouldShowSvipGuide() {
        return !SaveCounter.getBoolean("svip_guide_shown", false) && !PurchaseState.getInstance().isSubscribed();
    }

    /** Opens the selfie camera. */
    public void openSelfie() {
        startActivity(new Intent(this, MainActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDrawerOpenEvent(DrawerOpenEvent event) {
        if (event.open) {
            drawerLayout.openDrawer(settingView);
        } else {
            drawerLayout.closeDrawer(settingView);
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(settingView)) {
            drawerLayout.closeDrawer(settingView);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        rewardAdManager.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        rewardAdManager.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHolder.getInstance().unregister(this);
        rewardAdManager.onDestroy();
    }
}
