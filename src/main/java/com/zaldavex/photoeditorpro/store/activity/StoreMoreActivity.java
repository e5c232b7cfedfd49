/*
 * Shows a store listing for one parent entry, either around one child entry (current id) or as a
 * count-based page (positive image count), and handles taps on its items. The static start helpers
 * write the intent extras that parseIntent reads. parseIntent either finishes or calls loadData,
 * which looks both beans up in the local or online repository, derives contentType, builds a
 * StoreMorePage and hands it to contentView, or falls back to the empty view. Item taps do one of
 * three things: start a download, start a reward unlock, or open the item, depending on install
 * state and contentType. Download-finish events reach the base class only for packages listed on
 * the current page.
 */
package com.zaldavex.photoeditorpro.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ox.component.log.DLog;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;
import com.zaldavex.photoeditorpro.store.view.StoreContentView;
import com.zaldavex.photoeditorpro.store.view.StoreMorePage;
import com.zaldavex.photoeditorpro.ui.gallery.GalleryActivity;

import defaultpackage.AdDebugFlag;
import defaultpackage.AppInstallChecker;
import defaultpackage.BeanListItem;
import defaultpackage.ActivityRouter;
import defaultpackage.DownloadManager;
import defaultpackage.PluginVersionChecker;
import defaultpackage.StoreBeanItem;
import defaultpackage.BeanChecker;
import defaultpackage.DownloadEvent;
import defaultpackage.DelayedAction;
import defaultpackage.DownloadFinishEvent;
import defaultpackage.Analytics2;
import defaultpackage.DownloadDialogLauncher;
import defaultpackage.LocalStoreRepository;
import defaultpackage.EventBusHolder;
import org.greenrobot.eventbus.Subscribe;
import defaultpackage.RewardAdManager;
import defaultpackage.ListItem;
import defaultpackage.OnlineStoreRepository;
import defaultpackage.StickerEvent;
import defaultpackage.SaveCounter;
import defaultpackage.TextViewStyler;
import defaultpackage.AdConfig2;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives its own back-button clicks through onClick; the store callbacks it overrides come from
 * StoreBaseActivity.
 */
public class StoreMoreActivity extends StoreBaseActivity implements View.OnClickListener {

    private View titleBar;
    private ImageView backButton;
    private TextView titleText;

    private StoreContentView contentView;
    protected LinearLayout emptyView;

    private String parentId;
    private StoreOnlineBean parentBean;
    private String currentId;
    private StoreOnlineBean currentBean;
    /**
     * 0 == local
     * 1 == online
     */
    private int entrance;
    /**
     * Resource type of parentBean as reported by the repository; it stays 0 when loading fails,
     * and the branches in openItem and openDetail only act on values 3 and 5.
     */
    private int contentType;
    /**
     * A positive value switches to count mode, where currentId may be absent; it is -1 when the
     * extra is missing.
     */
    private int imgNum;
    private StoreMorePage morePage;

    private boolean initialized = false;

    /**
     * Page slot index passed to contentView for load, show and resume; it is only ever set to 0 in
     * this class.
     */
    private int scrollState = 0;

    /**
     * Banner analytics are reported only when this is non-empty and bannerPosition is not -1; both
     * values are also forwarded to detail screens.
     */
    private String bannerFromWhere;
    private int bannerPosition;

    /**
     * Taken from the intent (-1 if absent) and passed unchanged to the detail activities.
     */
    private int storeEntrance;
    private String mainBtnEntrance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h2);
        // Views must be bound before parseIntent, because loadData writes to titleText,
        // contentView and emptyView.
        initViews();
        parseIntent();
    }

    /**
     * Reads every extra written by the static start helpers; if the intent is null nothing is
     * loaded and the activity stays blank.
     */
    public void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            storeEntrance = intent.getIntExtra("extra_store_entrance", -1);
            parentId = intent.getStringExtra("EXTRA_PARENT_ID");
            currentId = intent.getStringExtra("EXTRA_CURRENT_ID");
            entrance = intent.getIntExtra("EXTRA_ENTRANCE", 0);
            imgNum = intent.getIntExtra("EXTRA_IMG_NUM", -1);
            bannerFromWhere = intent.getStringExtra("bannerFromWhere");
            bannerPosition = intent.getIntExtra("bannerPosition", -1);
            mainBtnEntrance = intent.getStringExtra("EXTRA_MAIN_BTN_ENTRANCE");
            // Requires a parent id plus either a current id or a positive count; for example, a
            // null current id with imgNum -1 finishes, while the same with imgNum 4 loads.
            if (parentId == null || (currentId == null && imgNum <= 0)) {
                finish();
            } else {
                loadData(parentId);
            }
        }
    }

    @Override
    public void reload() {
        loadData(parentId);
    }

    @Override
    protected boolean isReady() {
        return parentBean != null && (currentBean != null || imgNum > 0) &&
                RewardAdManager.canShowReward(parentBean, contentType);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Null-checked because onResume can run even when setContentView or view binding did not
        // complete.
        if (contentView != null) {
            contentView.resumePage(scrollState);
        }
    }

    private void initViews() {
        titleBar = findViewById(R.id.jq);
        backButton = (ImageView) findViewById(R.id.w3);
        backButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.w4);
        TextViewStyler.applyTextStyles(titleText);

        contentView = (StoreContentView) findViewById(R.id.fr);

        emptyView = (LinearLayout) findViewById(R.id.w5);
        // Tapping the empty placeholder retries the whole load.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });

        scrollState = 0;
    }

    /**
     * Sets the placeholder image each time and hides the list.
     */
    public void showEmpty() {
        ImageView emptyImg = (ImageView) emptyView.findViewById(R.id.w6);
        emptyImg.setImageResource(R.drawable.ii);

        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Picks the repository by entrance: 0 reads the local store and anything else reads the online
     * store.
     */
    private void loadData(String parentId) {
        if (entrance == 0) {
            parentBean = LocalStoreRepository.getInstance().findById(parentId);
            // In count mode currentBean is not looked up and keeps its previous value.
            if (imgNum <= 0) {
                currentBean = LocalStoreRepository.getInstance().findById(currentId);
            }
        } else {
            parentBean = OnlineStoreRepository.getInstance().findById(parentId);
            if (imgNum <= 0) {
                currentBean = OnlineStoreRepository.getInstance().findById(currentId);
            }
        }

        // Reset first so a failed lookup leaves getStoreTypes reporting 0 rather than a stale
        // type.
        contentType = 0;
        if (parentBean == null || (currentBean == null && imgNum <= 0)) {
            showEmpty();
        } else {
            if (entrance == 0) {
                contentType = LocalStoreRepository.getInstance().getResourceType(parentBean);
            } else {
                contentType = OnlineStoreRepository.getInstance().getResourceType(parentBean);
            }

            showContent();
            if (imgNum > 0) {
                // Exactly 1 uses string gj and any other positive count uses gk; both are
                // formatted with imgNum, so imgNum 3 goes through gk with argument 3.
                if (imgNum == 1) {
                    titleText.setText(getString(R.string.gj, imgNum));
                } else {
                    titleText.setText(getString(R.string.gk, imgNum));
                }
                // Count mode builds the page from imgNum, while the other branch builds it from
                // currentId; both pass the inherited listener and helper.
                morePage = new StoreMorePage(this, pageListener, pageHelper, imgNum,
                        10);
            } else {
                titleText.setText(currentBean.getName());
                morePage = new StoreMorePage(this, pageListener, pageHelper, currentId,
                        10);
            }

            // The page must be installed in slot 0 before it is loaded and shown at scrollState,
            // which is also 0.
            contentView.setPage(0, morePage);
            contentView.loadPage(scrollState, parentId, 1, true);
            contentView.showPage(scrollState);

            // Runs after the page exists, so download markers match the items just loaded.
            refreshDownloadState();
        }
    }

    @Override
    public void onPause () {
        super.onPause();

        if (contentView != null) {
            contentView.pause();
        }
    }

    @Override
    protected int[] getStoreTypes() {
        return new int[]{contentType};
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadFinish(final DownloadFinishEvent event) {
        final StoreOnlineBean bean = event.getBean();

        boolean contain = false;
        if (morePage != null) {
            List<ListItem> list = morePage.getDatas();
            if (list != null) {
                for (ListItem item : list) {
                    if (item instanceof StoreBeanItem) {
                        StoreOnlineBean beanItem = ((StoreBeanItem) item).getBean();
                        // Matching is by package name, so a different bean object for the same
                        // package still counts.
                        if (bean.getPkgName().equals(beanItem.getPkgName())) {
                            contain = true;
                            break;
                        }
                    } else if (item instanceof BeanListItem) {
                        List<StoreOnlineBean> beanList = ((BeanListItem) item).getBeans();
                        for (StoreOnlineBean beanListItem : beanList) {
                            if (bean.getPkgName().equals(beanListItem.getPkgName())) {
                                contain = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

        if (!contain) {
            DLog.v("store_download", "bean not equals");
        } else {
            super.onDownloadFinish(event);
        }
    }

    @Override
    public void onItemClick(StoreOnlineBean bean, ImageView icon, View targetView) {
        boolean free = AppInstallChecker.getInstance().isInstalled(bean.getPkgName());
        int contentType = this.contentType;
        if (!free || bean.isDownloadOnGP()) {
            // When the download manager reports status 1 for the package, this logs type-specific
            // events, adds one to the persisted download_count, commits it and shows the download
            // dialog, then continues to the checks below.
            if (1 == DownloadManager.getInstance().getStatus(bean.getPkgName())) {
                if (contentType == 3) {
                    Analytics2.logEvent("sticker_download_" + bean.getName());
                    Analytics2.logEvent("sticker_" + bean.getName());
                    Analytics2.logEvent("sticker_" + bean.getName());
                } else if (contentType == 5) {
                    Analytics2.logEvent("template_download_" + bean.getName());
                    Analytics2.logEvent("template_" + bean.getName());
                    Analytics2.logEvent("template_" + bean.getName());
                }
                SaveCounter.setInt("download_count", SaveCounter.getInt("download_count", 0) + 1);
                SaveCounter.commit();
                DownloadDialogLauncher.launch(this);
            }

            // A reward unlock applies only to beans not downloaded through GP; if no reward
            // manager exists, this throws only when the debug flag or AdConfig2 is enabled, and
            // otherwise the tap does nothing.
            if (RewardAdManager.canShowReward(bean, contentType) && !bean.isDownloadOnGP()) {
                if (rewardAdManager == null) {
                    if (AdDebugFlag.isEnabled() || AdConfig2.INSTANCE.isEnabled()) {
                        throw new RuntimeException("reward ad manager is null");
                    }
                } else {
                    rewardAdManager.startUnlock(bean, contentType, targetView);
                }
            } else {
                // The analytics label separates GP downloads from free ones before the download
                // starts.
                if (bean.isDownloadOnGP()) {
                    Analytics2.logEvent("fun", "download_state", "event", "apk_click");
                } else {
                    Analytics2.logEvent("fun", "download_state", "event", "free_click");
                }
                startDownload(bean, contentType);

                reportBannerExit();
            }
        } else {
            openItem(bean, contentType);
        }
    }

    @Override
    public void onBeanSelected(StoreOnlineBean bean) {
        int contentType = this.contentType;
        startDownload(bean, contentType);

        reportBannerExit();

        refreshDownloadState();
    }

    @Override
    protected void openItem(StoreOnlineBean bean, int contentType) {
        boolean checkOk = PluginVersionChecker.isSupported(this, contentType, bean.getVersioncode());
        if (checkOk) {
            // A null class from the router means the item opens in GalleryActivity; otherwise an
            // event is posted and the routed activity is brought forward.
            final Class enqueueClass = ActivityRouter.getInstance().getActivityClass(this.contentType);

            if (this.contentType == 3) {
                // The navigation runs inside the DelayedAction passed to showAdThen, so it happens
                // after that ad step and not at once.
                showAdThen(true, new DelayedAction(1) {
                    @Override
                    public void run() {
                        if (enqueueClass == null) {
                            GalleryActivity.startWithSticker(StoreMoreActivity.this,
                                    bean.getPkgName(), "", -1);
                        } else {
                            EventBusHolder.getInstance().post(new StickerEvent(
                                            2,
                                            bean.getPkgName())
                            );
                            launchActivity(enqueueClass);
                        }
                    }
                });
                reportBannerClick();

                Analytics2.logEvent("sticker_" + bean.getName());
                Analytics2.logEvent("sticker_" + bean.getName());
            } else if (this.contentType == 5) {
                showAdThen(true, new DelayedAction(1) {
                    @Override
                    public void run() {
                        if (enqueueClass == null) {
                            // bean.getParam() must be a decimal integer string, otherwise
                            // Integer.valueOf throws NumberFormatException inside the delayed
                            // action.
                            GalleryActivity.startWithTemplate(StoreMoreActivity.this,
                                    bean.getPkgName(), Integer.valueOf(bean.getParam()), mainBtnEntrance);
                        } else {
                            EventBusHolder.getInstance().post(new DownloadEvent(
                                            2,
                                            bean.getPkgName())
                            );
                            launchActivity(enqueueClass);
                        }
                    }
                });
                reportBannerClick();

                Analytics2.logEvent("template_" + bean.getName());
                Analytics2.logEvent("template_" + bean.getName());
            }
        }
    }


    /**
     * Both report methods use the same condition and calls; the two names keep the click and
     * download call sites separate.
     */
    private void reportBannerClick () {
        if (!TextUtils.isEmpty(bannerFromWhere) && bannerPosition != -1) {
            Analytics2.logBanner(bannerFromWhere, bannerPosition);
            Analytics2.flushBanner();
        }
    }

    private void reportBannerExit () {
        if (!TextUtils.isEmpty(bannerFromWhere) && bannerPosition != -1) {
            Analytics2.logBanner(bannerFromWhere, bannerPosition);
            Analytics2.flushBanner();
        }
    }



    private void launchActivity(Class<?> enqueueClass) {
        Intent intent = new Intent(this, enqueueClass);
        // CLEAR_TOP removes activities above an existing instance of the target in the task, so
        // the user returns to that screen rather than a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes result 123 on to the caller and closes, so a chain of activities started for
        // result can unwind together.
        if (resultCode == 123) {
            setResult(123);
            finish();
        }
    }

    @Override
    public void openDetail(StoreOnlineBean bean, ImageView icon, boolean download) {
        // Type 1 and any type other than 3 or 5 open no detail; only the sticker branch uses the
        // shared icon view.
        if (contentType != 1) {
            if (contentType == 3) {
                StickerDetailActivity.launchWithTransition(this, bean, storeEntrance, icon, bannerFromWhere, bannerPosition);
            } else if (contentType == 5) {
                TemplateDetailActivity.launchWithBanner(this, bean, storeEntrance, bannerFromWhere, bannerPosition, mainBtnEntrance);
            }
        }
    }

    @Override
    public void openDetailWithId(StoreOnlineBean bean, String bannerFromWhere, int bannerPosition ) {
        if (contentType != 1) {
            if (contentType == 3) {
                StickerDetailActivity.launchWithBanner( this, bean, storeEntrance, bannerFromWhere, bannerPosition );
            } else if (contentType == 5) {
                TemplateDetailActivity.launchWithBanner( this, bean, storeEntrance, bannerFromWhere, bannerPosition, mainBtnEntrance );
            }
        }
    }

    @Override
    public void onBeanBound(StoreOnlineBean bean) {

    }

    @Override
    public void onPageEvent(String event, String name) {

    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    /**
     * Opens the online store (entrance 1) for a parent and child id, tagging store entrance 1; a
     * null activity is ignored.
     */
    public static void start(Activity activity, String parentId, String beanId) {
        if (activity != null) {
            Intent intent = new Intent(activity, StoreMoreActivity.class);
            intent.putExtra("EXTRA_PARENT_ID", parentId);
            intent.putExtra("EXTRA_CURRENT_ID", beanId);
            intent.putExtra("EXTRA_ENTRANCE", 1);
            intent.putExtra("extra_store_entrance", 1);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.m, R.anim.l);
        }
    }

    /**
     * Same as start but tags store entrance 22.
     */
    public static void startFromEntrance22(Activity activity, String parentId, String beanId) {
        if (activity != null) {
            Intent intent = new Intent(activity, StoreMoreActivity.class);
            intent.putExtra("EXTRA_PARENT_ID", parentId);
            intent.putExtra("EXTRA_CURRENT_ID", beanId);
            intent.putExtra("EXTRA_ENTRANCE", 1);
            intent.putExtra("extra_store_entrance", 22);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.m, R.anim.l);
        }
    }

    /**
     * Count mode against the local store with entrance tag 23; no current id is sent, so imgNum
     * must be positive or parseIntent finishes.
     */
    public static void startWithImgNum(Activity activity, String parentId, int imgNum) {
        if (activity != null) {
            Intent intent = new Intent(activity, StoreMoreActivity.class);
            intent.putExtra("EXTRA_PARENT_ID", parentId);
            intent.putExtra("EXTRA_IMG_NUM", imgNum);
            intent.putExtra("EXTRA_ENTRANCE", 0);
            intent.putExtra("extra_store_entrance", 23);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.m, R.anim.l);
        }
    }

    /**
     * Local-store launch with request code 3002, so the caller's onActivityResult can receive the
     * 123 result passed up from here.
     */
    public static void startForResult(Activity activity, String parentId,
                                      String beanId, int entranceType) {
        if (activity != null) {
            Intent intent = new Intent(activity, StoreMoreActivity.class);
            intent.putExtra("EXTRA_PARENT_ID", parentId);
            intent.putExtra("EXTRA_CURRENT_ID", beanId);
            intent.putExtra("EXTRA_ENTRANCE", 0);
            intent.putExtra("extra_store_entrance", entranceType);
            activity.startActivityForResult(intent, 3002);
            activity.overridePendingTransition(R.anim.m, R.anim.l);
        }
    }

    /**
     * Like startForResult but also carries the main-button entrance, which is forwarded to
     * template screens.
     */
    public static void startForResultWithBtn(Activity activity, String parentId,
                                      String beanId, int entranceType, String mainBtnEntrance) {
        if (activity != null) {
            Intent intent = new Intent(activity, StoreMoreActivity.class);
            intent.putExtra("EXTRA_PARENT_ID", parentId);
            intent.putExtra("EXTRA_CURRENT_ID", beanId);
            intent.putExtra("EXTRA_ENTRANCE", 0);
            intent.putExtra("extra_store_entrance", entranceType);
            intent.putExtra("EXTRA_MAIN_BTN_ENTRANCE", mainBtnEntrance);
            activity.startActivityForResult(intent, 3002);
            activity.overridePendingTransition(R.anim.m, R.anim.l);
        }
    }

    /**
     * Adds the banner source and position so the report methods in this activity log on click and
     * download.
     */
    public static void startFromBanner (Activity activity, String parentId,
                                        String beanId, int entranceType,
                                        String fromWhere, int bannerPosition, String mainBtnEntrance) {
        if (activity != null) {
            Intent intent = new Intent(activity, StoreMoreActivity.class);
            intent.putExtra("EXTRA_PARENT_ID", parentId);
            intent.putExtra("EXTRA_CURRENT_ID", beanId);
            intent.putExtra("EXTRA_ENTRANCE", 0);
            intent.putExtra("extra_store_entrance", entranceType);
            intent.putExtra("bannerFromWhere", fromWhere);
            intent.putExtra("bannerPosition", bannerPosition);
            intent.putExtra("EXTRA_MAIN_BTN_ENTRANCE", mainBtnEntrance);
            activity.startActivityForResult(intent, 3002);
            activity.overridePendingTransition(R.anim.m, R.anim.l);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // contentView is assigned in initViews during onCreate, so it is not null-checked here,
        // unlike in onResume and onPause.
        contentView.destroy();
    }

}
