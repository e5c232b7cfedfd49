/*
 * Shows the detail screen for one online sticker pack passed in as a serialized bean, and runs its
 * preview, download, unlock and open flows. Static launch helpers either open an already installed
 * Play Store app directly or start this activity with the bean and banner extras. loadIntent then
 * builds the views, binds the current download state, runs the entrance animation, requests two
 * native ads and opens a sticker popup shortly after. Download callbacks, EventBus subscribers and
 * click handlers switch the action container, circular progress view and action button between
 * idle, downloading and applied states. The reward helper exists only when autoDownloadIfNeeded
 * created it, and its onBeanSelected callback is what starts the download flow.
 */
package com.zaldavex.photoeditorpro.store.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.b1.b2.b3.ui.view.BaseNativeAdView;
import com.ox.component.log.RLog;
import com.ox.component.utils.thread.ThreadPool;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.app.XActivity;
import com.zaldavex.photoeditorpro.store.module.PackageReceiver;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;
import com.zaldavex.photoeditorpro.svip.VipStatisticBean;
import com.zaldavex.photoeditorpro.ui.entrance.view.AdItemBean;
import com.zaldavex.photoeditorpro.ui.gallery.GalleryActivity;
import com.zaldavex.photoeditorpro.widget.ChangeableRectButton;
import com.zaldavex.photoeditorpro.widget.CircleFillProgressView;
import com.zaldavex.photoeditorpro.widget.transition.TransitionOptions;

import defaultpackage.ActivityResultEvent;
import defaultpackage.ActivityRouter;
import defaultpackage.ActivityTransitions;
import defaultpackage.AdCacheManager;
import defaultpackage.AdConfig2;
import defaultpackage.AdConfigManager;
import defaultpackage.AdDebugFlag;
import defaultpackage.AdDisplayManager;
import defaultpackage.AdPlacementConfig;
import defaultpackage.Analytics;
import defaultpackage.Analytics2;
import defaultpackage.AppContext;
import defaultpackage.AppInstallChecker;
import defaultpackage.BackgroundStats;
import defaultpackage.BeanChecker;
import defaultpackage.BillingManager;
import defaultpackage.CubicBezierInterpolator;
import defaultpackage.DelayedAction;
import defaultpackage.DisplayUtils;
import defaultpackage.DownloadDialog;
import defaultpackage.DownloadDialogLauncher;
import defaultpackage.DownloadDialogManager;
import defaultpackage.DownloadFinishEvent;
import defaultpackage.DownloadManager;
import defaultpackage.DownloadProgressListener;
import defaultpackage.EventBusHolder;
import defaultpackage.UrlOpener;
import defaultpackage.ImageLoader2;
import defaultpackage.LocalStoreRepository;
import defaultpackage.OnlineStoreRepository;
import defaultpackage.OverlayPermissionDialog;
import defaultpackage.PluginVersionChecker;
import defaultpackage.PreviewPagerAdapter;
import defaultpackage.PurchaseState;
import defaultpackage.RandomBackgroundPicker;
import defaultpackage.ResourceImageLoader;
import defaultpackage.ResourceKeyBuilder;
import defaultpackage.RewardAdManager;
import defaultpackage.StickerEvent;
import defaultpackage.StickerGridAdapter;
import defaultpackage.StickerPopup;
import org.greenrobot.eventbus.Subscribe;
import defaultpackage.TextViewStyler;
import defaultpackage.ThirdPartyAdMarker;
import defaultpackage.BitmapInfoProvider;
import defaultpackage.SaveCounter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

public class StickerDetailActivity extends XActivity implements View.OnClickListener, RewardAdManager.RewardAdListener {

    /**
     * Request code that both launch helpers pass when starting this screen for a result.
     * onActivityResult below reacts to a different code, 4008, not to this one.
     */
    private static final int REQUEST_CODE = 1002;

    private ImageView backButton;
    private GridView stickerGrid;
    private TextView titleView;
    private ImageView actionIcon;
    private ViewPager previewPager;
    protected PreviewPagerAdapter pagerAdapter;
    private ArrayList<View> previewViews;
    private RelativeLayout actionContainer;
    private ViewGroup adContainer;
    private View dimView;
    private ScrollView scrollView;
    private CircleFillProgressView progressView;
    /**
     * Shared by animateOutAction and showIdleState. Each call replaces it with a fresh animator,
     * so only the most recent fade is referenced here.
     */
    private ValueAnimator alphaAnimator;
    /**
     * Read from the intent in loadIntent. Most methods below dereference it without a null check
     * and rely on loadIntent finishing the activity when the extra is missing.
     */
    private StoreOnlineBean stickerBean;
    /**
     * Created only by initRewardHelper, which autoDownloadIfNeeded calls when a reward unlock
     * applies. It stays null otherwise, and the click handlers then either throw in debug builds
     * or skip the unlock.
     */
    private RewardAdManager rewardHelper;
    /**
     * Registered with the download manager singleton in bindDownloadState and removed again in
     * onDestroy. Without the removal, the manager would keep notifying a listener for a dead
     * screen.
     */
    private DownloadProgressListener downloadListener;
    private ChangeableRectButton actionButton;
    private StickerPopup stickerPopup;
    private StickerGridAdapter stickerAdapter;
    /**
     * Set when a popup is built and cleared by the popup's dismiss listener. It blocks a second
     * popup, makes updatePopupProgress a no-op while no popup is open, and decides whether
     * onBackPressed also calls close.
     */
    private boolean popupShowing = false;
    /**
     * Read from the entrance extra with -1 as the default. No method shown here reads it
     * afterwards.
     */
    private int entranceType;
    /**
     * Defaults to 1. The value 2 switches preview and sticker images to load from the installed
     * plugin package's resources instead of by URL. The launch helpers here never set this extra,
     * so screens opened through them use 1.
     */
    private int sourceType;
    /**
     * Loaded ad for the sticker popup. It is handed to the popup either through the popup
     * constructor or later through setAd once the ad arrives.
     */
    private AdItemBean previewAd;
    /**
     * Loader for the popup ad. It is created once and reused when a new intent reloads the screen,
     * and it is nulled by releasePreviewAd so late callbacks can tell the page is gone.
     */
    private Analytics previewAdLoader;
    /**
     * Loaded ad shown in the layout container below the sticker grid. showLayoutAd only acts once
     * this holds an ad.
     */
    private AdItemBean layoutAd;
    private Analytics layoutAdLoader;
    /**
     * Inflated ad view placed into adContainer. Each showLayoutAd call replaces the container's
     * children with a new instance.
     */
    private View layoutAdView;
    /**
     * Starts true. autoDownloadIfNeeded and startDownloadFlow set it to false, and
     * startStoreDownload then returns before showing its download dialog.
     */
    private boolean adAllowed = true;

    /**
     * Builds the screen from the intent, then on Android 6.0 and later may prompt once for the
     * draw-over-other-apps permission.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gs);
        loadIntent(getIntent());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean canDraw = Settings.canDrawOverlays(this);
            // The preference flag defaults to true and is cleared before the dialog is shown. The
            // prompt therefore appears at most once, even if the permission is still missing on
            // later launches.
            if (!canDraw && SaveCounter.getBoolean("overlay_prompt_pending", true)) {
                SaveCounter.setBoolean("overlay_prompt_pending", false);
                OverlayPermissionDialog.show(this);
            }
        }
    }

    /**
     * Reuses this instance for a new sticker. The new intent is stored first so that later
     * getIntent() reads, such as the banner extras in the stats methods, see the new values.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Any download dialog left over from the previous sticker is closed before the screen is
        // rebuilt. Otherwise startStoreDownload would find the tag still present and refuse to
        // show a new dialog.
        Fragment fragment = getFragmentManager().findFragmentByTag("download_dialog");
        if (fragment instanceof DownloadDialog) {
            ((DownloadDialog) fragment).dismiss();
        }
        loadIntent(intent);
    }

    /**
     * Rebuilds the whole screen for the intent's bean. initViews runs before bindDownloadState
     * because the latter toggles the views the former looks up. A missing bean finishes the
     * activity before any ad or download work starts. Both ad loads return early when an ad is
     * already held from an earlier intent.
     */
    private void loadIntent(Intent intent) {
        Analytics2.logEvent("detail_in", "where", "sticker");
        entranceType = intent.getIntExtra("extra_store_entrance", -1);
        sourceType = intent.getIntExtra("bean_from", 1);
        stickerBean = (StoreOnlineBean) intent.getSerializableExtra("EXTRA_STORE_ONLINE_BEAN");
        if (stickerBean != null) {
            initViews();
            bindDownloadState();
        } else {
            finish();
            return;
        }
        // Always true at this point, since a null bean returned above.
        if (stickerBean != null) {
            startEnterAnimation();
        }
        loadPreviewAd();
        loadLayoutAd();
        autoDownloadIfNeeded();
        // Opens the popup on sticker index 0 after 300 ms. showStickerPopup ignores this if a
        // popup is already open or the activity has been destroyed in the meantime.
        new DelayedAction(300L, 1) {
            @Override
            public void run() {
                showStickerPopup(0);
            }
        }.start();
    }

    /**
     * Registers this activity as the reward listener, so a completed unlock arrives in
     * onBeanSelected and starts the download flow.
     */
    private void initRewardHelper() {
        rewardHelper = new RewardAdManager(this);
        rewardHelper.setListener(this);
    }

    /**
     * EventBus registration is paired with the unregister in onPause. refreshSticker and
     * onDownloadFinish therefore only receive events while the screen is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventBusHolder.getInstance().register(this);
        if (rewardHelper != null) {
            rewardHelper.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusHolder.getInstance().unregister(this);
        if (rewardHelper != null) {
            rewardHelper.onPause();
        }
    }

    /**
     * Creates and starts the reward helper only when all four checks pass: a bean is present, its
     * plugin is not installed, it is not a Play Store item, and a reward unlock is available for
     * type 3. adAllowed is cleared first, so the later store download path shows no download
     * dialog.
     */
    private void autoDownloadIfNeeded() {
        boolean allowed = stickerBean != null
                && !isPluginInstalled(stickerBean.getId())
                && !stickerBean.isDownloadOnGP()
                && RewardAdManager.isAvailable(stickerBean, 3);
        if (allowed) {
            adAllowed = false;
            initRewardHelper();
            rewardHelper.onStart();
        }
    }

    /**
     * Plain launch with no banner source and position -1. recordDownloadStats and
     * recordOpenedStats skip banner logging for that pair.
     */
    public static void launch(Activity activity,
                              StoreOnlineBean sticker,
                              int entrance) {
        StickerDetailActivity.launchWithBanner(activity, sticker, entrance, null, -1);
    }

    /**
     * Same as the plain launch, but uses a shared-element style transition built from
     * animContainer.
     */
    public static void launch(Activity activity,
                              StoreOnlineBean sticker,
                              int entrance,
                              View animContainer) {
        StickerDetailActivity.launchWithTransition(activity, sticker, entrance, animContainer, null, -1);
    }

    /**
     * Stops without starting anything if the activity is null or an installed Play Store app was
     * opened instead. Otherwise it puts the bean, the entrance and the banner extras into the
     * intent, and loadIntent and the stats methods read them back.
     */
    public static void launchWithBanner(Activity activity,
                                        StoreOnlineBean sticker,
                                        int entrance,
                                        String fromWhere,
                                        int position) {
        if (activity == null) {
            return;
        }
        if (launchInstalledApp(activity, sticker)) {
            return;
        }
        Intent intent = new Intent(activity, StickerDetailActivity.class);
        intent.putExtra("EXTRA_STORE_ONLINE_BEAN", sticker);
        intent.putExtra("extra_store_entrance", entrance);
        intent.putExtra("bannerFromWhere", fromWhere);
        intent.putExtra("bannerPosition", position);
        activity.startActivityForResult(intent, REQUEST_CODE);
        activity.overridePendingTransition(R.anim.m, R.anim.l);
    }

    /**
     * Same extras and checks as launchWithBanner, but the start goes through ActivityTransitions
     * with options built from animContainer instead of a plain startActivityForResult.
     */
    public static void launchWithTransition(Activity activity,
                                            StoreOnlineBean sticker,
                                            int entrance,
                                            View animContainer,
                                            String fromWhere,
                                            int position) {
        if (activity == null) {
            return;
        }
        if (launchInstalledApp(activity, sticker)) {
            return;
        }
        TransitionOptions options = TransitionOptions.create(activity, animContainer);
        Intent intent = new Intent(activity, StickerDetailActivity.class);
        intent.putExtra("EXTRA_STORE_ONLINE_BEAN", sticker);
        intent.putExtra("extra_store_entrance", entrance);
        intent.putExtra("bannerFromWhere", fromWhere);
        intent.putExtra("bannerPosition", position);
        ActivityTransitions.startWithOptions(intent, REQUEST_CODE, options);
    }

    /**
     * Returns true only when the bean is distributed through the Play Store, its package is
     * installed and the package manager returns a launch intent. In that case the app has already
     * been started. Any other case returns false, so the caller opens this detail screen.
     */
    private static boolean launchInstalledApp(Activity activity, StoreOnlineBean sticker) {
        if (sticker != null
                && sticker.isDownloadOnGP()
                && PackageReceiver.isPackageInstalled(sticker.getPkgName())) {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(sticker.getPkgName());
            if (intent != null) {
                activity.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the window enter transition over 300 ms with deceleration. On start it triggers the
     * staggered entrance animations and hides the scroll view, which playEntranceAnimations fades
     * back in. On end it shows the pager and removes the placeholder image 500 ms later. The
     * listener detaches itself so a second run of the animator does not repeat this work.
     */
    private void startEnterAnimation() {
        long duration = 300L;
        boolean started = ActivityTransitions.runEnterAnimation(this, duration,
                new DecelerateInterpolator(), new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ThreadPool.runUITask(new Runnable() {
                            @Override
                            public void run() {
                                findViewById(R.id.p8).setVisibility(View.GONE);
                            }
                        }, 500);
                        previewPager.setAlpha(1.0f);
                        animation.removeListener(this);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        playEntranceAnimations();
                        scrollView.setAlpha(0F);
                    }
                });
        // The placeholder preview is only loaded when the transition actually started, since only
        // the end callback hides it again.
        if (started) {
            loadPreviewImage();
        }
    }

    /**
     * Stages the entrance. At 200 ms the pager is made invisible and view p4 slides up from 75 dp
     * below its place. At 320 ms the scroll view fades in, while view zf and the grid slide up
     * from 77 dp. The dim view goes from transparent to opaque white over 360 ms, starting right
     * away. For example, an animated value of 255 gives Color.argb(255, 255, 255, 255), solid
     * white.
     */
    private void playEntranceAnimations() {
        int offset = 75;
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                previewPager.setAlpha(0f);
                View view = findViewById(R.id.p4);
                animateTranslationY(view, DisplayUtils.dpToPx(getApplicationContext(), offset), 360);
            }
        }, 200);
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                scrollView.animate().alpha(1.0f).setDuration(360L).start();
                View view = findViewById(R.id.zf);
                int o = DisplayUtils.dpToPx(getApplicationContext(), offset + 2);
                animateTranslationY(view, o, 360);
                animateTranslationY(stickerGrid, o, 360);
            }
        }, 320);
        dimView.setBackgroundColor(Color.TRANSPARENT);
        ValueAnimator animator = ValueAnimator.ofInt(0, 255);
        animator.setDuration(360L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = (Integer) animation.getAnimatedValue();
                dimView.setBackgroundColor(Color.argb(alpha, 0xff, 0xff, 0xff));
            }
        });
        animator.start();
    }

    /**
     * Shows image view p8 sized exactly like the pager, so it covers the pager while the pager is
     * hidden during the transition. Only the first of the '#'-separated preview paths is used.
     * Sizing happens before the null checks, so the placeholder is laid out even when there is no
     * preview.
     */
    private void loadPreviewImage() {
        ImageView image = (ImageView) findViewById(R.id.p8);
        image.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
        params.height = previewPager.getLayoutParams().height;
        params.width = previewPager.getLayoutParams().width;
        image.setLayoutParams(params);
        if (stickerBean == null || stickerBean.getPreview() == null) {
            return;
        }
        String previewPath = stickerBean.getPreview();
        String[] urls = previewPath.split("#");
        if (sourceType == 2) {
            try {
                Context packageContext = AppContext.getContext()
                        .createPackageContext(stickerBean.getPkgName(),
                                Context.CONTEXT_IGNORE_SECURITY);
                // Plugin resources are addressed by a path relative to the root URL. Query strings
                // are removed from both, then the root plus one separator character is cut off.
                // For example, root "a/b" and image "a/b/c.png?x=1" give "c.png". A null root
                // leaves the whole path.
                String rootUrl = StoreOnlineBean.removeQueryString(stickerBean.getRootUrl());
                String image_url = StoreOnlineBean.removeQueryString(urls[0]);
                String substring = image_url.substring(rootUrl == null ? 0 : rootUrl.length() + 1);
                ResourceImageLoader.with(packageContext.getResources()).load(substring).into(image);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                ImageLoader2.load(this, urls[0], R.drawable.hy, image);
            }
        } else {
            ImageLoader2.load(this, urls[0], R.drawable.hy, image);
        }
    }

    /**
     * Slides the view from startY pixels below its laid-out position back to translationY 0 over
     * animationTime milliseconds.
     */
    private void animateTranslationY(View view, int startY, int animationTime) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY",
                startY, 0);
        animator.setDuration(animationTime);
        animator.start();
    }

    /**
     * Decides the initial action UI, and does nothing when the bean has no package name. An
     * installed plugin shows the applied state. A running download shows the progress view.
     * Otherwise the dialog is preloaded when no ad or Play Store step is needed, and
     * updateButtonState picks between action button and container with statistics enabled.
     */
    private void bindDownloadState() {
        String packageName = stickerBean.getPkgName();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // The listener is registered before the state checks, so progress reported after this
        // point reaches onDownloadProgress.
        downloadListener = new DownloadStatusListener(packageName, this);
        DownloadManager.getInstance().addListener(downloadListener);
        boolean isInstalled = isPluginInstalled(packageName);
        if (isInstalled) {
            showAppliedState();
        } else {
            boolean downloading = isDownloading();
            if (downloading) {
                actionContainer.setVisibility(View.GONE);
                int progress = DownloadManager.getInstance().getProgress(packageName);
                // A reported progress of 0 is shown as 1, so a download that has just started
                // already shows a non-empty ring.
                progressView.setProgress(progress != 0 ? progress : 1);
                progressView.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
            } else {
                boolean needsAd = stickerBean.isDownloadOnGP()
                        || RewardAdManager.isAvailable(stickerBean, 3);
                if (!needsAd) {
                    requestStoreDownload();
                }
                updateButtonState(true);
            }
        }
    }

    /**
     * Reached through onBeanSelected after a reward unlock. Play Store items open the store
     * listing with the package name substituted into the listing URL, and the action button is
     * switched to the store style. Other items disable the button, play its hide animation and
     * only then start the download without the ad dialog. Either way, a type 1 StickerEvent for
     * this package is posted after 500 ms, and refreshSticker uses it to show the applied state if
     * the plugin is installed by then.
     */
    private void startDownloadFlow() {
        adAllowed = false;
        if (stickerBean.isDownloadOnGP()) {
            String marketUrl = "https://play.google.com/store/apps/details?id=PACKAGE_NAME_REPLACEMENT&referrer=utm_source%3DPhotoEditor%26utm_medium%3Dicon%26utm_campaign%3DDialog"
                    .replace("PACKAGE_NAME_REPLACEMENT", stickerBean.getPkgName());
            UrlOpener.open(AppContext.getContext(), marketUrl);
            recordDownloadStats();
            actionButton.showGooglePlayStyle();
            actionButton.setVisibility(View.VISIBLE);
            actionContainer.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
        } else {
            actionButton.setEnabled(false);
            actionButton.playHideAnimation(new ChangeableRectButton.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    actionButton.setVisibility(View.GONE);
                    beginDownload(true);
                }
            });
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBusHolder.getInstance().post(new StickerEvent(1, stickerBean.getPkgName()));
            }
        }, 500L);
    }

    /**
     * Looks up every view, then fills the pager, the title and the sticker grid from the bean. The
     * pager is full screen width and two thirds as tall; on a 1080 pixel wide screen it becomes
     * 1080 by 720.
     */
    private void initViews() {
        actionContainer = (RelativeLayout) findViewById(R.id.fn);
        actionContainer.setOnClickListener(this);
        progressView = (CircleFillProgressView) findViewById(R.id.fq);
        actionIcon = (ImageView) findViewById(R.id.fo);
        dimView = findViewById(R.id.kc);
        scrollView = (ScrollView) findViewById(R.id.p1);
        backButton = (ImageView) findViewById(R.id.p9);
        previewPager = (ViewPager) findViewById(R.id.p3);
        actionButton = (ChangeableRectButton) findViewById(R.id.fp);
        adContainer = (ViewGroup) findViewById(R.id.ps);
        LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) previewPager.getLayoutParams();
        lps.height = BitmapInfoProvider.screenWidth * 2 / 3;
        lps.width = BitmapInfoProvider.screenWidth;
        previewPager.setLayoutParams(lps);
        stickerGrid = (GridView) findViewById(R.id.a7h);
        titleView = (TextView) findViewById(R.id.p5);
        TextViewStyler.applyTextStyles(titleView, (TextView) findViewById(R.id.a7g));
        titleView.setText(stickerBean.getName());
        backButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        // Builds one FIT_XY image per '#'-separated preview path, each starting with the
        // placeholder drawable. When sourceType is 2 and the plugin package resolves, images come
        // from its resources by relative path. Otherwise they are loaded by URL.
        if (!TextUtils.isEmpty(stickerBean.getPreview())) {
            String[] paths = stickerBean.getPreview().split("#");
            int count = paths.length;
            previewViews = new ArrayList<View>(count);
            Resources resources = null;
            if (sourceType == 2) {
                try {
                    Context packageContext = AppContext.getContext()
                            .createPackageContext(stickerBean.getPkgName(),
                                    Context.CONTEXT_IGNORE_SECURITY);
                    resources = packageContext.getResources();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            String rootUrl = StoreOnlineBean.removeQueryString(stickerBean.getRootUrl());
            for (int j = 0; j < count; j++) {
                ImageView image = new ImageView(StickerDetailActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setImageResource(R.drawable.hy);
                if (resources != null) {
                    String image_url = StoreOnlineBean.removeQueryString(paths[j]);
                    String substring = image_url.substring(rootUrl == null ? 0 : rootUrl.length() + 1);
                    ResourceImageLoader.with(resources).load(substring).into(image);
                } else {
                    ImageLoader2.load(StickerDetailActivity.this, paths[j], R.drawable.hy, image);
                }
                previewViews.add(image);
            }
            pagerAdapter = new PreviewPagerAdapter(previewViews);
            previewPager.setAdapter(pagerAdapter);
        } else if (previewViews != null) {
            previewViews.clear();
            pagerAdapter = new PreviewPagerAdapter(previewViews);
            previewPager.setAdapter(pagerAdapter);
        }
        // A popup left over from the previous sticker is closed before the grid is rebuilt. Its
        // dismiss listener then clears popupShowing so the delayed popup for the new sticker can
        // open.
        if (stickerPopup != null && stickerPopup.isShowing()) {
            stickerPopup.dismiss();
        }
        if (stickerBean.getStickerUrls() != null) {
            int itemSpacing = getResources().getDimensionPixelSize(R.dimen.h2);
            // Four columns with five gaps, counting both edges. For example, a screen width of
            // 1080 and a spacing of 12 give (1080 - 60) / 4 = 255 pixels per cell, used as both
            // width and height.
            int itemWidth = (BitmapInfoProvider.screenWidth - itemSpacing * 5) / 4;
            stickerAdapter = new StickerGridAdapter(StickerDetailActivity.this,
                    stickerBean, itemWidth, itemWidth, sourceType == 2);
            stickerGrid.setAdapter(stickerAdapter);
            stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showStickerPopup(position);
                }
            });
        }
        // Posted to the grid's queue, so the scroll reset runs after the new grid content has been
        // laid out rather than before it.
        stickerGrid.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
        // Covers the case where the layout ad loaded before this rebuild, for example when a new
        // intent reuses the screen. The ad's own load callback covers the later case.
        showLayoutAd();
        Analytics2.logEvent("sticker_page_" + stickerBean.getName());
    }

    /**
     * Does nothing until a layout ad has loaded. It picks a random button background, records its
     * name as a loader parameter, inflates the ad into adContainer and animates the change. The
     * grid drops in from 10% of its own height above, and the ad slides in from one full width to
     * the right, both over 800 ms on the same curve. Third-party ads marked by ThirdPartyAdMarker
     * get a transparent background.
     */
    private void showLayoutAd() {
        if (layoutAd != null && layoutAd.hasAd()) {
            layoutAd.setNeedRandomButtonBackground(true);
            int i = RandomBackgroundPicker.pickId();
            layoutAd.setRandomBackgroundId(i);
            layoutAdLoader.addParams(new String[]{"backgroundId",
                    RandomBackgroundPicker.getName(i)});
            layoutAdView = layoutAd.createAdView(R.layout.b5);
            BaseNativeAdView nativeAdView = layoutAd.getBaseNativeView();
            if (nativeAdView.getThirdPartyAd() instanceof ThirdPartyAdMarker) {
                nativeAdView.setBackgroundColor(Color.TRANSPARENT);
            }
            adContainer.removeAllViews();
            adContainer.addView(layoutAdView);
            CubicBezierInterpolator interpolator = new CubicBezierInterpolator(0.0,
                    1.06, 0.73, 1.0);
            TranslateAnimation stickerAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -0.1F,
                    Animation.RELATIVE_TO_SELF, 0.0F);
            stickerAnim.setDuration(800L);
            stickerAnim.setInterpolator(interpolator);
            stickerGrid.startAnimation(stickerAnim);
            TranslateAnimation adAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.0F);
            adAnim.setDuration(800L);
            adAnim.setInterpolator(interpolator);
            adContainer.startAnimation(adAnim);
        }
    }

    /**
     * Opens the sticker preview popup at index i and links it back to this screen. Any ad already
     * loaded is passed to the constructor. The button is hidden whenever ads are disabled. For a
     * plugin that is not installed, the button text is also reset through updatePopupProgress(-1).
     * That call needs popupShowing and stickerPopup already set, which is why it comes after the
     * assignments above.
     */
    private void showStickerPopup(int i) {
        if (isDestroyed()) {
            return;
        }
        if (popupShowing) {
            return;
        }
        // Set before the popup is shown, so a second call arriving in the meantime returns at the
        // guard above.
        popupShowing = true;
        stickerPopup = new StickerPopup(this, stickerBean.getStickerUrls(),
                i, previewAd, sourceType == 2,
                stickerBean.getPkgName(), stickerBean.getRootUrl());
        // Clearing both fields on dismiss makes updatePopupProgress a no-op and lets the next tap
        // on the grid open a fresh popup.
        stickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupShowing = false;
                stickerPopup = null;
            }
        });
        stickerPopup.setOnSelectListener(new StickerPopup.OnSelectListener() {
            @Override
            public void onSelect(int i) {
                onStickerSelected(i);
            }
        });
        boolean isInstalled = isPluginInstalled(stickerBean.getPkgName());
        if (isInstalled) {
            if (AdConfigManager.getInstance().isAdDisabled()) {
                stickerPopup.setButtonVisibility(View.GONE);
            } else {
                stickerPopup.setButtonVisibility(View.VISIBLE);
            }
        } else {
            if (AdConfigManager.getInstance().isAdDisabled()) {
                stickerPopup.setButtonVisibility(View.GONE);
            } else {
                stickerPopup.setButtonVisibility(View.VISIBLE);
                updatePopupProgress(-1);
            }
        }
        // dimView is used only as the anchor window token, and the popup is centred on the screen.
        stickerPopup.showAtLocation(dimView, Gravity.CENTER, 0, 0);
    }

    /**
     * Routes the three clickable views by id: p9 closes the screen, fn starts the free download or
     * open flow at position -1, and fp acts on the action button depending on its current type.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.p9) {
            close();
        } else if (id == R.id.fn) {
            onFreeDownloadClick(-1);
        } else if (id == R.id.fp) {
            // A type 2 button on a Play Store item opens the store listing and records a download,
            // with the package name substituted into the listing URL.
            if (actionButton.getType() == 2 &&
                    stickerBean.isDownloadOnGP()) {
                String marketUrl = "https://play.google.com/store/apps/details?id=PACKAGE_NAME_REPLACEMENT&referrer=utm_source%3DPhotoEditor%26utm_medium%3Dicon%26utm_campaign%3DDialog"
                        .replace("PACKAGE_NAME_REPLACEMENT", stickerBean.getPkgName());
                UrlOpener.open(AppContext.getContext(), marketUrl);
                recordDownloadStats();
            } else if (actionButton.getType() == 1) {
                if (rewardHelper == null) {
                    if (AdDebugFlag.isEnabled()
                            || AdConfig2.INSTANCE.isEnabled()) {
                        throw new RuntimeException("reward ad manager is null");
                    }
                } else {
                    v.setTag(new VipStatisticBean("stickerDetail"));
                    rewardHelper.startUnlock(stickerBean, 3, v);
                }
                Analytics2.logEvent("sticker_category_" + stickerBean.getName());
            }
        }
    }

    /**
     * Handles a sticker chosen in the popup. An installed plugin opens the sticker page at that
     * index, and a running download ignores the tap. A reward-locked direct download goes through
     * the reward helper, anchored on the action container. A Play Store item opens the app or its
     * listing. Anything else starts the download straight away, fades out the action container,
     * shows 1% in the popup and opens the download dialog.
     */
    private void onStickerSelected(int i) {
        boolean installed = isPluginInstalled(stickerBean.getPkgName());
        if (installed) {
            openStickerPage(stickerBean.getPkgName(), i);
            stickerPopup.dismiss();
        } else {
            boolean downloading = isDownloading();
            if (downloading) {
                return;
            }
            if (RewardAdManager.isAvailable(stickerBean, 3) &&
                    !stickerBean.isDownloadOnGP()) {
                if (rewardHelper == null) {
                    if (AdDebugFlag.isEnabled()
                            || AdConfig2.INSTANCE.isEnabled()) {
                        throw new RuntimeException("reward ad manager is null");
                    }
                } else {
                    rewardHelper.startUnlock(stickerBean, 3, actionContainer);
                    stickerPopup.dismiss();
                }
                Analytics2.logEvent("sticker_category_" + stickerBean.getName());
            } else if (stickerBean.isDownloadOnGP()) {
                stickerPopup.dismiss();
                if (PackageReceiver.isPackageInstalled(stickerBean.getPkgName())) {
                    Intent intent = getPackageManager().getLaunchIntentForPackage(stickerBean.getPkgName());
                    if (intent != null) {
                        startActivity(intent);
                    }
                } else {
                    String marketUrl = "https://play.google.com/store/apps/details?id=PACKAGE_NAME_REPLACEMENT&referrer=utm_source%3DPhotoEditor%26utm_medium%3Dicon%26utm_campaign%3DDialog"
                            .replace("PACKAGE_NAME_REPLACEMENT", stickerBean.getPkgName());
                    UrlOpener.open(AppContext.getContext(), marketUrl);
                    recordDownloadStats();
                }
            } else {
                // This branch calls the download manager directly and skips startStoreDownload, so
                // the dialog comes only from DownloadDialogLauncher here.
                DownloadManager.getInstance().startDownload(stickerBean, 3);
                animateOutAction();
                updatePopupProgress(1);
                DownloadDialogLauncher.launch(StickerDetailActivity.this);
                recordDownloadStats();
            }
        }
    }

    /**
     * Handles a tap on the action container, and does nothing when the bean has no package name or
     * a download is running. Installed plugins open the sticker page with position -1. Play Store
     * items launch the app, or open its listing when it is absent. Direct downloads start through
     * beginDownload(false) and then open the download dialog.
     */
    private void onFreeDownloadClick(int position) {
        String packageName = stickerBean.getPkgName();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        boolean installed = isPluginInstalled(stickerBean.getPkgName());
        if (installed) {
            openStickerPage(stickerBean.getPkgName(), position);
        } else {
            boolean downloading = isDownloading();
            if (!downloading) {
                Analytics2.logEvent("fun", "download_state", "event", "free_click");
                if (stickerBean.isDownloadOnGP()) {
                    if (PackageReceiver.isPackageInstalled(stickerBean.getPkgName())) {
                        Intent intent = getPackageManager().getLaunchIntentForPackage(stickerBean.getPkgName());
                        if (intent != null) {
                            startActivity(intent);
                        }
                        // Opened stats are recorded even when the package manager returned no
                        // launch intent.
                        recordOpenedStats();
                    } else {
                        String marketUrl = "https://play.google.com/store/apps/details?id=PACKAGE_NAME_REPLACEMENT&referrer=utm_source%3DPhotoEditor%26utm_medium%3Dicon%26utm_campaign%3DDialog"
                                .replace("PACKAGE_NAME_REPLACEMENT", stickerBean.getPkgName());
                        UrlOpener.open(AppContext.getContext(), marketUrl);
                        recordDownloadStats();
                    }
                } else {
                    beginDownload(false);
                    DownloadDialogLauncher.launch(StickerDetailActivity.this);
                }
            }
        }
    }

    /**
     * Increments and commits the persistent download counter, then logs the sticker's events. The
     * banner source is logged only when both banner extras are usable, meaning a non-empty source
     * and a position other than -1. Because the extras come from getIntent(), onNewIntent's
     * setIntent call decides which sticker's banner is credited.
     */
    private void recordDownloadStats() {
        SaveCounter.setInt("download_count", SaveCounter.getInt("download_count", 0) + 1);
        SaveCounter.commit();
        Analytics2.logEvent("sticker_download_" + stickerBean.getName());
        Analytics2.logEvent("sticker_" + stickerBean.getName());
        Analytics2.logEvent("sticker_" + stickerBean.getName());
        String fromWhere = getIntent().getStringExtra("bannerFromWhere");
        int position = getIntent().getIntExtra("bannerPosition", -1);
        if (!TextUtils.isEmpty(fromWhere) && position != -1) {
            Analytics2.logBanner(fromWhere, position);
            Analytics2.flushBanner();
        }
        BackgroundStats.recordDownload(stickerBean.getPkgName());
    }

    /**
     * Starts the download for type 3 and updates the UI according to isWithoutAD. With true, the
     * action button is already hidden, so the progress view appears at once at 1. With false, the
     * action container is faded out and animateOutAction shows the progress view when the fade
     * ends. startStoreDownload then shows the download dialog only while adAllowed is still true.
     */
    private void beginDownload(boolean isWithoutAD) {
        DownloadManager.getInstance().startDownload(stickerBean, 3);
        if (!isWithoutAD) {
            animateOutAction();
        } else {
            if (progressView != null) {
                progressView.setProgress(1);
                progressView.setVisibility(View.VISIBLE);
            }
        }
        startStoreDownload(stickerBean);
        AdDisplayManager.getInstance().preload();
        recordDownloadStats();
    }

    /**
     * Delegates to the shared ad display manager and hands it the action that openStickerPage
     * wants run.
     */
    private void showAdThen(boolean success, final DelayedAction action) {
        AdDisplayManager.getInstance().showAd(success, action);
    }

    /**
     * Fades and shrinks the action container together from 1 to 0 over 400 ms. When the fade ends,
     * the progress view is shown at 1 unless the plugin finished installing during the animation.
     */
    private void animateOutAction() {
        alphaAnimator = ValueAnimator.ofFloat(1f, 0f);
        alphaAnimator.setDuration(400L);
        alphaAnimator.start();
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                if (actionContainer != null) {
                    actionContainer.setAlpha(alpha);
                    actionContainer.setScaleX(alpha);
                    actionContainer.setScaleY(alpha);
                }
            }
        });
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (progressView != null
                        && !AppInstallChecker.getInstance().isInstalled(stickerBean.getPkgName())) {
                    progressView.setProgress(1);
                    progressView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // Status 2 and 3 mean the package is queued or still downloading.
    private boolean isDownloading() {
        boolean pending = false;
        String packageName = stickerBean.getPkgName();
        // Every status other than 2 or 3 falls through to false.
        int status = DownloadManager.getInstance().getStatus(packageName);
        switch (status) {
            case 2:
            case 3:
                pending = true;
                break;
            default:
                break;
        }
        return pending;
    }

    /**
     * A null or empty package name returns false without asking the install checker.
     */
    private boolean isPluginInstalled(String packageName) {
        return !TextUtils.isEmpty(packageName) &&
                AppInstallChecker.getInstance().isInstalled(packageName);
    }

    /**
     * Opens the installed sticker plugin, but first checks its version code against what feature 3
     * supports. A version that is too low is reported and nothing opens. Otherwise, once the ad
     * manager runs the action, either the gallery opens with the package and position, or a routed
     * activity starts after a type 2 StickerEvent carrying the same values is posted. CLEAR_TOP
     * brings an existing instance of that activity to the top. A position of -1 comes from the
     * free-download click and the dialog confirm.
     */
    private void openStickerPage(final String packageName, final int position) {
        if (stickerBean != null &&
                !PluginVersionChecker.isSupported(this,
                        3,
                        stickerBean.getVersioncode())) {
            AdDisplayManager.getInstance().reportError("plugin_version_too_low");
            return;
        }
        showAdThen(true, new DelayedAction(1) {
            @Override
            public void run() {
                Class aClass = ActivityRouter.getInstance().getActivityClass(3);
                if (aClass == null) {
                    GalleryActivity.startWithSticker(StickerDetailActivity.this, packageName, "", position);
                } else {
                    // The event is posted before startActivity, so a subscriber in the routed
                    // activity that is already registered can pick up the package and position.
                    EventBusHolder.getInstance().post(new StickerEvent(
                            2,
                            packageName,
                            position));
                    Intent intent = new Intent(StickerDetailActivity.this, aClass);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                recordOpenedStats();
            }
        });
    }

    /**
     * Logs the opened-sticker events, adds banner attribution under the same rule as
     * recordDownloadStats, and records the open for background stats.
     */
    private void recordOpenedStats() {
        Analytics2.logEvent("sticker_" + stickerBean.getName());
        Analytics2.logEvent("sticker_" + stickerBean.getName());
        String fromWhere = getIntent().getStringExtra("bannerFromWhere");
        int position = getIntent().getIntExtra("bannerPosition", -1);
        if (!TextUtils.isEmpty(fromWhere) && position != -1) {
            Analytics2.logBanner(fromWhere, position);
            Analytics2.flushBanner();
        }
        BackgroundStats.recordOpen(stickerBean.getPkgName());
    }

    /**
     * Releases everything registered in loadIntent and bindDownloadState: the reward helper, the
     * grid adapter, the download listener, any open popup and both ads.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rewardHelper != null) {
            rewardHelper.onDestroy();
        }
        if (stickerAdapter != null) {
            stickerAdapter.release();
        }
        if (downloadListener != null) {
            DownloadManager.getInstance().removeListener(downloadListener);
        }
        if (stickerPopup != null && stickerPopup.isShowing()) {
            stickerPopup.dismiss();
            stickerPopup = null;
        }
        releasePreviewAd();
        releaseLayoutAd();
    }

    /**
     * Thin wrapper used from the UI-thread runnable in onDownloadProgress.
     */
    private void refreshIdleState(final boolean isInstalled) {
        showIdleState(isInstalled);
    }

    /**
     * Returns the UI to the idle container state after a download completes. Progress is reset and
     * hidden, and the action button is hidden and re-enabled, since startDownloadFlow disabled it.
     * The icon shows apply or download depending on isInstalled. The container then grows back
     * from 0 to full size and opacity over 400 ms, undoing animateOutAction.
     */
    private void showIdleState(boolean isInstalled) {
        progressView.setProgress(0);
        progressView.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        actionButton.setEnabled(true);
        actionContainer.setVisibility(View.VISIBLE);
        if (isInstalled) {
            actionIcon.setImageResource(R.drawable.store_icon_apply);
        } else {
            actionIcon.setImageResource(R.drawable.store_icon_download);
        }
        alphaAnimator = ValueAnimator.ofFloat(0f, 1f);
        alphaAnimator.setDuration(400L);
        alphaAnimator.start();
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                if (actionContainer != null) {
                    actionContainer.setAlpha(scale);
                    actionContainer.setScaleX(scale);
                    actionContainer.setScaleY(scale);
                }
            }
        });
    }

    /**
     * Called on the UI thread by the listener. Every value updates both the ring and the popup. At
     * exactly 100 the screen switches to the installed idle state and the popup to its completed
     * style; runOnUiThread runs that immediately because this already is the UI thread.
     */
    private void onDownloadProgress(int p) {
        progressView.setProgress(p);
        updatePopupProgress(p);
        if (p == 100) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshIdleState(true);
                    updatePopupProgress(100);
                }
            });
        }
    }

    /**
     * Waits one second, then, unless the activity is finishing, shows a toast and restores the
     * container to full opacity and scale. That restore is needed because animateOutAction may
     * have left it at 0. The download icon comes back, the progress view is hidden and the popup
     * returns to its idle button.
     */
    private void onDownloadFailed() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                Toast.makeText(StickerDetailActivity.this, getResources().getString(R.string.ck), Toast.LENGTH_SHORT).show();
                actionContainer.setAlpha(1f);
                actionContainer.setScaleX(1f);
                actionContainer.setScaleY(1f);
                actionIcon.setImageResource(R.drawable.store_icon_download);
                progressView.setVisibility(View.GONE);
                actionContainer.setVisibility(View.VISIBLE);
                updatePopupProgress(-1);
            }
        }, 1000L);
    }

    /**
     * Reward listener callback that starts the download flow for the current sticker. The bean
     * argument is not used.
     */
    @Override
    public void onBeanSelected(StoreOnlineBean bean) {
        startDownloadFlow();
    }

    /**
     * Preloads the download dialog for this bean with type 3. bindDownloadState calls it only when
     * neither a Play Store step nor a reward unlock is needed.
     */
    private void requestStoreDownload() {
        DownloadDialogManager.getInstance().preload(stickerBean, 3);
    }

    /**
     * Delivered on the main thread, and only between onResume and onPause. The event handles
     * itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadFinish(final DownloadFinishEvent event) {
        event.handle();
    }

    /**
     * Shows the download dialog for the bean that just started downloading. It reports a code
     * error and stops if a dialog with the same tag already exists or the bean's package differs
     * from this screen's sticker. It returns without a dialog while adAllowed is false, so
     * downloads started after a reward unlock or an auto download get none. Confirming the dialog
     * opens the sticker page at position -1.
     */
    private void startStoreDownload(final StoreOnlineBean bean) {
        Fragment dialog = getFragmentManager().findFragmentByTag("download_dialog");
        if (dialog != null) {
            DownloadDialogManager.getInstance().reportError("code_error");
        } else {
            if (bean == null || stickerBean == null
                    || !bean.getPkgName().equals(stickerBean.getPkgName())) {
                DownloadDialogManager.getInstance().reportError("code_error");
                if (AdDebugFlag.isEnabled()
                        || AdConfig2.INSTANCE.isEnabled()) {
                    RLog.v(getClass().getSimpleName(), "store_download, " + bean.getName() +
                            " bean type not equals");
                }
                return;
            }
            if (!adAllowed) {
                if (AdDebugFlag.isEnabled()
                        || AdConfig2.INSTANCE.isEnabled()) {
                    RLog.v(getClass().getSimpleName(), "store_download, " + bean.getName() +
                            " store_download" +
                            ", bean is not need ad");
                }
                return;
            }
            final String pkgName = bean.getPkgName();
            DownloadDialogManager.getInstance().showDialog(this, bean, new DownloadDialogManager.DownloadDialogCallback() {
                @Override
                public void onConfirm() {
                    openStickerPage(pkgName, -1);
                }

                @Override
                public void onResult(boolean success, boolean showAd) {
                    super.onResult(success, showAd);
                }
            });
        }
    }

    /**
     * Prepares the popup ad for slot 77, unless an ad is already held. The slot must exist and
     * pass the protocol check; a failed check logs the reason that checkProtocol wrote into
     * errMsgs[0]. Touch type and action type come from the slot, with defaults 1 and "1". The
     * loader is created once and attached to a request builder that lists native, banner, advanced
     * and fallback formats.
     */
    private void loadPreviewAd() {
        if (previewAd != null && previewAd.hasAd()) {
            return;
        }
        String actionType = "1";
        String[] errMsgs = new String[1];
        AdPlacementConfig.AdSlot slot = AdConfigManager.getInstance().getSlot(77);
        if (slot == null) {
            return;
        }
        if (!AdConfigManager.getInstance().checkProtocol(77, "1",
                "sticker_preview", "sticker", slot, errMsgs)) {
            Analytics.logError("sticker_preview",
                    "protocol_un_fit:" + errMsgs[0]);
            return;
        }
        int priority = 1;
        if (slot != null) {
            priority = slot.getTouchType();
            actionType = slot.getValue(0, "1");
        }
        final String stickerType = stickerBean.getName();
        Context context = AppContext.getContext();
        // Reusing an existing loader keeps the name parameter from the first sticker shown by this
        // instance.
        if (previewAdLoader == null) {
            previewAdLoader = new Analytics("sticker_preview", actionType, 77);
            previewAdLoader.setParams(new String[]{"name", stickerType});
        }
        final AdCacheManager.AdRequestBuilder builder = AdCacheManager.getInstance().newRequestBuilder();
        builder.setPlacement("sticker_preview")
                .addMediumNative(context, 300, 50).addNative(context)
                .addSmallNative(context, 300, 80).addSmallNativeBackup(context, 300, 80)
                .addBanner(context).addBannerBackup(context)
                .addAdvanced(context).addAdvancedBackup(context).addFallback(context);
        final int touchType = priority;
        previewAdLoader.setAdListener(new Analytics.NativeAdListener() {
            @Override
            public void onAdLoaded(String adId) {
                // A null loader means releasePreviewAd already ran, so the result is only logged
                // as arriving after the page closed.
                if (previewAdLoader == null) {
                    Analytics.logWarning("sticker_preview",
                            "page_no_showing");
                } else {
                    String id = previewAdLoader.getAdId();
                    // An empty ad id drops the cache entry for this builder's key. An id missing
                    // from the cache falls back to the loader's loaded id, and the ad is marked
                    // invalid when that is empty too.
                    if (TextUtils.isEmpty(id)) {
                        String key = builder.getKey();
                        AdCacheManager.getInstance().remove(key);
                    } else {
                        if (!AdCacheManager.getInstance().isCached((Object) id)) {
                            id = previewAdLoader.getLoadedAdId();
                            if (TextUtils.isEmpty(id)) {
                                previewAdLoader.markError("no_valid_ad");
                                return;
                            }
                        }
                        // The ad is kept even when no popup is open. A popup opened later receives
                        // it through its constructor, although the load is still reported as
                        // page_no_showing.
                        previewAd = new AdItemBean(id);
                        previewAd.setAdTouchType(touchType);
                        if (stickerPopup != null) {
                            stickerPopup.setAd(previewAd);
                        } else {
                            previewAdLoader.markError("page_no_showing");
                        }
                    }
                }
            }

            @Override
            public void onAdClicked(String packageName) {
            }

            @Override
            public void onAdFailed(String packageName) {
            }

            @Override
            public void onAdClosed(String packageName) {
            }
        });
        previewAdLoader.setRequestBuilder(builder);
    }

    /**
     * Destroys the popup ad and its loader and nulls both. A late load callback then sees the null
     * loader and only logs a warning.
     */
    private void releasePreviewAd() {
        if (previewAd != null) {
            previewAd.destory();
            previewAd = null;
        }
        if (previewAdLoader != null) {
            previewAdLoader.release();
            previewAdLoader = null;
        }
    }

    /**
     * Same flow as loadPreviewAd for the sticker_layout placement on slot 77. A loaded ad is
     * wrapped in a new AdItemBean and displayed at once through showLayoutAd, provided the ad
     * container exists.
     */
    private void loadLayoutAd() {
        if (layoutAd != null && layoutAd.hasAd()) {
            return;
        }
        final String stickerType = stickerBean.getName();
        String actionType = "1";
        AdPlacementConfig.AdSlot slot = AdConfigManager.getInstance().getSlot(77);
        String[] errMsgs = new String[1];
        if (slot == null) {
            return;
        }
        if (!AdConfigManager.getInstance().checkProtocol(77, "1",
                "sticker_layout", "sticker", slot, errMsgs)) {
            Analytics.logError("sticker_layout",
                    "protocol_un_fit:" + errMsgs[0]);
            return;
        }
        int priority = 1;
        if (slot != null) {
            priority = slot.getTouchType();
            actionType = slot.getValue(0, "1");
        }
        Context context = AppContext.getContext();
        // As with the preview loader, an existing loader keeps its original name parameter when a
        // new intent reloads the screen.
        if (layoutAdLoader == null) {
            layoutAdLoader = new Analytics("sticker_layout", actionType, 77);
            layoutAdLoader.setParams(new String[]{"name", stickerType});
        }
        final AdCacheManager.AdRequestBuilder builder = AdCacheManager.getInstance().newRequestBuilder();
        builder.setPlacement("sticker_layout")
                .addMediumNative(context, 300, 50).addNative(context)
                .addSmallNative(context, 300, 80).addSmallNativeBackup(context, 300, 80)
                .addBanner(context).addBannerBackup(context)
                .addAdvanced(context).addAdvancedBackup(context).addFallback(context);
        final int touchType = priority;
        layoutAdLoader.setAdListener(new Analytics.NativeAdListener() {
            @Override
            public void onAdLoaded(String adId) {
                if (layoutAdLoader == null) {
                    Analytics.logWarning("sticker_layout",
                            "page_no_showing");
                } else {
                    String id = layoutAdLoader.getAdId();
                    if (TextUtils.isEmpty(id)) {
                        String key = builder.getKey();
                        AdCacheManager.getInstance().remove(key);
                    } else {
                        if (!AdCacheManager.getInstance().isCached((Object) id)) {
                            id = layoutAdLoader.getLoadedAdId();
                            if (TextUtils.isEmpty(id)) {
                                layoutAdLoader.markError("no_valid_ad");
                                return;
                            }
                        }
                        // The ad is stored only when the container exists, so showLayoutAd always
                        // has a place to insert the view.
                        if (adContainer != null) {
                            layoutAd = new AdItemBean(id);
                            layoutAd.setAdTouchType(touchType);
                            showLayoutAd();
                        } else {
                            Analytics.logWarning("sticker_layout",
                                    "page_no_showing");
                        }
                    }
                }
            }

            @Override
            public void onAdClicked(String packageName) {
            }

            @Override
            public void onAdFailed(String packageName) {
            }

            @Override
            public void onAdClosed(String packageName) {
            }
        });
        layoutAdLoader.setRequestBuilder(builder);
    }

    /**
     * Destroys the layout ad and its loader and nulls both, so a late load callback only logs a
     * warning.
     */
    private void releaseLayoutAd() {
        if (layoutAd != null) {
            layoutAd.destory();
            layoutAd = null;
        }
        if (layoutAdLoader != null) {
            layoutAdLoader.release();
            layoutAdLoader = null;
        }
    }

    /**
     * Reacts only to events for this screen's package. Type 3 re-evaluates the action button
     * without statistics and resets the popup to idle. Type 1 switches to the applied state and
     * the popup to completed, but only when the plugin is installed by then. Other types, such as
     * the type 2 posted by openStickerPage, are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSticker(StickerEvent event) {
        if (stickerBean != null
                && stickerBean.getPkgName().equals(event.packageName)) {
            if (event.type == 3) {
                updateButtonState(false);
                updatePopupProgress(-1);
            } else if (event.type == 1
                    && isPluginInstalled(stickerBean.getPkgName())) {
                showAppliedState();
                updatePopupProgress(100);
            }
        }
    }

    /**
     * Shows the container with the apply icon and hides both the progress view and the action
     * button.
     */
    private void showAppliedState() {
        actionIcon.setImageResource(R.drawable.store_icon_apply);
        actionContainer.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
    }

    /**
     * Picks the idle action UI, and each branch ends with either the container or the action
     * button visible, never both, and the progress view hidden. Play Store items show apply when
     * installed and the store-style button when not. Reward-locked items show the reward-style
     * button, with label ji when still locked and jj when unlocked. Other items show the download
     * icon.
     */
    private void updateButtonState(boolean doStatistic) {
        if (stickerBean.isDownloadOnGP()) {
            boolean installed = PackageReceiver.isPackageInstalled(stickerBean.getPkgName());
            if (installed) {
                actionIcon.setImageResource(R.drawable.store_icon_apply);
                actionContainer.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
            } else {
                actionButton.showGooglePlayStyle();
                actionButton.setVisibility(View.VISIBLE);
                actionContainer.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
            }
        } else {
            boolean needAd = RewardAdManager.isAvailable(stickerBean, 3);
            if (needAd) {
                // The resource type comes from the online repository, and a result of 0 falls back
                // to the local repository. The type is then part of the purchase key that
                // BillingManager checks.
                int status = OnlineStoreRepository.getInstance().getResourceType(stickerBean);
                if (status == 0) {
                    status = LocalStoreRepository.getInstance().getResourceType(stickerBean);
                }
                // A subscription unlocks every resource. Otherwise the purchase key built from
                // package name and resource type must be purchased.
                boolean isUnlocked = PurchaseState.getInstance().isSubscribed() ||
                        BillingManager.getInstance().isPurchased(ResourceKeyBuilder.buildPurchaseKey(stickerBean.getPkgName(), status));
                if (!isUnlocked) {
                    actionButton.showRewardStyle(stickerBean.isDownloadOnGP(), R.string.ji);
                    // Lock statistics are logged only for locked items and only when requested.
                    // bindDownloadState passes true, while refreshSticker passes false so that
                    // repeated events do not log again.
                    if (doStatistic) {
                        Analytics2.logEvent("svip_lock_resource",
                                "show", BeanChecker.getTypeName(status));
                        Analytics2.logEvent("svip_lock_resource",
                                "showName", stickerBean.getName());
                    }
                } else {
                    actionButton.showRewardStyle(stickerBean.isDownloadOnGP(), R.string.jj);
                }
                actionButton.setVisibility(View.VISIBLE);
                actionContainer.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
            } else {
                actionIcon.setImageResource(R.drawable.store_icon_download);
                actionContainer.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps a progress value onto the popup button, and does nothing unless a popup is open.
     * Negative values mean idle: progress 0 and a label chosen by the same lock rules as
     * updateButtonState, with an extra drawable for Play Store items. Values from 0 to 99 show a
     * percent label; for example, 42 becomes "42%" in color cu. Values of 100 or more show
     * progress 100 with label jc in white.
     */
    public void updatePopupProgress(int progress) {
        if (stickerPopup == null || !popupShowing) {
            return;
        }
        Resources resources = getResources();
        if (progress < 0) {
            stickerPopup.setProgress(0);
            int status = OnlineStoreRepository.getInstance().getResourceType(stickerBean);
            if (status == 0) {
                status = LocalStoreRepository.getInstance().getResourceType(stickerBean);
            }
            String buttonText;
            // Unlike updateButtonState, the availability check here passes the resolved resource
            // type rather than the constant 3.
            boolean needAd = RewardAdManager.isAvailable(stickerBean, status);
            if (!needAd) {
                buttonText = resources.getString(R.string.jh);
            } else {
                boolean isUnlocked = PurchaseState.getInstance().isSubscribed() ||
                        BillingManager.getInstance().isPurchased(ResourceKeyBuilder.buildPurchaseKey(stickerBean.getPkgName(), status));
                if (!isUnlocked) {
                    buttonText = resources.getString(R.string.ji);
                } else {
                    buttonText = resources.getString(R.string.jj);
                }
            }
            if (stickerBean.isDownloadOnGP()) {
                stickerPopup.setButtonStatus(buttonText,
                        R.drawable.ch, resources.getColor(R.color.f),
                        R.drawable.ix);
            } else {
                stickerPopup.setButtonStatus(buttonText,
                        R.drawable.ch, resources.getColor(R.color.f));
            }
        } else if (progress == 0) {
            stickerPopup.setProgress(progress);
            String buttonText = progress + "%";
            stickerPopup.setButtonStatus(buttonText,
                    R.drawable.ch, resources.getColor(R.color.cu));
        } else if (progress >= 0 && progress < 100) {
            String buttonText = progress + "%";
            stickerPopup.setProgress(progress);
            stickerPopup.setButtonStatus(buttonText,
                    R.drawable.ch, resources.getColor(R.color.cu));
        } else if (progress >= 100) {
            stickerPopup.setProgress(100);
            stickerPopup.setButtonStatus(resources.getString(R.string.jc),
                    R.drawable.cj, Color.WHITE);
        }
    }

    /**
     * After the default back handling, close also flushes background stats, unless the popup flag
     * is set.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!popupShowing) {
            close();
        }
    }

    /**
     * Flushes pending background stats before finishing, so counts recorded on this screen are
     * written out. The back button and view p9 both come through here.
     */
    public void close() {
        BackgroundStats.flush();
        finish();
    }

    /**
     * Only request code 4008 is handled, by posting an ActivityResultEvent for subscribers.
     * Results for other codes are dropped here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4008) {
            EventBusHolder.getInstance().post(new ActivityResultEvent());
        }
    }

    // Forwards download progress and failures for one package to the activity, if it is still alive.
    public static class DownloadStatusListener implements DownloadProgressListener {

        /**
         * The package this listener reports for. Callbacks for any other package name are ignored.
         */
        private String packageName;
        /**
         * Held weakly, so the listener registered with the download manager singleton does not by
         * itself keep a destroyed activity in memory.
         */
        private WeakReference<StickerDetailActivity> activityRef;
        private String activityClassName;

        public DownloadStatusListener(String packageName, StickerDetailActivity activity) {
            this.packageName = packageName;
            this.activityRef = new WeakReference<>(activity);
            this.activityClassName = activity.getClass().getCanonicalName();
        }

        @Override
        public String getPackageName() {
            return packageName;
        }

        /**
         * Filters by package, then gives up if the activity is gone or finishing. Otherwise it
         * posts the progress to the UI thread, because the download manager may call from a
         * background thread. The runnable reads the reference again at the moment it runs.
         */
        @Override
        public void onProgress(String packageName, final int progress) {
            if (!TextUtils.isEmpty(packageName)
                    && this.packageName.equals(packageName)) {
                if (activityRef == null
                        || activityRef.get() == null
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
        }

        /**
         * Same filtering and UI-thread hop as onProgress, forwarding to onDownloadFailed, which
         * adds its own one-second delay and finishing check.
         */
        @Override
        public void onFailed(String packageName) {
            if (!TextUtils.isEmpty(packageName)
                    && this.packageName.equals(packageName)) {
                if (activityRef == null
                        || activityRef.get() == null
                        || activityRef.get().isFinishing()) {
                    return;
                }
                activityRef.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activityRef.get().onDownloadFailed();
                    }
                });
            }
        }

    }

}
