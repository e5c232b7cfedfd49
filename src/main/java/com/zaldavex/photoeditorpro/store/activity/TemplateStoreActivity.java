/*
 * Shows a template store screen that installs a single online store page at index 6. Its content
 * comes from the local repository entry with id "401", which is refreshed when the entry is
 * missing or stale. onCreate reads the entrance extras, and setupViews wires the back, local,
 * pager and banner listeners. A banner item click shows page 6 and triggers loading. An item tap
 * opens the template if its package is installed, and otherwise starts a reward unlock or a
 * download. onDestroy undoes the listener registration and the binding made earlier.
 */
package com.zaldavex.photoeditorpro.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;
import com.zaldavex.photoeditorpro.store.view.StoreContentView;
import com.zaldavex.photoeditorpro.store.view.StorePage;
import com.zaldavex.photoeditorpro.store.view.StoreSelectBanner;
import com.zaldavex.photoeditorpro.ui.gallery.GalleryActivity;

import defaultpackage.ActivityRouter;
import defaultpackage.AdConfig2;
import defaultpackage.AdDebugFlag;
import defaultpackage.AppInstallChecker;
import defaultpackage.Analytics2;
import defaultpackage.BeanChecker;
import defaultpackage.DownloadDialogLauncher;
import defaultpackage.DownloadEvent;
import defaultpackage.DownloadManager;
import defaultpackage.EventBusHolder;
import defaultpackage.LocalStoreRepository;
import defaultpackage.RewardAdManager;
import defaultpackage.SaveCounter;
import defaultpackage.ServerUrlUpdater;
import defaultpackage.TextViewStyler;

/**
 * 模板商店
 */

public class TemplateStoreActivity extends StoreBaseActivity implements View.OnClickListener {

    /**
     * These ids must match the ones in the generated TemplateStoreActivity$$ViewBinder, which
     * assigns these fields during ButterKnife.bind.
     */
    @Bind(R.id.w2)
    protected View mTopPanel;
    @Bind(R.id.fr)
    protected StoreContentView mStoreContentView;

    @Bind(R.id.w3)
    protected ImageView mBackBt;
    @Bind(R.id.w9)
    protected ImageView mLocalBt;
    @Bind(R.id.jy)
    protected StoreSelectBanner mSelectBanner;
    @Bind(R.id.w4)
    protected TextView mTitle;
    @Bind(R.id.w8)
    protected ImageView mGiftBoxBt;
    /**
     * Kept so that onDestroy can unregister it from the repository; it stays null if no refresh
     * was ever started.
     */
    private BeanChecker.CheckListener onLoadListener;
    /**
     * Read from the launching intent and forwarded unchanged to the gallery, detail and more
     * screens.
     */
    private String mainBtnEntrance;
    /**
     * Defaults to -1 when the extra is absent; it is forwarded to the detail and more screens.
     */
    private int entrance;

    /**
     * Set while a repository refresh is pending so that a second banner click does not start
     * another; cleared in the refresh callback.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gz);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        entrance = intent.getIntExtra("extra_store_entrance", -1);
        mainBtnEntrance = intent.getStringExtra("EXTRA_MAIN_BTN_ENTRANCE");
        final boolean bIsWeCloudEnter= intent.getBooleanExtra("extra_is_wecloud_enter", false);
        // The cloud flag overrides the entrance extra: for example, an extra of 3 with the flag
        // set gives an entrance of 9.
        if (bIsWeCloudEnter) {
            entrance=9;
        }
        // Must follow ButterKnife.bind, because setupViews dereferences the bound fields.
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ServerUrlUpdater.getInstance().getServerUrl();
        // Guards the case where the field is not bound.
        if (mStoreContentView != null) {
            mStoreContentView.resumePage(6);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mStoreContentView != null) {
            mStoreContentView.pause();
        }
    }

    @Override
    public void selectFirstTab() {
        mSelectBanner.selectTab(0);
    }


    /**
     * Wires click handlers, pager-to-banner syncing and the single store page, then adds and
     * selects tab 0 and hides the banner. The tab therefore still supplies the title text even
     * though the user never sees the banner.
     */
    private void setupViews() {
        TextViewStyler.applyTextStyles(mTitle);
        mLocalBt.setImageResource(R.drawable.store_icon_downloaded_nowhitebg);
        mBackBt.setOnClickListener(this);
        mLocalBt.setVisibility(View.VISIBLE);
        findViewById(R.id.store_local_word).setVisibility(View.VISIBLE);
        mLocalBt.setOnClickListener(this);

        mStoreContentView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Converts the pager page index to a tab index so that the hidden banner's
                // selection and the title follow the swiped page.
                int position = mStoreContentView.getTabForPage(i);
                mSelectBanner.selectTab(position);
                mTitle.setText(mSelectBanner.getCurrentTabText());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        //only load store online
        mStoreContentView.setPage(6, new StorePage(this, pageListener, pageHelper, 6));
        mStoreContentView.setOffscreenPageLimit(mStoreContentView.getPageCount() - 1);
        mSelectBanner.setOnItemClickListener(new StoreSelectBanner.OnItemClickListener() {
            @Override
            public void onItemClick(int selectIndex) {
                // Each banner click updates the title, switches to page 6 and runs the load logic,
                // which decides whether a refresh is needed.
                mTitle.setText(mSelectBanner.getCurrentTabText());
                mStoreContentView.showPage(6);
                loadStoreContent();
            }
        });
        mSelectBanner.addTab(0, R.drawable.lw, R.drawable.lw, R.string.js, true);
        mSelectBanner.selectTab(0);
        mSelectBanner.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view identity against the bound buttons.
        if (v == mLocalBt) {
            openMyTemplates(this);
        } else if (v == mBackBt) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * There are three cases. If no refresh is running and entry "401" is missing or the repository
     * needs a refresh, it shows loading and refreshes, and the callback loads the page or shows an
     * error. If the entry exists otherwise, the page loads at once, even during a pending refresh.
     * If the entry is missing while a refresh runs, it only shows loading. onContentReady runs
     * after the page state is set in each branch; in the refresh branch it runs only from the
     * callback.
     */
    private void loadStoreContent() {
        final String id = "401";
        StoreOnlineBean storeOnlineBean = LocalStoreRepository.getInstance().findById(id);
        if (!loading && (storeOnlineBean == null || LocalStoreRepository.getInstance().needsRefresh())) {
            loading = true;
            mStoreContentView.showLoading(6);
            onLoadListener = new BeanChecker.CheckListener() {
                @Override
                public void onCheckResult(boolean success) {
                    // Clears the flag before the result is checked, so a later click can retry
                    // after a failed refresh.
                    loading = false;
                    if (LocalStoreRepository.getInstance().findById(id) != null) {
                        mStoreContentView.loadPage(6, id, 1, true);
                    } else {
                        mStoreContentView.showError(6);
                    }
                    onContentReady();
                }
            };
            // Registering before refresh is called means a refresh that completes at once still
            // reaches the listener.
            LocalStoreRepository.getInstance().registerListener(onLoadListener);
            LocalStoreRepository.getInstance().refresh();
        } else {
            if (storeOnlineBean != null) {
                mStoreContentView.loadPage(6, id, 1, true);
            } else {
                mStoreContentView.showLoading(6);
            }
            onContentReady();
        }
    }

    @Override
    protected boolean isReady() {
        // Ready only when the reward check for entry "401" with store type 5 passes.
        return RewardAdManager.canShowReward(LocalStoreRepository.getInstance().findById("401"), 5);
    }


    @Override
    public void onItemClick(StoreOnlineBean item, ImageView iconNew, View view) {
        boolean locked = AppInstallChecker.getInstance().isInstalled(item.getPkgName());
        int pos = LocalStoreRepository.getInstance().getResourceType(item);
        if (locked && !item.isDownloadOnGP()) {
            openItem(item, pos);
        } else {
            if (1 == DownloadManager.getInstance().getStatus(item.getName())) {
                // The persisted counter starts from 0 when unset, so a first download stores 1 and
                // a stored 4 becomes 5.
                SaveCounter.setInt("download_count", SaveCounter.getInt("download_count", 0) + 1);
                DownloadDialogLauncher.launch(this);
                Analytics2.logEvent("template_download_" + item.getName());
                Analytics2.logEvent("template_" + item.getName());
                Analytics2.logEvent("template_" + item.getName());
            }
            if (RewardAdManager.canShowReward(item, 5) && !item.isDownloadOnGP()) {
                // With no reward manager, this throws when either ad flag is enabled and otherwise
                // skips the unlock entirely.
                if (rewardAdManager == null){
                    if (AdDebugFlag.isEnabled() || AdConfig2.INSTANCE.isEnabled()) {
                        throw new RuntimeException("reward ad manager is null");
                    }
                } else {
                    rewardAdManager.startUnlock(item, 5, view);
                }
            } else {
                if (item.isDownloadOnGP()) {
                    Analytics2.logEvent("fun","download_state" ,"event", "apk_click");
                } else {
                    Analytics2.logEvent("fun", "download_state", "event", "free_click");
                }
                startDownload(item, pos);
            }
        }
    }

    @Override
    protected void openItem(StoreOnlineBean item, int position) {
        // With no routed activity for type 5, the template opens in the gallery. The item's param
        // must be a decimal integer string, or Integer.valueOf throws.
        Class<?> clazz = ActivityRouter.getInstance().getActivityClass(5);
        if (clazz == null) {
            GalleryActivity.startWithTemplate(this, item.getPkgName(), Integer.valueOf(item.getParam()), mainBtnEntrance);
        } else {
            // Posts the download event before starting the routed activity with CLEAR_TOP and
            // closing this screen.
            EventBusHolder.getInstance().post(new DownloadEvent(2, item.getPkgName()));
            Intent intent = new Intent(this, clazz);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        Analytics2.logEvent("template_" + item.getName());
        Analytics2.logEvent("template_" + item.getName());
    }

    @Override
    public void openDetail(StoreOnlineBean item, ImageView iconImage, boolean isLocked) {
        Analytics2.logEvent("template_" + item.getName());
        Analytics2.logEvent("template_" + item.getName());
        // A locked item goes to the more screen under its parent's id. This requires findParent to
        // return a bean for the item.
        if (isLocked) {
            StoreMoreActivity.startForResultWithBtn(this, LocalStoreRepository.getInstance().findParent(item).getId(), item.getId(), entrance, mainBtnEntrance);
        } else {
            TemplateDetailActivity.launch(this, item, entrance, mainBtnEntrance);
        }
    }

    @Override
    public void openDetailWithId(StoreOnlineBean item, String action, int position) {
        StoreMoreActivity.startFromBanner(this, LocalStoreRepository.getInstance().findParent(item).getId(), item.getId(), entrance, action, position, mainBtnEntrance);
    }

    @Override
    public void onPageEvent(String action, String block) {
    }


    @Override
    public void onBeanBound(StoreOnlineBean bean) {
        // Opens the more screen for the bean's parent category with the bean preselected, the same
        // way as a locked openDetail.
        StoreMoreActivity.startForResultWithBtn(this, LocalStoreRepository.getInstance().findParent(bean).getId(), bean.getId(), entrance, mainBtnEntrance);
    }

    @Override
    protected int[] getStoreTypes() {
        // Only type 5 is handled, which matches the type used for the reward checks and activity
        // routing above.
        return new int[]{5};
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class gets the result first; if it consumed it, no further handling runs.
        if (handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        // A result code of 123 from any of these three requests closes this screen with the custom
        // exit animation.
        if ((requestCode == 1002 || requestCode == 3001 || requestCode == 3002)
                && resultCode == 123) {
            finish();
            overridePendingTransition(R.anim.l, R.anim.n);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onLoadListener is null here if no refresh was ever started.
        LocalStoreRepository.getInstance().unregisterListener(onLoadListener);
        // Runs before ButterKnife.unbind, which would set mStoreContentView to null.
        mStoreContentView.destroy();
        ButterKnife.unbind(this);
    }

    /**
     * Starts the local templates screen with request code 0, which onActivityResult above does not
     * act on.
     */
    public static void openMyTemplates(Activity activity) {
        Intent intent = new Intent(activity, MyTemplateActivity.class);
        activity.startActivityForResult(intent, 0);
    }

}
