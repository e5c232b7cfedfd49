/*
 * Hosts a camera screen in a one-page SwipeViewPager whose only page is a single CameraFragment
 * instance, and forwards key, touch, button-click, new-intent and activity-result events to that
 * fragment while page 0 is current. Before the content view exists, onCreate makes the system bars
 * transparent and lets the layout draw behind them. It then passes the status bar height to the
 * fragment so the camera UI can offset itself. setupPager reuses a CameraFragment the fragment
 * manager restored rather than creating a second one.
 */
package com.zaldavex.photoeditorpro.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.app.AppApplication;
import com.zaldavex.photoeditorpro.app.XActivity;
import com.zaldavex.photoeditorpro.widget.SwipeViewPager;

import defaultpackage.CameraFragment;
import defaultpackage.CameraKeyHandler;
import defaultpackage.ResourceHolder;
import defaultpackage.StatusBarHelper;

import java.util.List;

public class MainActivity extends XActivity implements CameraKeyHandler {
    @Bind(R.id.j5)
    SwipeViewPager mPager;

    /**
     * The one fragment that the adapter, the page listener and every forwarded event all use; it
     * stays null until setupPager runs.
     */
    private CameraFragment cameraFragment;

    private PagerAdapter pagerAdapter;

    private StatusBarHelper statusBarHelper;

    /**
     * Set when the window draws behind the status bar; only then does the fragment receive the
     * status bar height to pad its content.
     */
    private boolean translucentStatusBar = false;

    /**
     * Whenever a page is selected, tells the fragment it is visible and turns edge dragging back
     * on.
     */
    private SwipeViewPager.OnPageChangeListener pageChangeListener = new SwipeViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            cameraFragment.onPageShown();
            mPager.setEdgesDragEnable(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        statusBarHelper = new StatusBarHelper(this);
        // Window flags and system UI visibility are set before super.onCreate and setContentView
        // so the first layout pass already extends under the status and navigation bars.
        if (Build.VERSION.SDK_INT >= 21) {
            translucentStatusBar = true;
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
            translucentStatusBar = true;
        } else if (Build.VERSION.SDK_INT >= 19) {
            translucentStatusBar = true;
            statusBarHelper.setStatusBarTintEnabled(true);
            statusBarHelper.setStatusBarTintColor(Color.TRANSPARENT);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ah);
        ButterKnife.bind(this);
        initViews();
        AppApplication.onMainActivityCreated();
    }

    private void initViews() {
        setupPager();
        initData();
    }

    private void setupPager() {
        // Reuse a camera fragment restored by the fragment manager, if any
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // After the activity is recreated, FragmentPagerAdapter finds its saved fragment by tag
        // and never calls getItem, so without this loop the field would point at a fragment that
        // is never shown. The key handler and status bar height are set again because the restored
        // instance does not keep them.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment == null)
                    continue;
                if (fragment instanceof CameraFragment) {
                    cameraFragment = (CameraFragment) fragment;
                    if (translucentStatusBar) {
                        cameraFragment.setStatusBarHeight(statusBarHelper.getConfig().getStatusBarHeight());
                    }
                    cameraFragment.setKeyHandler(this);
                }
            }
        }

        if (cameraFragment == null) {
            cameraFragment = new CameraFragment();
            if (translucentStatusBar) {
                cameraFragment.setStatusBarHeight(statusBarHelper.getConfig().getStatusBarHeight());
            }
            cameraFragment.setKeyHandler(this);
        }
        // Called before the adapter is attached, so the fragment is marked visible even though
        // onPageSelected may not fire for the first page.
        cameraFragment.onPageShown();
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(pagerAdapter);
        mPager.addOnPageChangeListener(pageChangeListener);
        mPager.setEdgesDragEnable(true);
        mPager.setCurrentItem(getInitialPage());
    }

    private void initData() {

    }

    public void clickedButton(View view) {
        if (isFirstPageSelected()) {
            cameraFragment.clickedButton(view);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment handles the key first; super runs only when another page is current or the
        // fragment returns false.
        return (isFirstPageSelected() && cameraFragment.onKeyDown(keyCode, event)) ||
                super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When the fragment consumes the event, the activity's normal dispatch to its view tree is
        // skipped entirely.
        return (isFirstPageSelected() && cameraFragment.dispatchTouchEvent(event)) ||
                super.dispatchTouchEvent(event);
    }

    private boolean isFirstPageSelected() {
        // With a one-page adapter the current item is 0 whenever an adapter is set, so this check
        // passes in practice.
        return mPager.getCurrentItem() ==
                0;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // setIntent above makes getIntent return this newer intent. A missing extra yields -1 and
        // is ignored; for 0 the pager is moved to the camera page if needed and the fragment then
        // handles the intent.
        int page = intent.getIntExtra("com.photolab.camera.extra.PAGE", -1);
        if (page == 0 && !isFirstPageSelected()) {
            mPager.setCurrentItem(page);
        }
        if (page == 0) {
            cameraFragment.handleIntent(intent);
        }
    }

    private int getInitialPage() {
      return 0;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Releases the shared ResourceHolder singleton along with this activity.
        ResourceHolder.getInstance().release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // cameraFragment is checked because this can run before setupPager assigns the field.
        if (isFirstPageSelected()&&cameraFragment!=null) {
            cameraFragment.onActivityResult(requestCode, resultCode, data);
        }
    }



    @Override
    public boolean isCameraKey(int keyCode) {
        // Part of CameraKeyHandler, which the fragment receives through setKeyHandler; exactly
        // three key codes count as camera keys.
        switch (keyCode) {
            case 1:
            case 3:
            case 6:
                return true;
            default:
                return false;
        }
    }

    /**
     * Always reports one page and returns the same fragment for any position.
     */
    class MainPagerAdapter extends FragmentPagerAdapter {
        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return cameraFragment;
        }

        @Override
        public int getCount() {
            return 1;
        }
    }
}
