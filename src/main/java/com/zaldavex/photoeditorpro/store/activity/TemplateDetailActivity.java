/*
 * Shows the detail page for one downloadable template item and drives its download, unlock and
 * apply flow. handleIntent reads the item from the intent and calls bindViews before setupPackage,
 * because setupPackage and updateButtonState show or hide views that bindViews looks up. The
 * action area switches between an app-store button, a reward-unlock button, and a tappable icon
 * that turns into a circular progress view while DownloadManager reports progress through the
 * weak-referenced DownloadListener. Event-bus subscriptions are live only between onResume and
 * onPause. The download listener, reward manager and native ad are released in onDestroy.
 */
package com.zaldavex.photoeditorpro.store.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.b1.b2.b3.ui.view.BaseNativeAdView;
import com.ox.component.log.RLog;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.app.XActivity;
import com.zaldavex.photoeditorpro.store.module.PackageReceiver;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;
import com.zaldavex.photoeditorpro.svip.VipStatisticBean;
import com.zaldavex.photoeditorpro.ui.entrance.view.AdItemBean;
import com.zaldavex.photoeditorpro.ui.gallery.GalleryActivity;
import com.zaldavex.photoeditorpro.widget.ChangeableRectButton;
import com.zaldavex.photoeditorpro.widget.CircleFillProgressView;

import defaultpackage.AdCacheManager;
import defaultpackage.AdConfig2;
import defaultpackage.AdConfigManager;
import defaultpackage.AdDebugFlag;
import defaultpackage.AdDisplayManager;
import defaultpackage.AdPlacementConfig;
import defaultpackage.ActivityResultEvent;
import defaultpackage.ActivityRouter;
import defaultpackage.Analytics;
import defaultpackage.Analytics2;
import defaultpackage.AppContext;
import defaultpackage.AppInstallChecker;
import defaultpackage.AuthorLinkHandler;
import defaultpackage.BackgroundStats;
import defaultpackage.BeanChecker;
import defaultpackage.BillingManager;
import defaultpackage.BitmapInfoProvider;
import defaultpackage.CubicBezierInterpolator;
import defaultpackage.DelayedAction;
import defaultpackage.DisplayUtils;
import defaultpackage.DownloadDialog;
import defaultpackage.DownloadDialogLauncher;
import defaultpackage.DownloadDialogManager;
import defaultpackage.DownloadEvent;
import defaultpackage.DownloadFinishEvent;
import defaultpackage.DownloadManager;
import defaultpackage.DownloadProgressListener;
import defaultpackage.DrawableUnwrapper;
import defaultpackage.EventBusHolder;
import org.greenrobot.eventbus.Subscribe;
import defaultpackage.UrlOpener;
import defaultpackage.GifAnimationDrawable;
import defaultpackage.ImageAttributes;
import defaultpackage.ImageDisplayListener;
import defaultpackage.ImageLoader2;
import defaultpackage.LocalStoreRepository;
import defaultpackage.OnlineStoreRepository;
import defaultpackage.OverlayPermissionDialog;
import defaultpackage.PluginVersionChecker;
import defaultpackage.PurchaseState;
import defaultpackage.RandomBackgroundPicker;
import defaultpackage.ResourceKeyBuilder;
import defaultpackage.RewardAdManager;
import defaultpackage.SaveCounter;
import defaultpackage.ThirdPartyAdMarker;

import java.lang.ref.WeakReference;

import me.xiaopan.sketch.SketchImageView;
import me.xiaopan.sketch.request.CancelCause;
import me.xiaopan.sketch.request.ErrorCause;
import me.xiaopan.sketch.request.ImageFrom;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides handling clicks, the activity receives RewardAdManager callbacks; onBeanSelected is the
 * one that continues into the download flow after an unlock.
 */
public class TemplateDetailActivity extends XActivity implements View.OnClickListener,
        RewardAdManager.RewardAdListener {

    private ImageView backButton;
    private TextView nameView;
    private TextView storyView, authorView;
    private RelativeLayout applyContainer;
    private CircleFillProgressView progressView;
    private ImageView actionIcon;
    private SketchImageView previewImage;
    private View adView;
    private ChangeableRectButton actionButton;
    private ViewGroup adContainer;
    /**
     * Item currently shown, replaced on every delivered intent; when the intent carries none the
     * activity finishes before any view or ad work runs.
     */
    private StoreOnlineBean bean;
    private View bottomBar;
    private ScrollView scrollView;
    /**
     * Shared by the fade-out and fade-in animations; each call replaces the reference with a new
     * animator.
     */
    private ValueAnimator fadeAnimator;
    private RewardAdManager rewardAdManager;
    /**
     * Registered with DownloadManager in setupPackage and removed in onDestroy, so progress stops
     * reaching a destroyed page.
     */
    private DownloadProgressListener downloadListener;
    /**
     * Once it holds a loaded ad, loadNativeAd returns at once instead of requesting another.
     */
    private AdItemBean adItem;
    /**
     * Holds the native ad request for the template_layout placement; created once per activity and
     * set back to null by releaseAds, which onAdLoaded checks.
     */
    private Analytics nativeAdLoader;
    private AuthorLinkHandler authorLinkHandler;
    private int beanFrom;
    private int storeEntrance;
    private AdDisplayManager adDisplayManager;
    /**
     * When the download dialog is confirmed, the current item is opened only if one is still
     * bound.
     */
    DownloadDialogManager.DownloadDialogCallback downloadCallback = new DownloadDialogManager.DownloadDialogCallback() {
        @Override
        public void onConfirm() {
            if (bean != null) {
                openStoreItem(bean);
            }
        }

        @Override
        public void onResult(boolean show, boolean isReward) {
            super.onResult(show, isReward);
        }
    };
    /**
     * Cleared by startDownloadFlow, after which showDownloadDialog returns without showing the
     * dialog.
     */
    private boolean adEnabled = true;
    private boolean loadingFlag = false;
    /**
     * Set while a native ad request is pending so that repeated intents don't start overlapping
     * requests; onAdLoaded and onAdFailed clear it.
     */
    private boolean adLoading = false;

    /**
     * If the item is an app-store item that is already installed, that app is launched and no
     * detail page opens. Otherwise the item, entrance and main-button entrance travel as extras,
     * with request code 1002 so the caller gets a result.
     */
    public static void launch(Activity activity, StoreOnlineBean bean, int entrance,
                              String mainBtnEntrance) {
        if (activity == null || openInstalledApp(activity, bean)) {
            return;
        }
        Intent intent = new Intent(activity, TemplateDetailActivity.class);
        intent.putExtra("EXTRA_STORE_ONLINE_BEAN", bean);
        intent.putExtra("extra_store_entrance", entrance);
        intent.putExtra("EXTRA_MAIN_BTN_ENTRANCE", mainBtnEntrance);
        activity.startActivityForResult(intent, 1002);
        activity.overridePendingTransition(R.anim.m, R.anim.l);
    }

    /**
     * Same as launch, plus the banner source and position, which the stats methods later read back
     * from getIntent; banner stats are logged only when both extras are present.
     */
    public static void launchWithBanner(Activity activity, StoreOnlineBean bean, int entrance,
                                        String bannerFromWhere, int bannerPosition, String mainBtnEntrance) {
        if (activity == null || openInstalledApp(activity, bean)) {
            return;
        }
        Intent intent = new Intent(activity, TemplateDetailActivity.class);
        intent.putExtra("EXTRA_STORE_ONLINE_BEAN", bean);
        intent.putExtra("extra_store_entrance", entrance);
        intent.putExtra("bannerFromWhere", bannerFromWhere);
        intent.putExtra("bannerPosition", bannerPosition);
        intent.putExtra("EXTRA_MAIN_BTN_ENTRANCE", mainBtnEntrance);
        activity.startActivityForResult(intent, 1002);
        activity.overridePendingTransition(R.anim.m, R.anim.l);
    }

    /**
     * Returns true only when the item is an app-store item, its package is installed and the
     * package manager has a launch intent for it. In every other case the caller goes on to open
     * the detail page.
     */
    private static boolean openInstalledApp(Activity activity,StoreOnlineBean bean) {
        if (bean != null && bean.isDownloadOnGP() &&
                PackageReceiver.isPackageInstalled(bean.getPkgName())) {
            Intent localIntent = activity.getPackageManager().getLaunchIntentForPackage(bean.getPkgName());
            if (localIntent != null) {
                activity.startActivity(localIntent);
                return true;
            }
        }
        return false;
    }

    /**
     * On API levels below M overlay permission counts as granted, so the prompt can only appear on
     * M and above.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ar);
        handleIntent(getIntent());
        boolean overlayPermissionGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            overlayPermissionGranted = Settings.canDrawOverlays(this);
        }

        // The flag is cleared before the dialog is shown, so a user without overlay permission
        // sees the prompt at most once, across launches.
        if (!overlayPermissionGranted && SaveCounter.getBoolean("overlay_prompt_pending", true)) {
            SaveCounter.setBoolean("overlay_prompt_pending", false);
            OverlayPermissionDialog.show(this);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because reportDownloadStats and reportApplyStats read the banner
        // extras through getIntent, and they must see the new item's extras.
        setIntent(intent);
        // An open download dialog belongs to the previous item, so it is dismissed before the page
        // rebinds.
        Fragment fragment = getFragmentManager().findFragmentByTag("download_dialog");
        if (fragment instanceof DownloadDialog) {
            DownloadDialog dialog = (DownloadDialog) fragment;
            dialog.dismiss();
        }
        handleIntent(intent);
    }

    /**
     * Runs on creation and on each new intent. When there is no item the method returns right
     * after finish, so neither ad is requested.
     */
    private void handleIntent(Intent intent) {
        Analytics2.logEvent("detail_in", "where", "template");
        storeEntrance = intent.getIntExtra("extra_store_entrance", -1);
        // Defaults: entrance -1 and source 1 when the extras are missing.
        beanFrom = intent.getIntExtra("bean_from", 1);
        bean = (StoreOnlineBean) intent.getSerializableExtra("EXTRA_STORE_ONLINE_BEAN");
        if (bean != null) {
            bindViews();
            setupPackage();
        } else {
            finish();
            return;
        }
        loadNativeAd();
        loadRewardAd();
    }

    /**
     * Created lazily, and only when loadRewardAd finds a reward unlock available for this item.
     */
    private void initRewardAd() {
        rewardAdManager = new RewardAdManager(this);
        rewardAdManager.setListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribing here and unsubscribing in onPause means onDownloadFinish and refreshSticker
        // only receive events while the page is in the foreground.
        EventBusHolder.getInstance().register(this);
        if (rewardAdManager != null) {
            rewardAdManager.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusHolder.getInstance().unregister(this);
        if (rewardAdManager != null) {
            rewardAdManager.onPause();
        }
    }

    private void loadRewardAd() {
        // Looks up the item id through isPackageInstalled; the reward manager is started only when
        // that check is false and a reward unlock is available for the item with type 5.
        if (bean != null && !isPackageInstalled(bean.getId()) && RewardAdManager.isAvailable(bean, 5)) {
            initRewardAd();
            rewardAdManager.onStart();
        }
    }

    /**
     * With an empty package name, no listener is registered and the action views keep their layout
     * defaults. Otherwise there are three cases: installed shows the apply icon, downloading shows
     * the progress circle, and anything else sets the button state.
     */
    private void setupPackage() {
        String packageName = bean.getPkgName();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        downloadListener = new DownloadListener(packageName, this);
        DownloadManager.getInstance().addListener(downloadListener);

        if (isPackageInstalled(packageName)) {
            showApplied();
        } else if (isDownloading()) {
            applyContainer.setVisibility(View.GONE);
            int progress = DownloadManager.getInstance().getProgress(packageName);
            // A stored progress of 0 is shown as 1 so the circle is visibly started; for example 0
            // becomes 1 while 37 stays 37.
            progressView.setProgress(progress == 0 ? 1 : progress);
            progressView.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.GONE);
        } else {
            // The download dialog is preloaded only for direct downloads that are not
            // reward-locked, because only that path shows it immediately after the tap.
            if (!bean.isDownloadOnGP() && !RewardAdManager.isAvailable(bean, 5)) {
                requestDownload();
            }
            updateButtonState(true);
        }
    }

    private void showApplied() {
        actionIcon.setImageResource(R.drawable.store_icon_apply);
        applyContainer.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
    }

    /**
     * Picks among the app-store button (or the apply icon when that app is installed), the reward
     * button, and the plain download icon. isFirstLoad is true only from setupPackage, so the lock
     * impression is logged once per bind and not again on refresh events.
     */
    private void updateButtonState(boolean isFirstLoad) {
        if (bean.isDownloadOnGP()) {
            if (PackageReceiver.isPackageInstalled(bean.getPkgName())) {
                actionIcon.setImageResource(R.drawable.store_icon_apply);
                applyContainer.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
            } else {
                actionButton.showGooglePlayStyle();
                actionButton.setVisibility(View.VISIBLE);
                applyContainer.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
            }
        } else if (RewardAdManager.isAvailable(bean, 5)) {
            // Resource type 0 from the online repository falls back to the local repository's
            // type; that type then forms part of the purchase key.
            int type = OnlineStoreRepository.getInstance().getResourceType(bean);
            if (type == 0) {
                type = LocalStoreRepository.getInstance().getResourceType(bean);
            }
            // An active subscription or a purchase of this item selects the unlocked label;
            // otherwise the locked label is shown.
            if (PurchaseState.getInstance().isSubscribed() || BillingManager.getInstance().isPurchased(ResourceKeyBuilder.buildPurchaseKey(bean.getPkgName(), type))) {
                actionButton.showRewardStyle(bean.isDownloadOnGP(), R.string.jj);
            } else {
                actionButton.showRewardStyle(bean.isDownloadOnGP(), R.string.ji);
                if (isFirstLoad) {
                    Analytics2.logEvent("svip_lock_resource", "show", BeanChecker.getTypeName(type));
                    Analytics2.logEvent("svip_lock_resource", "showName", bean.getName());
                }
            }
            actionButton.setVisibility(View.VISIBLE);
            applyContainer.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
        } else {
            actionIcon.setImageResource(R.drawable.store_icon_download);
            applyContainer.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reached from onBeanSelected after a reward unlock. adEnabled is cleared first so that
     * startDownload's showDownloadDialog call returns without showing the dialog.
     */
    private void startDownloadFlow() {
        adEnabled = false;
        if (bean.isDownloadOnGP()) {
            UrlOpener.open(AppContext.getContext(), "https://play.google.com/store/apps/details?id=PACKAGE_NAME_REPLACEMENT&referrer=utm_source%3DPhotoEditor%26utm_medium%3Dicon%26utm_campaign%3DDialog".replace("PACKAGE_NAME_REPLACEMENT", bean.getPkgName()));
            reportDownloadStats();
            actionButton.showGooglePlayStyle();
            actionButton.setVisibility(View.VISIBLE);
            applyContainer.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
        } else {
            // The button is disabled so that a second tap during the hide animation can't start a
            // second download; animateButtonIn enables it again.
            actionButton.setEnabled(false);
            actionButton.playHideAnimation(new ChangeableRectButton.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    actionButton.setVisibility(View.GONE);
                    // needEffect true shows the progress circle at once, because the button has
                    // already animated away and there is no icon to fade.
                    startDownload(true);
                }
            });
        }
    }

    private void bindViews() {
        applyContainer = (RelativeLayout) findViewById(R.id.fn);
        applyContainer.setOnClickListener(this);
        progressView = (CircleFillProgressView) findViewById(R.id.fq);
        actionIcon = (ImageView) findViewById(R.id.fo);
        bottomBar = findViewById(R.id.kc);
        scrollView = (ScrollView) findViewById(R.id.p1);
        backButton = (ImageView) findViewById(R.id.p9);
        actionButton = (ChangeableRectButton) findViewById(R.id.fp);
        previewImage = (SketchImageView) findViewById(R.id.p3);
        adContainer = (ViewGroup) findViewById(R.id.fh);
        View previewLayout = findViewById(R.id.p2);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) previewLayout.getLayoutParams();

        //宽度与屏幕一致，高度按 360:434 等比例计算，且不超过屏幕高度减去 200dp
        int maxHeight = DisplayUtils.getScreenHeight(this) - DisplayUtils.dpToPx(this, 200f);
        // Example: with a screen width of 1080 px, 1080 * 434 / 360 = 1302. On a 1920 px tall
        // screen at density 3, the cap is 1920 - 600 = 1320, so the height stays 1302.
        layoutParams.height = Math.min(BitmapInfoProvider.screenWidth * 434 / 360, maxHeight);
        layoutParams.width = BitmapInfoProvider.screenWidth;

        previewLayout.setLayoutParams(layoutParams);

        nameView = (TextView) findViewById(R.id.p5);
        nameView.setText(bean.getName());
        backButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(bean.getPreview())) {
            // Only the first '#'-separated entry is used as the preview.
            String[] preview = bean.getPreview().split("#");
            if (preview.length > 0) {
                // The query string is removed only for the extension check, so "x.gif?v=2" counts
                // as a GIF while the full URL is still loaded.
                String url = StoreOnlineBean.removeQueryString(preview[0]);
                if (!TextUtils.isEmpty(url) && url.endsWith(".gif")) {
                    // GIF previews are square and inset by 32dp on each side. For example, a 1080
                    // px wide area at density 3 gives a pad of 96 and an 888 x 888 image.
                    int pad = DisplayUtils.dpToPx(this, 32f);
                    RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
                    layoutParam.width = layoutParams.width - 2 * pad;
                    layoutParam.height = layoutParam.width;

                    previewImage.getOptions().setDecodeGifImage(true);
                    previewLayout.setBackgroundResource(R.drawable.hy);
                    previewImage.displayImage(preview[0]);
                    previewImage.setDisplayListener(new ImageDisplayListener() {
                        @Override
                        public void onStarted() {
                        }

                        @Override
                        public void onError(ErrorCause errorCause) {
                        }

                        @Override
                        public void onCanceled(CancelCause cause) {
                        }

                        @Override
                        public void onCompleted(Drawable drawable, ImageFrom imageFrom, ImageAttributes imageAttributes) {
                            // After the GIF loads, the frame drawable is replaced by a plain
                            // color, and a GIF drawable gets a loop count of 65535.
                            findViewById(R.id.p2).setBackgroundColor(getResources().getColor(R.color.eo));
                            Drawable base = DrawableUnwrapper.unwrap(previewImage.getDrawable());
                            if (base instanceof GifAnimationDrawable) {
                                ((GifAnimationDrawable) base).setLoopCount(65535);
                            }
                        }
                    });
                } else {
                    // These resets matter because bindViews runs again on each new intent: without
                    // them, a GIF listener from the previous item would still recolor this one's
                    // background.
                    previewImage.getOptions().setDecodeGifImage(false);
                    previewImage.setDisplayListener(null);
                    previewLayout.setBackgroundResource(R.drawable.hy);
                    ImageLoader2.load(this, preview[0], 0, previewImage);
                }
            }
        }
        authorView = (TextView) findViewById(R.id.p6);
        storyView = (TextView) findViewById(R.id.p7);
        authorView.setText(bean.getAuthor());
        authorView.setOnClickListener(this);
        // The flag is applied through setFlags, which replaces all the paint's flags, so
        // anti-aliasing is switched back on in the next line.
        authorView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        authorView.getPaint().setAntiAlias(true);
        storyView.setText(bean.getStory());
        authorLinkHandler = new AuthorLinkHandler(this);
    }

    /**
     * Handles clicks on four views: back, the tappable action icon, the author link and the
     * rectangular action button.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.p9) {
            finishWithStats();
        } else if (id == R.id.fn) {
            handleActionClick();
        } else if (id == R.id.p6) {
            authorLinkHandler.open(bean.getAuthorUrl());
        } else if (id == R.id.fp) {
            // Button type 2 on an app-store item opens the store page; type 1 starts a reward
            // unlock.
            if (actionButton.getType() == 2 && bean.isDownloadOnGP()) {
                UrlOpener.open(AppContext.getContext(), "https://play.google.com/store/apps/details?id=PACKAGE_NAME_REPLACEMENT&referrer=utm_source%3DPhotoEditor%26utm_medium%3Dicon%26utm_campaign%3DDialog".replace("PACKAGE_NAME_REPLACEMENT", bean.getPkgName()));
                reportDownloadStats();
            } else if (actionButton.getType() == 1) {
                if (rewardAdManager == null) {
                    // A missing reward manager throws only when the debug flag or the config flag
                    // is on; otherwise the tap starts no unlock but the category event below is
                    // still logged.
                    if (AdDebugFlag.isEnabled() || AdConfig2.INSTANCE.isEnabled()) {
                        throw new RuntimeException("reward ad manager is null");
                    }
                } else {
                    // The VipStatisticBean is attached as the view's tag before the view goes to
                    // startUnlock.
                    v.setTag(new VipStatisticBean("templateDetail"));
                    rewardAdManager.startUnlock(bean, 5, v);
                }
                Analytics2.logEvent("sticker_category_" + bean.getName());
            }
        }
    }

    /**
     * Taps are ignored while a download is in progress. An installed item opens at once. For an
     * app-store item, the installed app is launched, or the store page opens if it is not
     * installed. Any other item starts a direct download with the fade effect, followed by the
     * download dialog launcher.
     */
    private void handleActionClick() {
        if (TextUtils.isEmpty(bean.getPkgName())) {
            return;
        }

        if (isPackageInstalled(bean.getPkgName())) {
            openStoreItem(bean);
        } else if (!isDownloading()) {
            Analytics2.logEvent("fun", "download_state", "event", "free_click");
            if (bean.isDownloadOnGP()) {
                if (PackageReceiver.isPackageInstalled(bean.getPkgName())) {
                    Intent localIntent = getPackageManager().getLaunchIntentForPackage(bean.getPkgName());
                    if (localIntent != null) {
                        startActivity(localIntent);
                    }
                    reportApplyStats();
                } else {
                    UrlOpener.open(AppContext.getContext(), "https://play.google.com/store/apps/details?id=PACKAGE_NAME_REPLACEMENT&referrer=utm_source%3DPhotoEditor%26utm_medium%3Dicon%26utm_campaign%3DDialog".replace("PACKAGE_NAME_REPLACEMENT", bean.getPkgName()));
                    reportDownloadStats();
                }
            } else {
                startDownload(false);
                // Increments the persisted download counter by one, starting from 0 when it was
                // never set.
                SaveCounter.setInt("download_count", SaveCounter.getInt("download_count", 0) + 1);
                DownloadDialogLauncher.launch(this);
            }
        }
    }

    /**
     * needEffect false fades the action icon out before the progress circle appears. Either way,
     * the download dialog, the ad preload and the download stats follow.
     */
    private void startDownload(boolean needEffect) {
        DownloadManager.getInstance().startDownload(bean, 5);
        if (!needEffect) {
            animateProgressOut();
        } else {
            if (progressView != null) {
                progressView.setProgress(1);
                progressView.setVisibility(View.VISIBLE);
            }
        }
        showDownloadDialog(bean);
        AdDisplayManager.getInstance().preload();
        reportDownloadStats();
    }

    /**
     * The banner hit is logged and flushed only when the page was opened with both a banner source
     * and a position other than -1.
     */
    private void reportDownloadStats() {
        Analytics2.logEvent("template_download_" + bean.getName());
        Analytics2.logEvent("template_" + bean.getName());
        Analytics2.logEvent("template_" + bean.getName());
        // Increments the download counter, then calls commit to store the new value.
        SaveCounter.setInt("download_count", SaveCounter.getInt("download_count", 0) + 1);
        SaveCounter.commit();
        String fromWhere = getIntent().getStringExtra("bannerFromWhere");
        int position = getIntent().getIntExtra("bannerPosition", -1);
        if (!TextUtils.isEmpty(fromWhere) && position != -1) {
            Analytics2.logBanner(fromWhere, position);
            Analytics2.flushBanner();
        }
        BackgroundStats.recordDownload(bean.getPkgName());
    }

    /**
     * Same banner rule as reportDownloadStats, but the background stats record an open instead of
     * a download.
     */
    private void reportApplyStats() {
        Analytics2.logEvent("template_" + bean.getName());
        Analytics2.logEvent("template_" + bean.getName());

        String fromWhere = getIntent().getStringExtra("bannerFromWhere");
        int position = getIntent().getIntExtra("bannerPosition", -1);
        if (!TextUtils.isEmpty(fromWhere) && position != -1) {
            Analytics2.logBanner(fromWhere, position);
            Analytics2.flushBanner();
        }
        BackgroundStats.recordOpen(bean.getPkgName());
    }

    /**
     * The boolean and the delayed action are passed straight to the shared display manager, which
     * decides when the action runs.
     */
    private void showAd(boolean showAd, DelayedAction action) {
        AdDisplayManager.getInstance().showAd(showAd, action);
    }

    /**
     * Over 400 ms the action icon's alpha and scale go from 1 to 0. When the animation ends, the
     * progress circle appears at 1, not 0, so it starts visibly filled.
     */
    private void animateProgressOut() {
        fadeAnimator = ValueAnimator.ofFloat(1f, 0f);
        fadeAnimator.setDuration(400);
        fadeAnimator.start();
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (applyContainer != null) {
                    applyContainer.setAlpha(value);
                    applyContainer.setScaleX(value);
                    applyContainer.setScaleY(value);
                }
            }
        });
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (progressView != null) {
                    progressView.setProgress(1);
                    progressView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private boolean isDownloading() {
        // Statuses 2 and 3 count as downloading; every other status, including one for a package
        // the manager doesn't know, returns false.
        int state = DownloadManager.getInstance().getStatus(bean.getPkgName());
        switch (state) {
            case 2:
            case 3:
                return true;
        }
        return false;
    }

    private boolean isPackageInstalled(String packageName) {
        // An empty or null name returns false without asking the install checker.
        return !TextUtils.isEmpty(packageName) && AppInstallChecker.getInstance().isInstalled(packageName);
    }

    /**
     * A plugin too old for this item's version code stops here with a reported error. Otherwise
     * the action runs through the ad display manager: it routes to the activity registered for
     * type 5 after posting a DownloadEvent, or else opens the gallery with the item's parameter.
     */
    private void openStoreItem(final StoreOnlineBean item) {
        if (bean != null && !PluginVersionChecker.isSupported(this, 5, bean.getVersioncode())) {
            AdDisplayManager.getInstance().reportError("plugin_version_too_low");
            return;
        }
        showAd(true, new DelayedAction(1) {
            @Override
            public void run() {
                Class clazz = ActivityRouter.getInstance().getActivityClass(5);
                if (clazz != null) {
                    EventBusHolder.getInstance().post(new DownloadEvent(2, item.getPkgName()));
                    Intent intent = new Intent(TemplateDetailActivity.this, clazz);
                    // clear the activities above the target
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    // Integer.valueOf throws NumberFormatException when the item's parameter is
                    // not a decimal integer.
                    GalleryActivity.startWithTemplate(TemplateDetailActivity.this, item.getPkgName(),
                            Integer.valueOf(item.getParam()),
                            getIntent().getStringExtra("EXTRA_MAIN_BTN_ENTRANCE"));
                }
                reportApplyStats();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The reward manager, the download listener and the native ad are each released here, each
        // only if it was created.
        if (rewardAdManager != null) {
            rewardAdManager.onDestroy();
        }

        if (downloadListener != null) {
            DownloadManager.getInstance().removeListener(downloadListener);
        }
        releaseAds();

        if (adDisplayManager != null) {
            adDisplayManager.destroy();
        }
    }

    private void showButton(boolean hasAd) {
        animateButtonIn(hasAd);
    }

    /**
     * Restores the idle action state after a download: progress reset and hidden, button hidden
     * but enabled again, and the icon showing apply when the argument is true and download
     * otherwise. The container then scales and fades from 0 to 1 over 400 ms.
     */
    private void animateButtonIn(boolean adApplied) {
        progressView.setProgress(0);
        progressView.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        actionButton.setEnabled(true);
        applyContainer.setVisibility(View.VISIBLE);
        if (adApplied) {
            actionIcon.setImageResource(R.drawable.store_icon_apply);
        } else {
            actionIcon.setImageResource(R.drawable.store_icon_download);
        }

        fadeAnimator = ValueAnimator.ofFloat(0f, 1f);
        fadeAnimator.setDuration(400);
        fadeAnimator.start();
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (applyContainer != null) {
                    applyContainer.setAlpha(value);
                    applyContainer.setScaleX(value);
                    applyContainer.setScaleY(value);
                }
            }
        });
    }

    /**
     * Called on the UI thread by DownloadListener. Reaching exactly 100 switches to the apply icon
     * through showButton(true).
     */
    private void onDownloadProgress(int progress) {
        progressView.setProgress(progress);
        if (progress == 100) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showButton(true);
                }
            });
        }
    }

    /**
     * The 1 s delay lets a running fade-out finish first. Alpha and scale are reset to 1 because
     * the fade-out may have left the icon invisible at 0.
     */
    private void showDownloadError() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    Toast.makeText(TemplateDetailActivity.this,
                            getResources().getString(R.string.ck),
                            Toast.LENGTH_SHORT).show();
                    applyContainer.setAlpha(1f);
                    applyContainer.setScaleX(1f);
                    applyContainer.setScaleY(1f);
                    actionIcon.setImageResource(R.drawable.store_icon_download);
                    progressView.setVisibility(View.GONE);
                    applyContainer.setVisibility(View.VISIBLE);
                }
            }
        }, 1000);
    }

    /**
     * Reward-ad callback after an unlock; it continues into the download flow for the shown item.
     */
    @Override
    public void onBeanSelected(StoreOnlineBean bean) {
        startDownloadFlow();
    }

    /**
     * Skips the request when an ad is already held or a request is pending. Scene 77's slot is
     * checked against the protocol before anything is built; a failing check logs the reason and
     * returns.
     */
    private void loadNativeAd() {
        if ((adItem != null && adItem.hasAd()) || adLoading) {
            return;
        }
        adContainer.setVisibility(View.GONE);
        adLoading = true;
        final String name = bean.getName();
        Context context = AppContext.getContext();
        String defaultPlacementId = "AD_MODULE_ID";
        AdPlacementConfig.AdSlot slot = null;
        int sceneId = 77;
        slot = AdConfigManager.getInstance().getSlot(sceneId);
        // Single-element array used as an out-parameter: checkProtocol writes the failure reason
        // into index 0.
        String wrongReason[] = new String[1];
        boolean canLoadAd = AdConfigManager.getInstance().checkProtocol(sceneId, defaultPlacementId,
                "template_layout", "filter", slot, wrongReason);
        if (!canLoadAd) {
            Analytics.logError("template_layout", "protocol_un_fit:" + wrongReason[0]);
            return;
        }
        int touchType = 1;
        // A configured slot overrides the default touch type of 1, and its value under key 2
        // overrides the placement id.
        if (slot != null) {
            touchType = slot.getTouchType();
            defaultPlacementId = slot.getValue(2, defaultPlacementId);
        }
        // The loader is created only once, with the item name as its parameter, and is reused by
        // later calls on the same activity.
        if (nativeAdLoader == null) {
            nativeAdLoader = new Analytics("template_layout", defaultPlacementId, sceneId);
            nativeAdLoader.setParams(new String[]{"name", name});
        }
        final AdCacheManager.AdRequestBuilder builder = AdCacheManager.getInstance().newRequestBuilder();
        // Ad formats are added to the request builder in this order, with 300x80 and 280x80 as the
        // sizes for the sized natives.
        builder.setPlacement("template_layout").addMediumNative(context, 300, 80)
                .addNative(context).addSmallNative(context, 280, 80).addSmallNativeBackup(context, 280, 80)
                .addBanner(context).addBannerBackup(context).addAdvanced(context).addAdvancedBackup(context).addFallback(context);
        final int adTouchType = touchType;
        nativeAdLoader.setAdListener(new Analytics.NativeAdListener() {
            @Override
            public void onAdLoaded(String adId) {
                adLoading = false;
                final int adBgId;
                // A null loader means releaseAds has already run, so the loaded ad is not shown.
                if (nativeAdLoader == null) {
                    Analytics.logWarning("template_layout", "page_no_showing");
                    return;
                }
                if (adContainer == null) {
                    // If no container is bound, the cached ad is removed under the builder's key
                    // so that it isn't left in the cache.
                    String activeKey = builder.getKey();
                    AdCacheManager.getInstance().remove(activeKey);
                    Analytics.logWarning("template_layout", "page_no_showing");
                    return;
                }
                String firstPart = nativeAdLoader.getAdId();
                if (TextUtils.isEmpty(firstPart)) {
                    String activeKey = builder.getKey();
                    AdCacheManager.getInstance().remove(activeKey);
                    return;
                }
                // If the ad id the loader reports is not in the cache, the loader's loaded id is
                // tried next; when that is empty too, the load is marked as an error and nothing
                // is shown.
                boolean isValid = AdCacheManager.getInstance().isCached((Object) firstPart);
                if (!isValid) {
                    firstPart = nativeAdLoader.getLoadedAdId();
                    if (TextUtils.isEmpty(firstPart)) {
                        nativeAdLoader.markError("no_valid_ad");
                        return;
                    }
                }
                adItem = new AdItemBean(firstPart);
                adItem.setAdTouchType(adTouchType);
                adItem.setNeedRandomButtonBackground(true);
                // A random button background is picked, and its name is added to the loader's
                // parameters.
                adBgId = RandomBackgroundPicker.pickId();
                adItem.setRandomBackgroundId(adBgId);
                nativeAdLoader.addParams(new String[]{"backgroundId", RandomBackgroundPicker.getName(adBgId)});
                adContainer.removeAllViews();
                adContainer.setVisibility(View.VISIBLE);
                adView = adItem.createAdView(R.layout.b5);
                BaseNativeAdView baseAdView = adItem.getBaseNativeView();
                // Ads marked as third-party get a transparent background.
                if (baseAdView.getThirdPartyAd() instanceof ThirdPartyAdMarker) {
                    baseAdView.setBackgroundColor(0);
                }
                adContainer.addView(adView);
                CubicBezierInterpolator anim = new CubicBezierInterpolator(0.0, 1.06, 0.73, 1.0);
                // Slides the ad container in from one full container width to the right back to
                // its place, over 800 ms.
                TranslateAnimation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                animation.setDuration(800);
                animation.setInterpolator(anim);
                adContainer.startAnimation(animation);
            }

            @Override
            public void onAdClicked(String adId) {

            }

            @Override
            public void onAdClosed(String adId) {

            }

            @Override
            public void onAdFailed(String reason) {
                // Clearing the flag lets a later intent try the load again.
                adLoading = false;
            }
        });
        nativeAdLoader.setRequestBuilder(builder);
    }

    /**
     * Both references are set to null so that a late onAdLoaded returns early and a later
     * loadNativeAd builds a new loader.
     */
    private void releaseAds() {
        if (adItem != null) {
            adItem.destory();
            adItem = null;
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.release();
            nativeAdLoader = null;
        }
    }

    /**
     * Preloads the download dialog for this item with type 5 so that it is ready when the download
     * starts.
     */
    private void requestDownload() {
        DownloadDialogManager.getInstance().preload(bean, 5);
    }

    /**
     * Runs on the main thread, and only while the page is registered between onResume and onPause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadFinish(DownloadFinishEvent event) {
        event.handle();
    }

    /**
     * Shows at most one dialog: an existing fragment tagged download_dialog, an item whose package
     * differs from the bound one, or a cleared adEnabled flag each return early; the first two
     * also report an error.
     */
    private void showDownloadDialog(StoreOnlineBean item) {
        Fragment last = getFragmentManager().findFragmentByTag("download_dialog");
        if (last != null) {
            DownloadDialogManager.getInstance().reportError("code_error");
            return;
        }
        if (item == null || bean == null
                || !item.getPkgName().equals(bean.getPkgName())) {
            DownloadDialogManager.getInstance().reportError("code_error");
            if (AdDebugFlag.isEnabled() || AdConfig2.INSTANCE.isEnabled()) {
                RLog.v(getClass().getSimpleName(), "store_download, "
                        + item.getName() + " bean type not equals");
            }
            return;
        }
        if (!adEnabled) {
            if (AdDebugFlag.isEnabled() || AdConfig2.INSTANCE.isEnabled()) {
                RLog.v(getClass().getSimpleName(), "store_download, "
                        + item.getName() + " bean is not need ad");
            }
            return;
        }
        DownloadDialogManager.getInstance().showDialog(this, item, downloadCallback);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithStats();
    }

    /**
     * Flushes the background stats before finishing; used by the back button and by back presses.
     */
    public void finishWithStats() {
        BackgroundStats.flush();
        finish();
    }

    /**
     * Ignores events for other packages. State 3 recomputes the button without logging the lock
     * impression again; state 1 shows the apply icon, but only when the package is installed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSticker(DownloadEvent event) {
        if (bean == null || !bean.getPkgName().equals(event.pkgName)) {
            return;
        }
        if (event.state == 3) {
            updateButtonState(false);
        } else if (event.state == 1
                && isPackageInstalled(bean.getPkgName())) {
            showApplied();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 4008 is turned into an ActivityResultEvent on the bus; all other
            // results are ignored.
            case 4008:
                EventBusHolder.getInstance().post(new ActivityResultEvent());
                break;
            default:
                break;
        }
    }

    /**
     * Static and holding only a weak reference, so registering it with DownloadManager does not
     * keep a closed activity alive. It forwards callbacks for its own package to the UI thread.
     */
    public static class DownloadListener implements DownloadProgressListener {
        private String pkgName;
        private WeakReference<TemplateDetailActivity> activityRef;
        private String activityClassName;

        public DownloadListener(String packageName, TemplateDetailActivity activity) {
            pkgName = packageName;
            activityRef = new WeakReference<>(activity);
            activityClassName = activity.getClass().getCanonicalName();
        }

        @Override
        public String getPackageName() {
            return pkgName;
        }

        @Override
        public void onProgress(String pkgName, final int progress) {
            // Drops callbacks for other or empty package names, and any callback that arrives once
            // the activity is gone or finishing.
            if (TextUtils.isEmpty(pkgName) || !this.pkgName.equals(pkgName)
                    || activityRef == null || activityRef.get() == null
                    || activityRef.get().isFinishing()) {
                return;
            }
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activityRef.get().onDownloadProgress(progress);
                }
            });
        }

        @Override
        public void onFailed(String pkgName) {
            // Same filtering as onProgress, applied to failure callbacks, which become the delayed
            // error toast on the UI thread.
            if (TextUtils.isEmpty(pkgName) || !this.pkgName.equals(pkgName)
                    || activityRef == null || activityRef.get() == null
                    || activityRef.get().isFinishing()) {
                return;
            }
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activityRef.get().showDownloadError();
                }
            });
        }
    }
}
