/*
 * Hosts the background store: one StorePage under key 5 shown in a StoreContentView, with a title,
 * back button and a button that opens the user's downloaded backgrounds. Content for id "301" is
 * read from LocalStoreRepository; when absent or stale, a refresh is started and a listener shows
 * the page or an error once it finishes. Item taps either open an installed item, start a free
 * download or hand off to the reward manager from the base class. Opening an item either starts
 * the gallery or posts a BackgroundChangeEvent and brings the registered screen for type 4
 * forward, then closes this screen.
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
import com.zaldavex.photoeditorpro.db.BackgroundCategoryBean;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;
import com.zaldavex.photoeditorpro.store.view.StoreContentView;
import com.zaldavex.photoeditorpro.store.view.StorePage;
import com.zaldavex.photoeditorpro.store.view.StoreSelectBanner;
import com.zaldavex.photoeditorpro.ui.gallery.GalleryActivity;

import defaultpackage.AdConfig2;
import defaultpackage.AdDebugFlag;
import defaultpackage.AppInstallChecker;
import defaultpackage.ActivityRouter;
import defaultpackage.Analytics2;
import defaultpackage.BackgroundChangeEvent;
import defaultpackage.BeanChecker;
import defaultpackage.DownloadDialogLauncher;
import defaultpackage.DownloadManager;
import defaultpackage.EventBusHolder;
import defaultpackage.LocalStoreRepository;
import defaultpackage.PluginVersionChecker;
import defaultpackage.RewardAdManager;
import defaultpackage.SaveCounter;
import defaultpackage.ServerUrlUpdater;
import defaultpackage.TextViewStyler;

import java.io.Serializable;
import java.util.ArrayList;

public class BackgroundStoreActivity extends StoreBaseActivity implements View.OnClickListener {

    /**
     * Kept in a field so onDestroy can unregister the same instance it registered with the
     * repository.
     */
    private BeanChecker.CheckListener onlineListener;
    @Bind(R.id.fr)
    protected StoreContentView mStoreContentView;
    @Bind(R.id.w2)
    protected View mTopPanel;
    @Bind(R.id.w3)
    protected ImageView mBackBt;
    @Bind(R.id.w4)
    protected TextView mTitle;
    @Bind(R.id.w8)
    protected ImageView mGiftBoxBt;
    @Bind(R.id.w9)
    protected ImageView mLocalBt;
    @Bind(R.id.jy)
    protected StoreSelectBanner mSelectBanner;
    /**
     * Read from the "extra_store_entrance" extra, -1 when absent, and forced to 9 when
     * "extra_is_wecloud_enter" is true.
     */
    private int entrance;
    /**
     * Set before a repository refresh and cleared in its callback, so repeated banner clicks start
     * at most one refresh at a time.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gz);
        // Must follow setContentView, since binding looks up views in the inflated layout, and
        // must precede initViews, which uses every bound field.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        int defaultNopage = -1;
        this.entrance = intent.getIntExtra("extra_store_entrance", defaultNopage);
        boolean isWecloudEnter = intent.getBooleanExtra("extra_is_wecloud_enter", false);
        // The flag wins over the entrance extra: entrance 3 with the flag set becomes 9.
        if (isWecloudEnter) {
            this.entrance = 9;
        }
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ServerUrlUpdater.getInstance().getServerUrl();
        if (mStoreContentView != null) {
            mStoreContentView.resumePage(5);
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
     * Wires the back and local buttons to onClick, keeps banner and title in step with pager
     * swipes, registers the single page under key 5 and adds one tab, then hides the banner.
     */
    private void initViews() {
        TextViewStyler.applyTextStyles(mTitle);
        mLocalBt.setImageResource(R.drawable.store_icon_downloaded_nowhitebg);
        mBackBt.setOnClickListener(this);
        mLocalBt.setVisibility(View.VISIBLE);
        findViewById(R.id.store_local_word).setVisibility(View.VISIBLE);
        mLocalBt.setOnClickListener(this);
        mStoreContentView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions are mapped to tab ids before selecting, so the banner follows
                // the page rather than assuming position equals tab.
                int tabId = mStoreContentView.getTabForPage(position);
                mSelectBanner.selectTab(tabId);
                mTitle.setText(mSelectBanner.getCurrentTabText());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mStoreContentView.setPage(5,
                new StorePage(this, pageListener, pageHelper, 5));
        // A limit of page count minus one keeps every page alive off screen; with the one page set
        // here it is 0.
        mStoreContentView.setOffscreenPageLimit(mStoreContentView.getPageCount()-1);
        mSelectBanner.setOnItemClickListener(new StoreSelectBanner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mTitle.setText(mSelectBanner.getCurrentTabText());
                mStoreContentView.showPage(5);
                loadStoreContent();
            }
        });
        mSelectBanner.addTab(0, R.drawable.lw, R.drawable.lw, R.string.jd, true);
        mSelectBanner.selectTab(0);
        mSelectBanner.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == mLocalBt) {
            launchMyBackground(this);
        } else if (v == mBackBt) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Three outcomes: if no refresh is running and the "301" entry is missing or stale, it shows
     * loading and refreshes; if a refresh is running or the cache is fresh, a cached entry is
     * loaded at once; if a refresh is running and nothing is cached yet, only the loading state is
     * shown and the pending callback fills the page.
     */
    private void loadStoreContent() {
        final StoreOnlineBean module = LocalStoreRepository.getInstance().findById("301");
        //if cache has no available data, try to get it from server
        if (!loading && (null == module || LocalStoreRepository.getInstance().needsRefresh())) {
            loading = true;
            mStoreContentView.showLoading(5);
            onlineListener = new BeanChecker.CheckListener() {
                @Override
                public void onCheckResult(boolean result) {
                    loading = false;
                    StoreOnlineBean module1 = LocalStoreRepository.getInstance().findById("301");
                    if (module1 != null) {
                        mStoreContentView.loadPage(5, "301",
                                1, true);
                    } else {
                        mStoreContentView.showError(5);
                    }
                }
            };
            // Registered before refresh starts so a result delivered during refresh still reaches
            // the listener.
            LocalStoreRepository.getInstance().registerListener(onlineListener);
            LocalStoreRepository.getInstance().refresh();
        } else {
            if (module != null) {
                mStoreContentView.loadPage(5, "301",
                        1, true);
            } else {
                mStoreContentView.showLoading(5);
            }
        }
    }

    @Override
    public void onItemClick(final StoreOnlineBean bean, ImageView imageView, View v) {
        boolean owned = AppInstallChecker.getInstance().isInstalled(bean.getPkgName());
        int type = LocalStoreRepository.getInstance().getResourceType(bean);
        if (owned && !bean.isDownloadOnGP()) {
            openItem(bean, type);
            return;
        }
        if (1 == DownloadManager.getInstance().getStatus(
                bean.getName())) {
            // Stored count grows by one per such click, e.g. 4 becomes 5.
            int beforeclick = SaveCounter.getInt("download_count", 0);
            int afterclick = beforeclick + 1;
            SaveCounter.setInt("download_count", afterclick);
            DownloadDialogLauncher.launch(BackgroundStoreActivity.this);
        }
        if (!RewardAdManager.canShowReward(bean, type)) {
            Analytics2.logEvent("fun", "download_state", "event", "free_click");
            startDownload(bean, type);
        } else {
            if (rewardAdManager == null) {
                // With no reward manager, a debug or ad-config build fails loudly; any other build
                // ignores the tap.
                if (AdDebugFlag.isEnabled() || AdConfig2.INSTANCE.isEnabled()) {
                    throw new RuntimeException("reward ad manager is null");
                }
            } else {
                rewardAdManager.startUnlock(bean, 4, v);
            }
        }
    }

    @Override
    protected void openItem(StoreOnlineBean bean, int type) {
        if (!PluginVersionChecker.isSupported(this, 4, bean.getVersioncode())){
            return;
        }
        StoreOnlineBean module = bean;
        // A bean with child modules is opened at its first child; the event and gallery still use
        // the parent's name as the category.
        ArrayList<StoreOnlineBean> children = bean.getChildModules();
        if (null != children && children.size() > 0) {
            module = children.get(0);
        }

        // No screen registered for type 4 means the gallery is opened with parent and module
        // names; otherwise the event is posted and the existing screen is reused via
        // FLAG_ACTIVITY_CLEAR_TOP.
        Class<?> selectClass = ActivityRouter.getInstance().getActivityClass(4);
        if (selectClass == null) {
            GalleryActivity.startWithBackground(this, bean.getName(), module.getName());
        } else {
            BackgroundChangeEvent event = new BackgroundChangeEvent();
            BackgroundCategoryBean category = AppInstallChecker.getInstance().getCategory(bean.getName());
            // categoryId is left at its default when no installed category matches the bean's
            // name.
            if (category != null) {
                event.categoryId = category.getId();
            }
            event.backgroundName = module.getName();
            EventBusHolder.getInstance().post(event);
            Intent Intent = new Intent(this, selectClass);
            Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(Intent);
        }
        // Runs in both branches, so this store closes once an item is opened.
        finish();
        Analytics2.logEvent("background_" + bean.getName());
        Analytics2.logEvent("background_" + bean.getName());
    }

    @Override
    public void openDetail(final StoreOnlineBean bean, ImageView ImageView, boolean needsLike) {
        BackgroundDetailActivity.open(this, bean, 0);
        Analytics2.logEvent("background_" + bean.getName());
        Analytics2.logEvent("background_" + bean.getName());
    }

    @Override
    public void openDetailWithId(StoreOnlineBean bean, String tabName, int bannerItemType) {
        BackgroundDetailActivity.openWithBanner(this, bean, 0, tabName, bannerItemType);
    }

    @Override
    public void onBeanBound(StoreOnlineBean bean) {
        BackgroundDetailActivity.open(this, bean, 0);
    }

    @Override
    public void onPageEvent(String name, String view) {

    }

    @Override
    protected int[] getStoreTypes() {
        return new int[]{4};
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean result = handleActivityResult(requestCode, resultCode, data);
        if (result) {

        } else if (requestCode == 1002
                || requestCode == 3001
                || requestCode == 3002) {
            // result code 123 asks the store to close and return home
            if (resultCode == 123) {
                finish();
                // Applied after finish so it sets the exit animation for this close.
                overridePendingTransition(R.anim.l, R.anim.n);
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalStoreRepository.getInstance().unregisterListener(onlineListener);
        mStoreContentView.destroy();
        ButterKnife.unbind(this);
    }

    /**
     * Request code 0 is not among the codes onActivityResult closes on, so returning from that
     * screen leaves this store open.
     */
    public static void launchMyBackground(Activity activity) {
        Intent intent = new Intent(activity, MyBackgroundActivity.class);
        activity.startActivityForResult(intent, 0);
    }

}
