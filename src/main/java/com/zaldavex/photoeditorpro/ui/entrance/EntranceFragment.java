/*
 * Builds the home screen: a vertical list whose header holds a banner carousel and a horizontal
 * grid of tool shortcuts, followed by a flow of store modules, GIF rows, an optional permission
 * prompt and native ads. loadData and onCheckResult lead to refreshIfReady, which rebuilds the
 * banner entries in headItems and then calls buildFlowItems to rebuild flowItems. The flow reaches
 * the adapters only when isDataReady reports that the list is built and every GIF load has
 * answered. Ads arrive on their own schedule from AdPool and two FlowAdLoader instances and are
 * merged into these same two lists. While startupPhase is set, flow refreshes are held back
 * through flowDeferred and replayed later by the timers in startEntranceAnimation or by
 * deferredRefresh and refreshRunnable. Lifecycle callbacks pause, release and unregister each of
 * these sources.
 */
package com.zaldavex.photoeditorpro.ui.entrance;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.ox.component.log.RLog;
import com.ox.component.ui.widget.ripple.RippleImageView;
import com.ox.component.utils.thread.ThreadPool;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.gif.bean.TenorResult;
import com.zaldavex.photoeditorpro.store.activity.BackgroundDetailActivity;
import com.zaldavex.photoeditorpro.store.activity.CategoryDetailActivity;
import com.zaldavex.photoeditorpro.store.activity.GifMoreActivity;
import com.zaldavex.photoeditorpro.store.activity.StickerDetailActivity;
import com.zaldavex.photoeditorpro.store.activity.StoreActivity;
import com.zaldavex.photoeditorpro.store.activity.StoreMoreActivity;
import com.zaldavex.photoeditorpro.store.activity.TemplateDetailActivity;
import com.zaldavex.photoeditorpro.store.activity.TemplateStoreActivity;
import com.zaldavex.photoeditorpro.store.module.PackageReceiver;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;
import com.zaldavex.photoeditorpro.store.view.StoreBannerHeaderView;
import com.zaldavex.photoeditorpro.ui.entrance.view.AdItemBean;
import com.zaldavex.photoeditorpro.ui.entrance.view.GifItemBean;
import com.zaldavex.photoeditorpro.ui.gallery.GalleryActivity;
import com.zaldavex.photoeditorpro.widget.HRecyclerView;

import defaultpackage.DisplayUtils;
import defaultpackage.ServerUrlUpdater;
import defaultpackage.AdDebugFlag;
import defaultpackage.Analytics;
import defaultpackage.GifLoader;
import defaultpackage.ItemClickHelper;
import defaultpackage.DownloadDialogManager;
import defaultpackage.DownloadManager;
import defaultpackage.PluginVersionChecker;
import defaultpackage.AppContext;
import defaultpackage.BeanItem;
import defaultpackage.OverlayPermissionDialog;
import defaultpackage.AdDisplayManager;
import defaultpackage.BeanChecker;
import defaultpackage.AppInstallChecker;
import defaultpackage.UrlOpener;
import defaultpackage.SectionHeaderItem;
import defaultpackage.DelayedAction;
import defaultpackage.UrlOpener;
import defaultpackage.ActivityResultEvent;
import defaultpackage.StoreItemCallback;
import defaultpackage.ItemAdapter;
import defaultpackage.DownloadFinishEvent;
import defaultpackage.Analytics2;
import defaultpackage.ResourceKeyBuilder;
import defaultpackage.BaseFragment;
import defaultpackage.DownloadDialogLauncher;
import defaultpackage.ImageLoader2;
import defaultpackage.FlowAdLoader;
import defaultpackage.AdPool;
import defaultpackage.PermissionItem;
import defaultpackage.GifLoadResult;
import defaultpackage.DrawerOpenEvent;
import defaultpackage.LocalStoreRepository;
import defaultpackage.ProductQuery;
import defaultpackage.EventBusHolder;
import org.greenrobot.eventbus.Subscribe;
import defaultpackage.VipManager;
import defaultpackage.BillingManager;
import defaultpackage.GridItem;
import defaultpackage.RewardAdManager;
import defaultpackage.PurchaseState;
import defaultpackage.ListItem;
import defaultpackage.OnlineStoreRepository;
import defaultpackage.GifLoadResult;
import defaultpackage.FlowAdLoader;
import defaultpackage.MainAdapter;
import defaultpackage.RemoteConfig;
import defaultpackage.SpacerItem;
import defaultpackage.TenorCache;
import defaultpackage.SaveCounter;
import defaultpackage.GridAdapter;
import defaultpackage.TextViewStyler;
import defaultpackage.BillingManager;
import defaultpackage.AdConfig2;
import defaultpackage.StoreBeanItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class EntranceFragment extends BaseFragment
        implements View.OnClickListener, GifLoader.Callback, ItemClickHelper.OnItemClickListener,
        BeanChecker.CheckListener, RewardAdManager.RewardAdListener {
    /**
     * Error view. onCheckResult shows it only when no modules are known and the device is offline;
     * refreshIfReady hides it once modules exist.
     */
    @Bind(R.id.wo)
    View mErrorLayout;
    private int pendingIndex = 0;
    @Bind(R.id.xn)
    TextView mHeadTextView;
    /**
     * Title bar. Its background alpha follows the list scroll, and its touch listener consumes
     * every touch (see setupTitleBar).
     */
    @Bind(R.id.xg)
    View mTitleBar;
    @Bind(R.id.tt)
    View mTitleBarDivider;
    @Bind(R.id.xm)
    View mWhiteSettingView;
    @Bind(R.id.xl)
    View mSettingView;
    @Bind(R.id.xf)
    RecyclerView mListView;
    /**
     * Parent of the VIP icon. A click opens the VIP screen, and it is the target the guide
     * animation flies to.
     */
    @Bind(R.id.xh)
    View mSVipIconParent;
    @Bind(R.id.xo)
    FrameLayout mSVipGuideLayout;
    @Bind(R.id.xp)
    LottieAnimationView mSVipGuideAnimationView;
    @Bind(R.id.xj)
    ImageView mSVipIconView;
    @Bind(R.id.xi)
    ImageView mSVipIconBg;
    /**
     * Last value applied by the scroll-hint animator. Each update scrolls only the difference from
     * this value, because scrollBy is relative.
     */
    private int lastScrollX;
    /**
     * Assigned only in startScrollHint. Once it is set, startScrollHint returns early, so the hint
     * runs at most once per fragment instance.
     */
    private ValueAnimator scrollAnimator;
    private StoreBannerHeaderView bannerHeader;
    private boolean unusedBannerFlag = false;
    /**
     * Inflated header layout holding the banner and the tool grid. mainAdapter shows it as its
     * header, and the list scroll listener compares the first child against it.
     */
    private ViewGroup headerView;
    /**
     * Banner entries: up to two recommended modules or one placeholder, plus the ad entries that
     * insertAd places between them.
     */
    private List<ListItem> headItems = new ArrayList();
    /**
     * Wraps listAdapter and adds the header view and the footer; its header count offsets the
     * visible positions passed to listAdapter.
     */
    private MainAdapter mainAdapter;
    private ItemAdapter listAdapter;
    private GridAdapter gridAdapter;
    private HRecyclerView gridRecyclerView;
    /**
     * Total grid content width: item count times 111dp plus 30dp, so the seven tools give 807dp.
     */
    private int gridWidth;
    private EntranceActivity activity;
    /**
     * Body of the list. buildFlowItems rebuilds it, and GIF callbacks, ad loaders and permission
     * code change it in place. refreshFlowItems hands it to listAdapter.
     */
    private List<ListItem> flowItems = new ArrayList();
    private FlowAdLoader flowAdLoader;
    private FlowAdLoader gridFlowAdLoader;
    /**
     * Ad entries collected from the previous flowItems before a rebuild, so reinsertAds can put
     * them back into the new list.
     */
    private List<AdItemBean> adItems;
    /**
     * GIF responses (success or failure) counted since the last rebuild; checkGifsDone compares
     * this with the size of gifLoadedMap.
     */
    private int loadedGifCount = 0;
    /**
     * Cleared when a GIF module starts loading and set again once all of its responses are
     * counted. Together with listBuilt it decides isDataReady.
     */
    private boolean gifsDone = true;
    private boolean listBuilt = false;
    /**
     * Stays true when every GIF keyword had cached results during the build, in which case
     * buildFlowItems marks the GIFs done at once.
     */
    private boolean gifsAllLoaded = true;
    private GifLoader gifLoader;
    /**
     * Maps each GIF keyword to true when it had no cache and the loaded frames must be written
     * into its row, or to false when cached results are already in place.
     */
    private Map<String, Boolean> gifLoadedMap;
    /**
     * Set once addPermissionItem found a permission missing. It blocks a second prompt and makes
     * onResume re-check both permissions.
     */
    private boolean permissionItemAdded = false;
    /**
     * True from a storage request made by the in-list prompt until its result arrives, so
     * onRequestPermissionsResult does not add a new prompt then.
     */
    private boolean storageRequested = false;
    /**
     * overlayPermissionCheck logs its result only while this is set; the check clears it.
     */
    private boolean overlayCheckPending = false;
    /**
     * Holds the negation of what requestPermission returned from the in-list prompt. When true,
     * onActivityResult for request 4008 is treated as a storage result instead of an overlay
     * check.
     */
    private boolean storageFromDialog = false;
    /**
     * Chooses the analytics category of the next overlay result: the detail category when the
     * check came from an ActivityResultEvent.
     */
    private boolean floatWindowPending = false;
    /**
     * Receives clicks from the list items built by listAdapter: downloads, details, categories,
     * GIF rows and the permission prompt.
     */
    protected StoreItemCallback itemClickCallback = new StoreItemCallback() {
        @Override
        public void onItemSecondaryClick(StoreOnlineBean bean, String source, int type) {
        }

        // For types 3 and 5 the flow is the same: an item that is not installed, or that is
        // fetched from the app store, is downloaded or unlocked; an installed item opens the
        // gallery with it after an interstitial. Other types are ignored here.
        @Override
        public void onDownloadClick(StoreOnlineBean bean, ImageView imageView, View view, int type) {
            if (bean != null) {
                boolean local = AppInstallChecker.getInstance().isInstalled(bean.getPkgName());
                if (type == 3) {
                    if (!local || bean.isDownloadOnGP()) {
                        // Only when the download manager reports status 1 for this package are the
                        // counter bumped and the download dialog launched. The reward or download
                        // step below runs either way.
                        if (1 == DownloadManager.getInstance().getStatus(bean.getPkgName())) {
                            Analytics2.logEvent("sticker_download_" + bean.getName());
                            Analytics2.logEvent("sticker_" + bean.getName());
                            Analytics2.logEvent("sticker_" + bean.getName());
                            // These two lines run in sequence, so download_count ends at 1 on this
                            // path whatever it held before.
                            SaveCounter.setInt("download_count", 0);
                            SaveCounter.setInt("download_count", SaveCounter.getInt("download_count", 0) + 1);
                            DownloadDialogLauncher.launch(EntranceFragment.this.getContext());
                        }
                        // Reward-gated items that are not fetched from the app store start the
                        // rewarded-ad unlock; everything else goes straight to handleStoreItem.
                        if (RewardAdManager.canShowReward(bean, type) && !bean.isDownloadOnGP()) {
                            if (rewardAdManager != null) {
                                rewardAdManager.startUnlock(bean, type, view);
                            } else if (AdDebugFlag.isEnabled() || AdConfig2.INSTANCE.isEnabled()) {
                                throw new RuntimeException("reward ad manager is null");
                            }
                        } else {
                            if (bean.isDownloadOnGP()) {
                                Analytics2.logEvent("fun", "download_state", "event", "apk_click");
                            } else {
                                Analytics2.logEvent("fun", "download_state", "event", "free_click");
                            }

                            handleStoreItem(bean, type);
                        }
                    } else {
                        // The gallery opens only when PluginVersionChecker accepts the item's
                        // version code; the analytics events below are logged either way.
                        if (PluginVersionChecker.isSupported(getActivity(), 3, bean.getVersioncode())) {
                            // runAfterAd lets AdDisplayManager show an ad first and then run the
                            // action.
                            runAfterAd(true, new DelayedAction(1) {
                                @Override
                                public void run() {
                                    GalleryActivity.startWithSticker(getActivity(), bean.getPkgName(), "", -1);
                                }
                            });
                        }

                        Analytics2.logEvent("sticker_" + bean.getName());
                        Analytics2.logEvent("sticker_" + bean.getName());
                    }
                } else if (type == 5) {
                    if (!local || bean.isDownloadOnGP()) {
                        if (1 == DownloadManager.getInstance().getStatus(bean.getPkgName())) {
                            Analytics2.logEvent("template_download_" + bean.getName());
                            Analytics2.logEvent("template_" + bean.getName());
                            Analytics2.logEvent("template_" + bean.getName());
                            SaveCounter.setInt("download_count", SaveCounter.getInt("download_count", 0) + 1);
                            DownloadDialogLauncher.launch(EntranceFragment.this.getContext());
                        }
                        if (RewardAdManager.canShowReward(bean, type) && !bean.isDownloadOnGP()) {
                            if (rewardAdManager != null) {
                                rewardAdManager.startUnlock(bean, type, view);
                            } else if (AdDebugFlag.isEnabled() || AdConfig2.INSTANCE.isEnabled()) {
                                throw new RuntimeException("reward ad manager is null");
                            }
                        } else {
                            if (bean.isDownloadOnGP()) {
                                Analytics2.logEvent("fun", "download_state", "event", "apk_click");
                            } else {
                                Analytics2.logEvent("fun", "download_state", "event", "free_click");
                            }

                            handleStoreItem(bean, type);
                        }
                    } else {
                        if (PluginVersionChecker.isSupported(getActivity(), 5, bean.getVersioncode())) {
                            runAfterAd(true, new DelayedAction(1) {
                                @Override
                                public void run() {
                                    // getParam must hold a decimal integer, because
                                    // Integer.valueOf throws NumberFormatException otherwise.
                                    GalleryActivity.startWithTemplate(getActivity(), bean.getPkgName(), Integer.valueOf(bean.getParam()).intValue(), null);
                                }
                            });
                        }

                        Analytics2.logEvent("template_" + bean.getName());
                        Analytics2.logEvent("template_" + bean.getName());
                    }
                }

            }
        }

        // Opens the detail screen that matches the type (1, 3, 5 or 4). Other types and a null
        // bean do nothing.
        @Override
        public void onDetailClick(StoreOnlineBean bean, ImageView preview, int type, boolean isSelfie) {
            if (bean != null) {
                if (type == 1) {
                    CategoryDetailActivity.open(getActivity(), bean, 1, 1);
                    Analytics2.logEvent("filter_" + bean.getName());
                    Analytics2.logEvent("filter_" + bean.getName());
                } else if (type == 3) {
                    StickerDetailActivity.launch(getActivity(), bean, 1, preview);
                    Analytics2.logEvent("sticker_" + bean.getName());
                    Analytics2.logEvent("sticker_" + bean.getName());
                } else if (type == 5) {
                    TemplateDetailActivity.launch(getActivity(), bean, 22, "");
                    Analytics2.logEvent("template_" + bean.getName());
                    Analytics2.logEvent("template_" + bean.getName());
                } else if (type == 4) {
                    BackgroundDetailActivity.open(getActivity(), bean, 1);
                    Analytics2.logEvent("background_" + bean.getName());
                    Analytics2.logEvent("background_" + bean.getName());
                }
            }
        }

        // Types 7 and 8 are the section header types that buildFlowItems assigns to resource types
        // 5 and 4. For type 3, a category of its own type 3 opens its detail; otherwise the parent
        // module's list opens. When findParent returns null, nothing opens.
        @Override
        public void onCategoryClick(StoreOnlineBean category, int type) {
            if (category != null) {
                if (type == 1) {
                    CategoryDetailActivity.open(getActivity(), category, 1, 1);
                    Analytics2.logEvent("filter_category_" + category.getName());
                } else if (type == 3) {
                    Analytics2.logEvent("sticker_category_" + category.getName());
                    if (category.getType() == 3) {
                        StickerDetailActivity.launch(getActivity(), category, 1);
                    } else {
                        StoreOnlineBean parent = OnlineStoreRepository.getInstance().findParent(category);
                        if (parent != null) {
                            StoreMoreActivity.start(getActivity(), parent.getId(), category.getId());
                        }
                    }
                } else if (type == 7) {
                    StoreOnlineBean parent = OnlineStoreRepository.getInstance().findParent(category);
                    if (parent != null) {
                        StoreMoreActivity.startFromEntrance22(getActivity(), parent.getId(), category.getId());
                    }
                } else if (type == 8) {
                    BackgroundDetailActivity.open(getActivity(), category, 1);
                }
            }
        }

        // An empty or null banner opens the plain GIF list; otherwise the banner and ad type are
        // passed along.
        @Override
        public void onGifMoreClick(String type, String name, String banner, int adType) {
            if (TextUtils.isEmpty(banner)) {
                GifMoreActivity.open(getActivity(), type, name, 1, 0);
            } else {
                GifMoreActivity.openWithBanner(getActivity(), type, name, 1, 0, banner, adType);
            }

            Analytics2.logEvent("sticker_gif_click_" + type);
            Analytics2.logEvent("sticker_gif_click_" + type);
            Analytics2.logEvent("sticker_gif_click_" + type);
            Analytics2.logEvent("sticker_gif_click_" + type);
        }

        // Type 1 comes from a storage prompt and any other value from an overlay prompt, as built
        // by addPermissionItem. The storage path records storageRequested so that the result
        // handler knows where the request started.
        @Override
        public void onPermissionClick(int type) {
            String event = "";
            if (type == 1) {
                boolean has = OverlayPermissionDialog.requestPermission(EntranceFragment.this,
                        4008, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                storageRequested = true;
                storageFromDialog = !has;
                event = "storage_flow_click";
            } else {
                OverlayPermissionDialog.requestOverlayPermission(EntranceFragment.this);
                event = "float_flow_click";
            }
            Analytics2.logEvent("permission_mainpage", event, String.valueOf(true));
        }
    };
    /**
     * True only when onAttach created its own RewardAdManager; onDetach then destroys it, while a
     * manager borrowed from the activity is left alive.
     */
    private boolean ownsRewardManager = false;
    private boolean gridFlowEnabled = true;
    /**
     * Starts true so the first flow refresh during startup goes through. refreshFlowItems clears
     * it, and later refreshes during startup are deferred.
     */
    private boolean flowLoadPending = true;
    /**
     * Cleared by the last timer in startEntranceAnimation or by finishStartup. While set,
     * refreshFlowItems defers updates after the first one.
     */
    private boolean startupPhase = true;
    private boolean initFinished = false;
    /**
     * Set when the list's scroll state changes while the header is not its first child.
     */
    private boolean userScrolled = false;
    /**
     * Set in onPause and not cleared anywhere here, so after the first pause showSvipGuide always
     * returns early.
     */
    private boolean paused = false;
    private boolean resumed;
    /**
     * While false, refreshFlowItems only marks flowDeferred; deferredRefresh clears it and
     * refreshRunnable sets it again.
     */
    private boolean flowEnabled = true;
    /**
     * Marks that a flow update was skipped and must be replayed by refreshRunnable or by the
     * startup timer.
     */
    private boolean flowDeferred = false;
    /**
     * Set by deferredRefresh and never cleared, so the 3600 ms hold-off happens at most once per
     * fragment instance.
     */
    private boolean refreshScheduled = false;
    private RewardAdManager rewardAdManager;
    /**
     * Stops loadData from asking the repositories again until onCheckResult reports the outcome.
     */
    private boolean dataRequested = false;
    /**
     * Scheduled 500 ms after each flow refresh that was not returned early. If an update was
     * deferred, it blocks flow updates and replays them 3600 ms later through refreshRunnable.
     */
    private Runnable deferredRefresh = new Runnable() {
        @Override
        public void run() {
            if (EntranceFragment.this.flowDeferred && !EntranceFragment.this.refreshScheduled) {
                EntranceFragment.this.refreshScheduled = true;
                EntranceFragment.this.flowEnabled = false;
                ThreadPool.runUITask(EntranceFragment.this.refreshRunnable, 3600);
            }
        }
    };
    /**
     * Re-enables flow updates and replays the header and the flow that were deferred.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            EntranceFragment.this.flowEnabled = true;
            EntranceFragment.this.flowDeferred = false;
            EntranceFragment.this.refreshHeader();
            EntranceFragment.this.refreshFlow();
        }
    };
    /**
     * Message 0 refreshes the banner. Ad insertions remove any pending message and post a new one
     * 1000 ms later, so a burst of ads causes a single refresh.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    EntranceFragment.this.refreshHeader();
                    break;
                default:
                    return;
            }
        }
    };
    /**
     * At the start of the guide, the translation is the distance between the centre of the
     * animation and the centre of the icon. For example, an icon centre at (900,100) and an
     * animation centre at (540,960) give a move of (360,-860). The move starts after 1320 ms and
     * lasts 640 ms; the layout fades from 1430 ms.
     */
    private Animator.AnimatorListener svipGuideListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            // Recorded as soon as the animation starts, so an interrupted guide still counts as
            // shown.
            SaveCounter.setBoolean("svip_guide_shown", true);
            int[] iconLocation = new int[2];
            int[] animationLocation = new int[2];
            mSVipIconParent.getLocationInWindow(iconLocation);
            mSVipGuideAnimationView.getLocationInWindow(animationLocation);
            iconLocation[0] += mSVipIconParent.getMeasuredWidth() / 2;
            iconLocation[1] += mSVipIconParent.getMeasuredHeight() / 2;
            animationLocation[0] += mSVipGuideAnimationView.getMeasuredWidth() / 2;
            animationLocation[1] += mSVipGuideAnimationView.getMeasuredHeight() / 2;
            TranslateAnimation translateAnimation = new TranslateAnimation(0f, (float) (iconLocation[0] - animationLocation[0]), 0f, (float) (iconLocation[1] - animationLocation[1]));
            translateAnimation.setDuration(640);
            translateAnimation.setStartOffset(1320);
            translateAnimation.setFillAfter(true);
            mSVipGuideAnimationView.startAnimation(translateAnimation);
            mSVipGuideLayout.animate().alpha(0f).setDuration(640).setStartDelay(1430).start();

        }

        // Hides the guide layout after 210 ms and drops the icon by a damped oscillation. The
        // interpolator returns -2^(-10x)·sin(...) with x = input + 0.06: about 0.20 at input 0 and
        // under 0.001 at input 1, so the icon starts a fifth of its height down and settles back
        // to its resting place.
        @Override
        public void onAnimationEnd(Animator animation) {
            mSVipGuideLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSVipGuideLayout.setVisibility(View.GONE);
                }
            }, 210);
            final ObjectAnimator translation = ObjectAnimator.ofFloat(mSVipIconParent, "translationY", 0, mSVipIconParent.getHeight());
            translation.setDuration(680);
            translation.setInterpolator(new Interpolator() {
                float period = 0.3f;

                @Override
                public float getInterpolation(float input) {
                    input += 0.06f;
                    return 1 - (float) (Math.pow(2, -10 * input) * Math.sin((input - period / 4) * (2 * Math.PI) / period) + 1);
                }
            });
            translation.start();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };
    /**
     * Acts only on API 23 and above; older devices skip both the check and the logging. A granted
     * overlay permission removes the overlay prompt, and a pending request logs its outcome under
     * the category chosen by floatWindowPending.
     */
    private Runnable overlayPermissionCheck = new Runnable() {
        @Override
        public void run() {
            int API_VERSION = Build.VERSION.SDK_INT;
            if (API_VERSION >= 23) {
                boolean can = Settings.canDrawOverlays(getContext());
                if (can) {
                    EntranceFragment.this.removeOverlayPermissionItem();
                }
                if (overlayCheckPending) {
                    Analytics2.logEvent(floatWindowPending ?
                                    "permission_res_detail" : "permission_mainpage",
                            "float_req_result", String.valueOf(can));
                }
                overlayCheckPending = false;
                floatWindowPending = false;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (ViewGroup) inflater.inflate(R.layout.dp, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The @Bind fields are filled here, so nothing that uses them may run before this call.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // setupBannerHeader must run before setupLists, because it creates headerView and
        // gridRecyclerView, which setupLists gives to the adapters.
        setupTitleBar();
        setupBannerHeader();
        setupLists();
        // Registered before loadData so that onCheckResult receives the outcome of the refresh
        // that loadData starts.
        OnlineStoreRepository.getInstance().registerListener(this);
        loadData();
        registerAdListener();
        EventBusHolder.getInstance().register(this);
        Analytics2.logEvent("frequency");
    }

    /**
     * Shows the guide 5 s later, and only when the fragment is resumed both at the call and when
     * the delay ends.
     */
    private void showSvipGuide() {
        if (paused || !resumed) {
            return;
        }
        runOnUiDelayed(new Runnable() {
            @Override
            public void run() {
                if (resumed) {
                    mSVipGuideLayout.setVisibility(View.VISIBLE);
                    mSVipGuideAnimationView.addAnimatorListener(svipGuideListener);
                    mSVipGuideAnimationView.playAnimation();
                }
            }
        }, 5000);
    }

    /**
     * The monthly products are checked first, then the yearly, then the lifetime ones; the first
     * purchased pair decides the icon, else the normal icon shows.
     */
    private void updateSvipIcon() {
        if (BillingManager.getInstance().isPurchased("com.zaldavex.photoeditorpro.monthly.v1")
               || BillingManager.getInstance().isPurchased("com.zaldavex.photoeditorpro.monthly0.2.v1")) {
            mSVipIconView.setImageResource(R.drawable.svip_icon_monthly);
        } else if (BillingManager.getInstance().isPurchased("com.zaldavex.photoeditorpro.yearly.v1")
               || BillingManager.getInstance().isPurchased("com.zaldavex.photoeditorpro.yearly0.7.v1")) {
            mSVipIconView.setImageResource(R.drawable.svip_icon_annual);
        } else if (BillingManager.getInstance().isPurchased("com.zaldavex.photoeditorpro.lifetime")
               || BillingManager.getInstance().isPurchased("com.zaldavex.photoeditorpro.lifetime0.2")) {
            mSVipIconView.setImageResource(R.drawable.svip_icon_lifetime);
        } else {
            mSVipIconView.setImageResource(R.drawable.svip_icon_normal);
        }
    }

    /**
     * Nudges the tool grid to hint that it scrolls, only once per install (the preference is
     * cleared afterwards). With a range of 2400 px on a 1080 px screen, it scrolls to 660 px and
     * back, 400 ms each way. It is skipped when the content fits on screen.
     */
    public void startScrollHint() {
        if (getActivity() == null || scrollAnimator != null ||
                getActivity().isFinishing() || !SaveCounter.getBoolean("scroll_hint_pending", true)) {
            return;
        }

        int range = getGridView().computeHorizontalScrollRange();
        if (range < DisplayUtils.getScreenWidth(getContext())) {
            return;
        }

        lastScrollX = 0;
        scrollAnimator = ValueAnimator.ofInt(0, (range - DisplayUtils.getScreenWidth(getContext())) / 2);
        scrollAnimator.setRepeatMode(ValueAnimator.REVERSE);
        scrollAnimator.setRepeatCount(1);
        scrollAnimator.setInterpolator(new AccelerateInterpolator(0.6f));
        scrollAnimator.setDuration(400);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (EntranceFragment.this.getGridView() != null) {
                    int X = ((Integer) animation.getAnimatedValue()).intValue();
                    EntranceFragment.this.getGridView().scrollBy(X - EntranceFragment.this.lastScrollX, 0);
                    EntranceFragment.this.lastScrollX = X;
                }
            }
        });
        scrollAnimator.start();
        SaveCounter.setBoolean("scroll_hint_pending", false);
    }

    public RecyclerView getGridView() {
        return this.gridRecyclerView;
    }

    /**
     * Restarts the reward manager only when the flow holds an item that can be unlocked by a
     * rewarded ad.
     */
    private void refreshRewardAd() {
        if (hasRewardItem() && rewardAdManager != null) {
            rewardAdManager.onStart();
        }
    }

    /**
     * Reuses the activity's RewardAdManager when there is one, and otherwise creates one that this
     * fragment owns.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof EntranceActivity) {
            rewardAdManager = ((EntranceActivity) activity).getRewardAdManager();
        }

        if (rewardAdManager == null) {
            rewardAdManager = new RewardAdManager(activity);
            ownsRewardManager = true;
        } else {
            ownsRewardManager = false;
        }

        rewardAdManager.setListener(this);
        refreshRewardAd();
    }

    /**
     * Detaches the listener and destroys the manager only if this fragment created it.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (rewardAdManager != null) {
            rewardAdManager.setListener((RewardAdManager.RewardAdListener) null);
            if (ownsRewardManager) {
                rewardAdManager.onDestroy();
            }
            rewardAdManager = null;
        }
    }

    /**
     * Stops the guide listener, the repository callbacks, the scroll hint and the event bus
     * subscription registered in onActivityCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mSVipGuideAnimationView.removeAnimatorListener(svipGuideListener);
        OnlineStoreRepository.getInstance().unregisterListener(this);
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
        }
        EventBusHolder.getInstance().unregister(this);
    }

    /**
     * Asks the repositories at most once per pending check, rebuilds at once from whatever is
     * already loaded, and starts both ad loaders 50 ms later.
     */
    private void loadData() {
        if (!dataRequested) {
            dataRequested = true;
            OnlineStoreRepository.getInstance().refresh();
            LocalStoreRepository.getInstance().refresh();
        }
        refreshIfReady();
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                loadFlowAds();
                loadGridFlowAds();
            }
        }, 50);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateSvipIcon();

        if (EntranceActivity.shouldShowSvipGuide()) {
            showSvipGuide();
        }
        // refreshAds may drop expired or no-longer-allowed ads before the lists are redrawn.
        refreshAds();
        ServerUrlUpdater.getInstance().getServerUrl();
        if (rewardAdManager != null) {
            rewardAdManager.onResume();
        }

        // setupLists assigns mainAdapter and gridAdapter together, so a non-null mainAdapter means
        // gridAdapter exists too.
        if (mainAdapter != null) {
            gridAdapter.notifyDataSetChanged();
            mainAdapter.notifyDataSetChanged();
        }
        if (bannerHeader != null) {
            bannerHeader.startAutoPlay();
        }
        SaveCounter.setInt("entrance_resume_count", SaveCounter.getInt("entrance_resume_count", 0) + 1);
        // After a permission prompt was added, returning to the screen re-checks storage at once
        // and overlay after 500 ms, replacing any overlay check already queued.
        if (permissionItemAdded) {
            checkStoragePermission();
            ThreadPool.removeUITaskCallbacks(overlayPermissionCheck);
            ThreadPool.runUITask(overlayPermissionCheck, 500);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        paused = true;
        if (rewardAdManager != null) {
            rewardAdManager.onPause();
        }
        if (bannerHeader != null) {
            bannerHeader.stopAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The remote configuration is reset every time the fragment stops.
        RemoteConfig.getInstance().reset();
    }

    /**
     * Clears dataRequested so the next loadData or retry asks again. Changed modules trigger a
     * full rebuild; otherwise only the error view is updated. Exceptions thrown by the rebuild are
     * swallowed.
     */
    @Override
    public void onCheckResult(boolean isModulesChanged) {
        dataRequested = false;
        if (isModulesChanged) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    try {
                        refreshIfReady();
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    List<StoreOnlineBean> list = OnlineStoreRepository.getInstance().getModules();
                    if ((list == null || list.size() == 0)
                              && !UrlOpener.isOnline(EntranceFragment.this.getContext())) {
                        EntranceFragment.this.mErrorLayout.setVisibility(View.VISIBLE);
                    } else {
                        EntranceFragment.this.mErrorLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Carries the banner ads over while the recommended entries are rebuilt. For example, [A, ad
     * X, B] is cleared, refilled with the first two recommendations A and B, and X is reinserted
     * between them. An ad that cannot be placed is destroyed, and one that has lost its content is
     * replaced by at most one ad from AdPool.
     */
    private void refreshIfReady() {
        StoreOnlineBean rootBean = OnlineStoreRepository.getInstance().getRootBean();
        List<AdItemBean> resumeBeans = null;
        for (ListItem item : headItems) {
            if (item != null && item instanceof AdItemBean) {
                if (resumeBeans == null) {
                    resumeBeans = new ArrayList();
                }
                resumeBeans.add((AdItemBean) item);
            }
        }
        boolean empty = true;
        headItems.clear();
        if (rootBean != null) {
            ArrayList<StoreOnlineBean> subModules = rootBean.getRecommends();
            if (subModules != null && subModules.size() > 0) {
                empty = false;
                // At most the first two recommendations become banners.
                for (int i = 0; i < 2 && i < subModules.size(); i++) {
                    headItems.add(new StoreBeanItem(subModules.get(i)));
                }
            }
        }
        if (empty) {
            addPlaceholderHeader();
        }
        if (resumeBeans != null) {
            Iterator beanIterator = resumeBeans.iterator();
            while (beanIterator.hasNext()) {
                AdItemBean bean2 = (AdItemBean) beanIterator.next();
                int result = insertAd(bean2);
                if (result != 1) {
                    bean2.destory();
                    if (result == -1) {
                        bean2 = AdPool.getInstance().poll();
                        if (bean2 != null) {
                            insertAd(bean2);
                        }
                    }
                }
            }
        }
        // The banner refresh happens before the flow is rebuilt, so the header updates even if the
        // flow is still waiting for GIFs.
        refreshHeader();
        List<StoreOnlineBean> moduleList = OnlineStoreRepository.getInstance().getModules();
        if (moduleList != null && moduleList.size() > 0) {
            mErrorLayout.setVisibility(View.GONE);
        }
        buildFlowItems(moduleList);
        refreshRewardAd();
    }

    /**
     * Synchronized with insertAd and removeExpiredAds, which change headItems. It does nothing
     * before setupBannerHeader has run.
     */
    private synchronized void refreshHeader() {
        if (bannerHeader != null) {
            bannerHeader.setData(headItems);
            if (mainAdapter != null) {
                mainAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Type -1 marks the placeholder; isFirstHeaderPlaceholder finds it, and insertAd removes it
     * before placing the first ad.
     */
    private void addPlaceholderHeader() {
        StoreOnlineBean data = new StoreOnlineBean();
        data.setType(-1);
        data.setBanner(ImageLoader2.loadDrawable(getContext(), R.drawable.gb));
        headItems.add(new StoreBeanItem(data));
    }

    private void setupTitleBar() {
        TextViewStyler.applyTitleStyle(mHeadTextView);
        TextViewStyler.applyTitleStyle((TextView) getActivity().findViewById(R.id.wp), (TextView) getActivity().findViewById(R.id.wq), (TextView) getActivity().findViewById(R.id.wr));
        // Returning true consumes every touch on the title bar so it is not passed on.
        mTitleBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        Analytics2.logEvent("svip_main_activity", "show", "show");
    }

    /**
     * Builds the vertical list (header, flow, footer) and the horizontal tool grid, and wires
     * their click helpers back to this fragment's onItemClick.
     */
    private void setupLists() {
        this.listAdapter = new ItemAdapter(itemClickCallback, 0);
        this.listAdapter.setItems(new ArrayList());
        this.listAdapter.attachTo(this.mListView);
        this.mainAdapter = new MainAdapter(this.listAdapter);
        this.mainAdapter.setHeader(this.headerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.mListView.setLayoutManager(layoutManager);
        this.mListView.setAdapter(this.mainAdapter);
        ItemClickHelper listClickHelper = new ItemClickHelper(this.mListView, this.listAdapter);
        listClickHelper.setOnItemClickListener(this);
        this.listAdapter.setListener(listClickHelper);
        this.mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // Scrolling counts as user scrolling only when the header is no longer the first
                // child on screen.
                if (view.getChildAt(0) != EntranceFragment.this.headerView) {
                    EntranceFragment.this.userScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                EntranceFragment.this.listAdapter.setScrollingDown(dy > 0);
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
                    int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
                    // Positions are turned into flow indices by subtracting the header count. For
                    // example, with one header, positions 0 to 5 give first 0 (clamped from -1)
                    // and last 4.
                    int firstVisible = Math.max(linearLayoutManager.findFirstVisibleItemPosition() - EntranceFragment.this.mainAdapter.getHeaderCount(), 0);
                    EntranceFragment.this.listAdapter.setFirstVisible(firstVisible);
                    EntranceFragment.this.listAdapter.setLastVisible(lastVisible - EntranceFragment.this.mainAdapter.getHeaderCount());
                }
                updateTitleBarAlpha(view);
            }
        });

        this.gridAdapter = new GridAdapter();
        this.gridRecyclerView.setAdapter(this.gridAdapter);
        // The negative spacing of -17dp makes neighbouring tiles overlap.
        int gridItemSpace = DisplayUtils.dpToPx(getContext(), -17f);
        gridRecyclerView.setSpacing(gridItemSpace);
        ArrayList<GridItem> gridItems = new ArrayList<>();
        // The first arguments 1 to 8 match the case labels in onItemClick, which switches on the
        // grid adapter's item id.
        gridItems.add(new GridItem(2, R.string.c7, R.drawable.ol));
        gridItems.add(new GridItem(8, R.string.c8, R.drawable.on));
        gridItems.add(new GridItem(7, R.string.ca, R.drawable.ov));
        gridItems.add(new GridItem(3, R.string.c4, R.drawable.oj));
        gridItems.add(new GridItem(6, R.string.c_, R.drawable.om));
        gridItems.add(new GridItem(5, R.string.c9, R.drawable.oo));
        gridItems.add(new GridItem(1, R.string.c5, R.drawable.ou));
        this.gridAdapter.setItems(new ArrayList());
        this.gridAdapter.addItems(gridItems);
        ItemClickHelper gridClickHelper = new ItemClickHelper(this.gridRecyclerView, this.gridAdapter);
        gridClickHelper.setOnItemClickListener(this);
        this.gridAdapter.setListener(gridClickHelper);
        this.gridWidth = (gridItems.size() * DisplayUtils.dpToPx(getContext(), 111f)) + DisplayUtils.dpToPx(getContext(), 30f);
        gridRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
                    linearLayoutManager.findLastVisibleItemPosition();
                    linearLayoutManager.findFirstVisibleItemPosition();
                }
            }
        });
        mListView.setClipChildren(false);
        // When startup already ended (for example through finishStartup), the scroll hint and the
        // end of the item animation start at once instead of waiting for startEntranceAnimation.
        if (!startupPhase) {
            startScrollHint();
            listAdapter.setAnimating(false);
        }
    }

    /**
     * Inflates the header without attaching it; mainAdapter attaches it later. The banner height
     * is 256/360 of the screen width, for example 768 px on a 1080 px screen.
     */
    private void setupBannerHeader() {
        ViewGroup headerView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.da, (ViewGroup) getView(), false);
        this.bannerHeader = (StoreBannerHeaderView) headerView.findViewById(R.id.ve);
        bannerHeader.setIsFromMainPage(true);
        int height = (DisplayUtils.getScreenWidth(getContext()) * 256) / 360;
        bannerHeader.setBannerHeight(height);
        // Banner taps open the target that matches the module's resource type. Types 3 and 5 act
        // only when the module has exactly one category; that category then opens its single item
        // or the list of its items. Unknown types open the jump URL with a view intent.
        bannerHeader.setBannerClickListener(new StoreBannerHeaderView.BannerClickListener() {
            @Override
            public void onBannerClick(StoreOnlineBean bean, String banner, int position) {
                if (bean != null) {
                    int type = OnlineStoreRepository.getInstance().getResourceType(bean);
                    if (type == 1) {
                        List<StoreOnlineBean> lists = bean.getChildModules();
                        if (lists != null && lists.size() > 0) {
                            StoreOnlineBean item = bean.getChildModules().get(0);
                            CategoryDetailActivity.open(getActivity(), item, 1, 1);
                        }
                    } else if (type == 3) {
                        int size2 = bean.getChildModules() == null ? 0 : bean.getChildModules().size();
                        if (size2 == 1) {
                            StoreOnlineBean categoryBean = bean.getChildModules().get(0);
                            int categoryStickSize = categoryBean.getChildModules() == null ? 0 : categoryBean.getChildModules().size();
                            if (categoryStickSize == 1) {
                                StickerDetailActivity.launch(getActivity(), categoryBean.getChildModules().get(0), 1);
                            } else if (categoryStickSize > 1) {
                                StoreOnlineBean parent = OnlineStoreRepository.getInstance().findParent(bean);
                                if (parent != null) {
                                    StoreMoreActivity.start(getActivity(), bean.getId(), categoryBean.getId());
                                }
                            }
                        }
                    } else if (type == 4) {
                        List<StoreOnlineBean> lists = bean.getChildModules();
                        if (lists != null && lists.size() > 0) {
                            StoreOnlineBean item = bean.getChildModules().get(0);
                            BackgroundDetailActivity.open(getActivity(), item, 1);
                        }

                    } else if (type == 5) {
                        int size2 = bean.getChildModules() == null ? 0 : bean.getChildModules().size();
                        if (size2 == 1) {
                            StoreOnlineBean categoryBean = bean.getChildModules().get(0);
                            int categoryStickSize = categoryBean.getChildModules() == null ? 0 : categoryBean.getChildModules().size();
                            if (categoryStickSize == 1) {
                                TemplateDetailActivity.launch(getActivity(), categoryBean.getChildModules().get(0), 22, "");
                            } else if (categoryStickSize > 1) {
                                StoreOnlineBean parent = OnlineStoreRepository.getInstance().findParent(bean);
                                if (parent != null) {
                                    StoreMoreActivity.start(getActivity(), bean.getId(), categoryBean.getId());
                                }
                            }
                        }
                    } else if (type == 6) {
                        List<StoreOnlineBean> lists = bean.getChildModules();
                        if (lists != null && lists.size() > 0) {
                            StoreOnlineBean parent = lists.get(0);
                            // A GIF banner opens the GIF list named after its first child, with no
                            // banner image and ad type -1.
                            itemClickCallback.onGifMoreClick(parent.getName(), null, "", -1);
                        }
                    } else {
                        String url = bean.getJumpUrl();
                        if (url != null) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri uri = Uri.parse(url);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        headerView.findViewById(R.id.vg).setOnClickListener(this);
        ((RippleImageView) headerView.findViewById(R.id.vg)).setMask(R.drawable.op);
        TextViewStyler.applyTextStyles((TextView) headerView.findViewById(R.id.vh));
        this.gridRecyclerView = (HRecyclerView) headerView.findViewById(R.id.vi);
        this.headerView = headerView;
    }

    /**
     * Rebuilds flowItems from the module list. GIF modules become one row per named keyword, each
     * followed by a 6dp spacer. Other modules add, for each type-2 child, a section header and
     * rows of items. Existing ads are saved and reinserted, product prices are queried, and the
     * flow is pushed only if the GIFs are done.
     */
    private void buildFlowItems(List<StoreOnlineBean> list) {
        // The ads from the old flow are collected before the clear below, because reinsertAds
        // needs them after the rebuild.
        if (adItems != null) {
            adItems.clear();
        }
        for (ListItem item : flowItems) {
            if (item != null && item instanceof AdItemBean) {
                if (adItems == null) {
                    adItems = new ArrayList();
                }
                adItems.add((AdItemBean) item);
            }
        }

        listBuilt = false;
        gifsAllLoaded = true;
        if (gifLoadedMap != null) {
            gifLoadedMap.clear();
        }
        loadedGifCount = 0;
        flowItems.clear();
        List<ProductQuery> productQueries = new ArrayList();
        if (list != null) {
            int index = 0;
            Iterator beanModules = list.iterator();
            while (beanModules.hasNext()) {
                StoreOnlineBean module = (StoreOnlineBean) beanModules.next();
                int moduleType = OnlineStoreRepository.getInstance().getResourceType(module);
                // Each GIF keyword is loaded even when a cached list is shown; gifLoadedMap
                // records whether the loaded frames must replace the row's content.
                if (moduleType == 6) {
                    gifsDone = false;
                    Iterator gifSubBeanModules = module.getChildModules().iterator();
                    while (gifSubBeanModules.hasNext()) {
                        StoreOnlineBean gifSubBean = (StoreOnlineBean) gifSubBeanModules.next();
                        if (gifLoadedMap == null) {
                            gifLoadedMap = new HashMap();
                        }
                        if (gifLoader == null) {
                            gifLoader = GifLoader.getInstance();
                        }
                        String gifKey = gifSubBean.getName();
                        if (!TextUtils.isEmpty(gifKey)) {
                            List<TenorResult> cacheResults = TenorCache.get(gifKey);
                            GifItemBean bean = new GifItemBean(gifKey);
                            if (cacheResults != null) {
                                bean.setResults(cacheResults);
                                gifLoadedMap.put(gifKey, false);
                            } else {
                                gifLoadedMap.put(gifKey, true);
                                gifsAllLoaded = false;
                            }
                            flowItems.add(bean);
                            flowItems.add(new SpacerItem(DisplayUtils.dpToPx(AppContext.getContext(), 6f)));

                            // When the keyword, lower-cased, equals that string resource, the
                            // loader gets an empty first argument; other keywords pass themselves.
                            if (getResources().getString(R.string.mu).equals(gifKey.toLowerCase())) {
                                gifLoader.loadWithSize("", gifKey, 32, this);
                            } else {
                                gifLoader.loadWithSize(gifKey, gifKey, 32, this);
                            }
                        }
                    }
                } else {
                    Iterator subBeanModules = module.getChildModules().iterator();
                    while (subBeanModules.hasNext()) {
                        StoreOnlineBean subBean = (StoreOnlineBean) subBeanModules.next();
                        // Only children of type 2 become sections; any other child is skipped.
                        if (subBean.getType() == 2) {
                            SectionHeaderItem categestoryItem = new SectionHeaderItem();
                            flowItems.add(categestoryItem);
                            if (OnlineStoreRepository.getInstance().getResourceType(subBean) == 1) {
                                categestoryItem.setType(1);
                            } else if (OnlineStoreRepository.getInstance().getResourceType(subBean) == 3) {
                                categestoryItem.setType(3);
                            } else if (OnlineStoreRepository.getInstance().getResourceType(subBean) == 5) {
                                categestoryItem.setType(7);
                            } else if (OnlineStoreRepository.getInstance().getResourceType(subBean) == 4) {
                                categestoryItem.setType(8);
                            }
                            categestoryItem.setBean(subBean);
                            int lineCount = 2;
                            int columnCount = 1;
                            String param = subBean.getParam();
                            // Style "1" with a param such as "3x4" asks for 3 rows of 4 items
                            // each. Without it, one row of 2 is used.
                            if (TextUtils.equals(subBean.getStyle(), "1") && !TextUtils.isEmpty(param)) {
                                String[] row = param.split("x");
                                if (row.length == 2) {
                                    // A part that is not a number makes parseInt throw
                                    // NumberFormatException and aborts the whole rebuild.
                                    columnCount = Integer.parseInt(row[0]);//行，列
                                    lineCount = Integer.parseInt(row[1]);
                                }
                            }

                            int style;
                            int itemType = OnlineStoreRepository.getInstance().getResourceType(subBean);
                            if (itemType == 1) {
                                style = 1;
                            } else if (itemType == 3) {
                                style = 3;
                            } else if (itemType == 5) {
                                style = 7;
                            } else if (itemType == 4) {
                                style = 8;
                            } else {
                                style = 1;
                            }

                            List<StoreOnlineBean> subList = subBean.getChildModules();
                            if (subList != null) {
                                for (StoreOnlineBean child : subList) {
                                    // Each purchasable child and section adds an in-app product
                                    // query, sent in one batch after the loop.
                                    if (child.isBuy()) {
                                        productQueries.add(new ProductQuery(ResourceKeyBuilder.buildUnlockKey(child.getName(), OnlineStoreRepository.getInstance().getResourceType(child)), "inapp"));
                                    }
                                }
                            }
                            if (subBean.isBuy()) {
                                productQueries.add(new ProductQuery(ResourceKeyBuilder.buildUnlockKey(subBean.getName(), itemType), "inapp"));
                            }

                            if (subList == null) {
                                subList = new ArrayList<StoreOnlineBean>();
                            }
                            // The row count is capped by the number of full rows the children
                            // fill, with a minimum of one. For example, 10 children with "3x4"
                            // give 10/4 = 2 rows: children 0–3 and 4–7, and the last two are left
                            // out. One child with the default gives 1/2 = 0, raised to one row
                            // holding that child.
                            if (subList.size() / lineCount < columnCount) {
                                columnCount = subList.size() / lineCount;
                                columnCount = columnCount == 0 ? 1 : columnCount;
                            }
                            int start = 0;
                            int end;
                            for (int i = 0; i < columnCount; i++) {
                                end = start + lineCount > subList.size() ? subList.size() : start + lineCount;
                                if (start < end) {
                                    List<StoreOnlineBean> myList = subList.subList(start, end);
                                    ArrayList<StoreOnlineBean> beans = new ArrayList();
                                    for (StoreOnlineBean bean : myList) {
                                        beans.add(bean);
                                    }
                                    StoreOnlineBean templateBean = new StoreOnlineBean();
                                    templateBean.setChildModules(beans);
                                    BeanItem templateItem = new BeanItem(templateBean);
                                    // index runs across all sections, so row numbers are 1-based
                                    // and continuous through the whole flow.
                                    templateItem.setIndex(index + 1);
                                    templateItem.setStyle(style);
                                    templateItem.setSpan(lineCount);
                                    flowItems.add(templateItem);
                                    start += lineCount;
                                    index++;
                                }
                                // Spacers go between rows of a section but not after its last row.
                                if (i < columnCount - 1) {
                                    SpacerItem spacerItem = new SpacerItem(DisplayUtils.dpToPx(AppContext.getContext(), 6f));
                                    flowItems.add(spacerItem);
                                }
                            }
                        }
                    }
                }
            }
        }
        BillingManager.getInstance().queryProducts(productQueries);
        // A spacer left at the end, such as one after a final GIF row, is dropped.
        if (flowItems.size() > 0 && (flowItems.get(flowItems.size() - 1) instanceof SpacerItem)) {
            flowItems.remove(flowItems.size() - 1);
        }
        addPermissionItem(flowItems);
        if (adItems != null) {
            // Saved ads are put back into the fresh list; adItems is only non-null after an
            // earlier flow held ads.
            flowAdLoader.reinsertAds(flowItems, adItems);
        }
        // The list counts as built now. When GIFs are still loading, gifsDone stays false until
        // checkGifsDone counts the last response.
        listBuilt = true;
        if (gifsAllLoaded) {
            gifsDone = true;
        }
        refreshIfReadyIfNeeded();
    }

    private void refreshIfReadyIfNeeded() {
        if (isDataReady()) {
            refreshFlow();
        }
    }

    /**
     * Both conditions must hold before any code path pushes flowItems to the adapters.
     */
    private boolean isDataReady() {
        return listBuilt && gifsDone;
    }

    /**
     * Looks for any row that can be unlocked by a rewarded ad, leaving out resource types 1 and 4.
     */
    private boolean hasRewardItem() {
        if (flowItems != null) {
            for (ListItem item : flowItems) {
                if (item instanceof BeanItem) {
                    StoreOnlineBean bean = ((BeanItem) item).getBean();
                    int moduleType = OnlineStoreRepository.getInstance().getResourceType(bean);
                    if (1 != moduleType
                                && 4 != moduleType
                                && RewardAdManager.canShowReward(bean, moduleType)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    private void refreshFlow() {
        refreshFlowItems(false);
    }

    /**
     * refreshFlow, the only caller here, passes false, so every refresh that is not returned early
     * schedules deferredRefresh. During startup only the first refresh goes through; later ones
     * set flowDeferred and stop.
     */
    private void refreshFlowItems(boolean ignoreLoadPending) {
        if (startupPhase && !ignoreLoadPending && !flowLoadPending) {
            flowDeferred = true;
            return;
        }
        flowLoadPending = false;
        Iterator itemIterator = flowItems.iterator();
        while (itemIterator.hasNext()) {
            ListItem item = (ListItem) itemIterator.next();
            if (item instanceof GifItemBean) {
                GifItemBean bean = (GifItemBean) item;
                // GIF rows that got no results, from the cache or from a load, are dropped before
                // the list is shown.
                if (bean.getResults() == null || bean.getResults().size() == 0) {
                    // drop the empty gif row together with the spacer after it
                    itemIterator.remove();
                    // When the empty GIF row is last, its spacer was already removed in
                    // buildFlowItems, so there is nothing after it to drop.
                    if (itemIterator.hasNext()) {
                        itemIterator.next();
                        itemIterator.remove();
                    }
                }
            }
        }
        if (!ignoreLoadPending) {
            scheduleRefresh(500);
        }
        // The footer is added only once, the first time the flow is non-empty, and the list is
        // then redrawn again to include it.
        if (flowEnabled) {
            this.listAdapter.setItems(this.flowItems);
            this.mainAdapter.notifyDataSetChanged();
            if (this.flowItems != null && this.flowItems.size() > 0 && this.mainAdapter.getFooterCount() == 0) {
                ViewGroup footer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.d_, (ViewGroup) getView(), false);
                TextViewStyler.applyTextStyles((TextView) footer.findViewById(R.id.n));
                this.mainAdapter.addFooter(footer);
                this.mainAdapter.notifyDataSetChanged();
                return;
            }
            return;
        }
        flowDeferred = true;
    }

    /**
     * Replaces any pending deferredRefresh, so a run of refreshes leads to a single check after
     * the last one.
     */
    private void scheduleRefresh(long delay) {
        ThreadPool.removeUITaskCallbacks(deferredRefresh);
        ThreadPool.runUITask(deferredRefresh, delay);
    }

    @OnClick({R.id.xn})
    void onDrawerOpenBtnClick() {
        EventBusHolder.getInstance().post(new DrawerOpenEvent(true));
    }

    /**
     * The bar turns opaque over the first (245dp minus bar height) pixels of scrolling. For
     * example, at 3 px per dp with a 168 px bar the range is 567 px; a first child top of -283
     * gives alpha 0.5 and colour 127. When the header is off screen the bar stays fully opaque.
     */
    private void updateTitleBarAlpha(RecyclerView recyclerView) {
        View firstItem = recyclerView.getChildAt(0);
        if (firstItem != null) {
            int pos = recyclerView.getChildAdapterPosition(firstItem);
            int firstVisibleTop = firstItem.getTop();
            float alpha = 1f;
            int color = 255;
            if (pos == 0) {
                alpha = Math.min(((float) (-firstVisibleTop)) / ((float) (DisplayUtils.dpToPx(AppContext.getContext(), 245f) - mTitleBar.getHeight())), 1f);
                color = (int) (255 * alpha);
            }
            mTitleBar.setBackgroundColor(Color.argb(color, 255, 255, 255));
            mTitleBarDivider.setBackgroundColor(Color.argb(color, 229, 229, 229));
            mHeadTextView.setTextColor(Color.argb(color, 71, 71, 71));
            // The two settings icons cross-fade: the one whose alpha falls shows over the banner,
            // while the white one's alpha rises.
            mSettingView.setAlpha(1f - alpha);
            mWhiteSettingView.setAlpha(alpha);
            mSVipIconBg.setAlpha(1f - alpha);
        }
    }

    @OnClick({R.id.xh})
    void onSVipIconClick(View view) {
        Analytics2.logEvent("svip_main_activity", "click", "click");
        VipManager.getInstance().openVip(1);
    }

    @OnClick({R.id.wu})
    void onRetryBtnClick(View view) {
        // Retries through loadData, which asks the repositories again only when no check is
        // pending.
        loadData();
    }

    /**
     * Only the collage button in the header is routed here; every other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vg:
                GalleryActivity.startCollage(getContext(), "collage");
                Analytics2.logEvent("collage_click");
                break;
            default:
                break;
        }
    }

    /**
     * Clicks on the vertical list are ignored here, because its rows report through
     * itemClickCallback. Grid clicks switch on the item id set in setupLists; id 4 and unknown ids
     * do nothing.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
        if (recyclerView == this.mListView) {
            return;
        }
        if (recyclerView == this.gridRecyclerView) {
            switch ((int) recyclerView.getAdapter().getItemId(position)) {
                case 1:
                    ((EntranceActivity) getActivity()).openSelfie();
                    Analytics2.logEvent("selfie_click");
                    break;
                case 2:
                    GalleryActivity.startEdit(getContext(), "edit");
                    Analytics2.logEvent("edit_click");
                    break;
                case 3:
                    GalleryActivity.startBeauty(getContext(), "beauty");
                    Analytics2.logEvent("beauty_click");
                    break;
                case 5:
                    startActivity(new Intent(getContext(), GalleryActivity.class));
                    Analytics2.logEvent("gallery_click");
                    break;
                case 6:
                    openStoreActivity();
                    Analytics2.logEvent("effect_click");
                    Analytics2.logEvent("effect_click");
                    break;
                case 7:
                    Intent intent = new Intent(getContext(), TemplateStoreActivity.class);
                    intent.putExtra("extra_store_entrance", 22);
                    getContext().startActivity(intent);
                    ((Activity) getContext()).overridePendingTransition(R.anim.m, R.anim.l);
                    Analytics2.logEvent("template_click");
                    break;
                case 8:
                    GalleryActivity.startFreestyle(getContext(), "freestyle");
                    Analytics2.logEvent("freestyle_click");
                    Analytics2.logEvent("freestyle_click");
                    SaveCounter.setBoolean("freestyle_clicked", true);
                    break;
            }
        }
    }

    /**
     * Cancels queued work and releases ads. releaseAds, releaseFlow and releaseGridFlow walk
     * headItems and flowItems, so they must run before those lists are cleared.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ThreadPool.removeUITaskCallbacks(overlayPermissionCheck);
        this.uiHandler.removeMessages(0);
        this.uiHandler.removeCallbacks(null);
        this.bannerHeader.release();
        releaseAds();
        this.headItems.clear();
        releaseFlow();
        releaseGridFlow();
        this.flowItems.clear();
        ThreadPool.removeUITaskCallbacks(this.deferredRefresh);
        ThreadPool.removeUITaskCallbacks(this.refreshRunnable);
    }

    /**
     * True only when the first banner entry is the type -1 placeholder added by
     * addPlaceholderHeader.
     */
    private boolean isFirstHeaderPlaceholder() {
        if (headItems.size() == 0) {
            return false;
        }
        ListItem firstHeaderItem = headItems.get(0);
        if (firstHeaderItem instanceof StoreBeanItem) {
            StoreOnlineBean bean = ((StoreBeanItem) firstHeaderItem).getBean();
            if (bean != null && bean.getType() == -1) {
                return true;
            }
        }
        return false;
    }


    /**
     * Removes banner ads that have lost their content, and every banner ad when the user is
     * subscribed; only the subscribed case destroys them. The i-- keeps the loop on the item that
     * moved into the removed slot. For example, [A, ad, ad, B] with a subscription leaves [A, B]
     * and returns true.
     */
    private synchronized boolean removeExpiredAds() {
        boolean svip = PurchaseState.getInstance().isSubscribed();
        boolean removed = false;
        int i = 0;
        while (true) {
            if (i >= headItems.size()) {
                break;
            }
            ListItem adItemBean = headItems.get(i);
            if ((adItemBean instanceof AdItemBean) && (!((AdItemBean) adItemBean).hasAd() || svip)) {
                if (svip) {
                    ((AdItemBean) adItemBean).destory();
                }
                headItems.remove(adItemBean);
                removed = true;
                i--;
            }
            i++;
        }
        return removed;
    }

    /**
     * Returns 0 when it cannot place the ad (no banner view, null ad, or a subscribed user), -1
     * when the ad has no content or is already listed, and 1 once it is placed. The scan places
     * the ad after the last entry of a run that follows an ad, or between the first two banners in
     * a row. For example, [A, B] becomes [A, ad, B] and [A, ad1, B] becomes [A, ad1, B, ad]. A
     * list that ends with an ad, such as [A, ad1], gets the new ad at the front.
     */
    private synchronized int insertAd(AdItemBean bean) {
        if (bannerHeader == null || bean == null) {
            Analytics.logWarning("store_banner", "code_error");
            return 0;
        } else if (PurchaseState.getInstance().isSubscribed()) {
            Analytics.logWarning("store_banner", "svip_user");
            return 0;
        } else if (!bean.hasAd()) {
            return -1;
        } else {
            // The placeholder goes away once a real ad takes its place, even if the ad later turns
            // out to be a duplicate.
            if (isFirstHeaderPlaceholder()) {
                headItems.remove(0);
            }
            if (headItems.size() > 0) {
                int index = 0;
                int insertPos = 0;
                boolean pre = false;
                while (index < headItems.size()) {
                    ListItem headerItemBean = headItems.get(index);
                    if (headerItemBean instanceof AdItemBean) {
                        if (bean.equals((AdItemBean) headerItemBean)) {
                            return -1;
                        }
                        pre = false;
                        insertPos = index + 1;
                    } else if (!pre) {
                        pre = true;
                        insertPos = index + 1;
                    } else {
                        // two banners in a row: put the ad between them
                        insertPos = index;
                        break;
                    }
                    index++;
                }
                if (pre) {
                    headItems.add(insertPos, bean);
                } else {
                    headItems.add(0, bean);
                }
            } else {
                headItems.add(bean);
            }
            return 1;
        }
    }

    /**
     * An ad that cannot be placed is destroyed, and one that has lost its content is replaced by
     * at most one ad from AdPool. Any success schedules a single banner refresh one second later.
     */
    private void registerAdListener() {
        AdPool.getInstance().setListener(new AdPool.Listener() {
            @Override
            public void onAdAvailable(AdItemBean bean) {
                int result = EntranceFragment.this.insertAd(bean);
                if (result != 1) {
                    bean.destory();
                    if (result == -1) {
                        bean = AdPool.getInstance().poll();
                        if (bean != null) {
                            result = EntranceFragment.this.insertAd(bean);
                        }
                    }
                }
                if (result == 1) {
                    EntranceFragment.this.uiHandler.removeMessages(0);
                    EntranceFragment.this.uiHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        });
    }

    /**
     * Destroys the banner ads and empties AdPool, so ads queued for this screen are dropped as
     * well.
     */
    private void releaseAds() {
        for (ListItem item : headItems) {
            if (item instanceof AdItemBean) {
                ((AdItemBean) item).destory();
            }
        }
        AdPool.getInstance().clear();
    }

    /**
     * Subscribed users and offline devices get no grid ads; each case logs an error instead. The
     * loader is created once and shown only when it reports ready; a loaded ad fills flowItems and
     * redraws only when the data is ready.
     */
    private void loadGridFlowAds() {
        if (PurchaseState.getInstance().isSubscribed()) {
            Analytics.logError("grid_flow", "svip_user");
        } else if (UrlOpener.isOnline(AppContext.getContext())) {
            if (gridFlowAdLoader == null) {
                gridFlowAdLoader = FlowAdLoader.create("store_grid_flow", "1", 83);
                gridFlowAdLoader.setListener(new Analytics.NativeAdListener() {
                    @Override
                    public void onAdLoaded(String title) {
                        // The field is null after releaseGridFlow, so a late callback only logs.
                        if (EntranceFragment.this.gridFlowAdLoader == null) {
                            Analytics.logWarning("grid_flow", "page_no_showing");
                            return;
                        }
                        gridFlowAdLoader.fill(flowItems);
                        if (EntranceFragment.this.isDataReady()) {
                            EntranceFragment.this.refreshFlow();
                        }
                    }

                    @Override
                    public void onAdFailed(String errorMessage) {
                        //ignore
                    }

                    @Override
                    public void onAdClicked(String callToAction) {
                        //ignore
                    }

                    @Override
                    public void onAdClosed(String title) {
                        //ignore
                    }
                });
            }
            if (gridFlowAdLoader.isReady()) {
                gridFlowAdLoader.show();
            }
        } else {
            Analytics.logError("grid_flow", "network_error");
        }
    }

    /**
     * Grid ads live inside BeanItem rows rather than as separate entries, so each row's ad list is
     * destroyed before the loader is released.
     */
    private void releaseGridFlow() {
        for (ListItem item : flowItems) {
            if (item instanceof BeanItem) {
                List<AdItemBean> ads = ((BeanItem) item).getAds();
                if (ads != null) {
                    for (AdItemBean bean : ads) {
                        bean.destory();
                    }
                }
            }
        }

        if (gridFlowAdLoader != null) {
            gridFlowAdLoader.setListener((Analytics.NativeAdListener) null);
            gridFlowAdLoader.release();
            gridFlowAdLoader = null;
        }
    }

    /**
     * Same gating as loadGridFlowAds, with the list loader. A loaded ad is filled into flowItems,
     * and the list is redrawn only if the data is ready.
     */
    private void loadFlowAds() {
        if (PurchaseState.getInstance().isSubscribed()) {
            Analytics.logError("flow", "svip_user");
        } else if (UrlOpener.isOnline(AppContext.getContext())) {
            if (flowAdLoader == null) {
                flowAdLoader = FlowAdLoader.create("store_flow", "11925_32540", 83);
                flowAdLoader.setListener(new Analytics.NativeAdListener() {
                    @Override  // 广告加载成功之后，再刷新流
                    public void onAdLoaded(String placementId) {
                        // The field is null after releaseFlow, so a late callback only logs.
                        if (flowAdLoader == null) {
                            Analytics.logWarning("flow", "page_no_showing");
                            return;
                        }
                        flowAdLoader.fill(flowItems);

                        if (isDataReady()) {
                            refreshFlow();
                        }
                    }

                    @Override
                    public void onAdFailed(String errorMessage) {

                    }

                    @Override
                    public void onAdClicked(String callToAction) {

                    }

                    @Override
                    public void onAdClosed(String callToAction) {

                    }
                });
            }
            if (flowAdLoader.isReady()) {
                flowAdLoader.show();
            }
        } else {
            Analytics.logError("flow", "network_error");
        }
    }

    /**
     * List ads are separate AdItemBean entries in flowItems and are destroyed before the loader is
     * released.
     */
    private void releaseFlow() {
        for (ListItem item : flowItems) {
            if (item instanceof AdItemBean) {
                ((AdItemBean) item).destory();
            }
        }

        if (flowAdLoader != null) {
            flowAdLoader.setListener((Analytics.NativeAdListener) null);
            flowAdLoader.release();
            flowAdLoader = null;
        }
    }

    /**
     * The condition reads A || (B && C). When the list loader's refresh changes the flow, the
     * redraw happens without the readiness check and the grid loader is not refreshed. The grid
     * loader's change redraws only when the data is ready.
     */
    private void refreshAds() {
        if (flowAdLoader != null && flowAdLoader.refresh(flowItems)
                    || gridFlowAdLoader != null && gridFlowAdLoader.refresh(flowItems) && isDataReady()) {
            refreshFlow();
        }

        // Expired banner ads lead to a banner refresh one second later instead of at once.
        if (removeExpiredAds()) {
            uiHandler.removeMessages(0);
            uiHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Does nothing before setupLists has created listAdapter. After 50 ms the hidden rows are
     * shown and the scroll hint starts; after 1000 ms init counts as finished; after 2500 ms, or
     * 3200 ms once the hint has been shown, startup ends and deferred updates are replayed. The
     * storage request runs at once.
     */
    public void startEntranceAnimation() {
        if (listAdapter != null) {
            listAdapter.setLoading(true);
            mainAdapter.notifyDataSetChanged();
            ThreadPool.runUITask(new Runnable() {
                @Override
                public void run() {
                    if (mListView != null) {
                        startScrollHint();
                        listAdapter.setAnimating(false);
                        if (mListView.getChildCount() > 1) {
                            for (int i = 0; i < mListView.getChildCount(); i++) {
                                mListView.getChildAt(i).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }, 50);
            ThreadPool.runUITask(new Runnable() {
                @Override
                public void run() {
                    initFinished = true;
                }
            }, 1000);
            ThreadPool.runUITask(new Runnable() {
                @Override
                public void run() {
                    startupPhase = false;
                    if (EntranceFragment.this.flowDeferred) {
                        EntranceFragment.this.refreshHeader();
                        EntranceFragment.this.refreshFlow();
                    }
                }
            }, !SaveCounter.getBoolean("scroll_hint_pending", true) ? 3200L : 2500L);
            requestStoragePermissionIfNeeded();
        }
    }

    @Override
    public void onBeanSelected(StoreOnlineBean bean) {
        // The resource type is looked up from the repository rather than passed in, and the reward
        // manager is restarted in case the unlock state changed.
        handleStoreItem(bean, OnlineStoreRepository.getInstance().getResourceType(bean));
        refreshRewardAd();
    }

    private void openStoreActivity() {
        Intent intent = new Intent(getContext(), StoreActivity.class);
        intent.putExtra("extra_store_entrance", 1);
        getContext().startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(R.anim.m, R.anim.l);
    }

    /**
     * App-store items launch the installed app or open its store listing. Other items start a
     * download, show the download dialog and preload an interstitial. The download dialog is
     * preloaded only for items that are not reward-gated.
     */
    protected void handleStoreItem(StoreOnlineBean bean, int type) {
        if (bean.isDownloadOnGP()) {
            if (PackageReceiver.isPackageInstalled(bean.getPkgName())) {
                Intent des = getActivity().getPackageManager().getLaunchIntentForPackage(bean.getPkgName());
                // A null launch intent, for example from a package without a launcher activity,
                // leaves the click without effect.
                if (des != null) {
                    startActivity(des);
                }
            } else {
                String googlePlayUrl = "https://play.google.com/store/apps/details?id=PACKAGE_NAME_REPLACEMENT&referrer=utm_source%3DPhotoEditor%26utm_medium%3Dicon%26utm_campaign%3DDialog";
                // The placeholder in the listing address is replaced by the item's package name.
                UrlOpener.open(AppContext.getContext(), googlePlayUrl.replace("PACKAGE_NAME_REPLACEMENT", bean.getPkgName()));
            }
        } else {
            if (!bean.isDownloadOnGP() && !RewardAdManager.canShowReward(bean, type)) {
                DownloadDialogManager.getInstance().preload(bean, type);
            }
            DownloadManager.getInstance().startDownload(bean, type);
            showDownloadDialog(bean, type);
            AdDisplayManager.getInstance().preload();
        }
    }

    private void runAfterAd(boolean isWait, DelayedAction action) {
        AdDisplayManager.getInstance().showAd(isWait, action);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadFinish(DownloadFinishEvent event) {
        // The bean is read and then left unused; the event handles itself.
        event.getBean();
        event.handle();
    }

    /**
     * Shows at most one dialog, keyed by the "download_dialog" tag. Reward-gated items get no
     * dialog; only the debug flags make that case log.
     */
    private void showDownloadDialog(final StoreOnlineBean bean, final int type) {
        if (getActivity().getFragmentManager().findFragmentByTag("download_dialog") == null) {
            if (RewardAdManager.canShowReward(bean, type)) {
                if (AdDebugFlag.isEnabled() || AdConfig2.INSTANCE.isEnabled()) {
                    RLog.v(getClass().getSimpleName(), "store_download, " + bean.getName() + " bean is not need ad");
                    return;
                }
                return;
            }

            DownloadDialogManager.getInstance().showDialog(getActivity(), bean, new DownloadDialogManager.DownloadDialogCallback() {

                // Opens the gallery for the downloaded item according to its type, only if its
                // plugin version is supported. Filters and backgrounds use the first child's
                // package when there is a child, and otherwise the item's name.
                private void openAfterDownload() {
                    String pkg;
                    ArrayList<StoreOnlineBean> subList = bean.getChildModules();
                    if (type == 3) {
                        if (PluginVersionChecker.isSupported(getActivity(), type, bean.getVersioncode())) {
                            GalleryActivity.startWithSticker(getActivity(), bean.getPkgName(), "", -1);
                        }
                        Analytics2.logEvent("sticker_" + bean.getName());
                        Analytics2.logEvent("sticker_" + bean.getName());
                    } else if (type == 5) {
                        if (PluginVersionChecker.isSupported(getActivity(), type, bean.getVersioncode())) {
                            GalleryActivity.startWithTemplate(getActivity(), bean.getPkgName(), Integer.valueOf(bean.getParam()).intValue(), null);
                        }
                        Analytics2.logEvent("template_" + bean.getName());
                        Analytics2.logEvent("template_" + bean.getName());
                    } else if (type == 1) {
                        pkg = bean.getName();
                        if (subList != null && subList.size() > 0) {
                            pkg = subList.get(0).getPkgName();
                        }
                        if (PluginVersionChecker.isSupported(getActivity(), type, bean.getVersioncode())) {
                            GalleryActivity.startWithFilter(getActivity(), bean.getId(), pkg);
                        }
                        Analytics2.logEvent("filter_" + bean.getName());
                        Analytics2.logEvent("filter_" + bean.getName());
                    } else if (type == 4) {
                        pkg = bean.getName();
                        if (subList != null && subList.size() > 0) {
                            pkg = subList.get(0).getPkgName();
                        }
                        if (PluginVersionChecker.isSupported(getActivity(), type, bean.getVersioncode())) {
                            GalleryActivity.startWithBackground(getActivity(), bean.getName(), pkg);
                        }
                        Analytics2.logEvent("background_" + bean.getName());
                        Analytics2.logEvent("background_" + bean.getName());
                    }
                }


                // After confirmation, an ad may be shown before the gallery opens.
                @Override
                public void onConfirm() {
                    runAfterAd(true, new DelayedAction(1) {
                        @Override
                        public void run() {
                            openAfterDownload();
                        }
                    });
                }

                @Override
                public void onResult(boolean success, boolean confirmed) {
                    super.onResult(success, confirmed);
                }
            });
        }
    }

    /**
     * A null result or missing frames counts as a failed load. Keys not in gifLoadedMap are
     * ignored and not counted. A key that had no cache gets its frames written into every matching
     * row at the same index, and the frames are cached on a background thread either way.
     */
    @Override
    public synchronized void onLoaded(GifLoadResult result) {
        if (result == null || result.getFrames() == null) {
            onGifLoadFailed(null);
            return;
        }
        final String key = result.getKey();
        if (gifLoadedMap.containsKey(key)) {
            boolean isNew = this.gifLoadedMap.get(key).booleanValue();
            final List list = result.getFrames();
            if (isNew) {
                for (int i = 0; i < flowItems.size(); i++) {
                    final ListItem listItem = flowItems.get(i);
                    if ((listItem instanceof GifItemBean) && key.equals(((GifItemBean) listItem).getKeyword())) {
                        flowItems.remove(i);
                        ((GifItemBean) listItem).setResults(list);
                        flowItems.add(i, listItem);
                    }
                }
            }
            ThreadPool.runOnNonUIThread(new Runnable() {
                @Override
                public void run() {
                    TenorCache.put(key, list);
                }
            });
            checkGifsDone();
        }
    }

    @Override
    public void onGifLoadFailed(Throwable error) {
        checkGifsDone();
    }

    /**
     * Counts successes and failures alike. For example, with three keywords the third response
     * sets gifsDone and triggers the pending flow refresh. When gifsDone is already true, later
     * responses change nothing.
     */
    private void checkGifsDone() {
        this.loadedGifCount++;
        if (this.loadedGifCount == this.gifLoadedMap.size() && !this.gifsDone) {
            this.gifsDone = true;
            refreshIfReadyIfNeeded();
        }
    }

    public boolean isInitFinished() {
        return initFinished;
    }

    /**
     * Ends startup at once without the timers of startEntranceAnimation; a flow deferred before
     * this call is replayed only by a later refresh.
     */
    public void finishStartup() {
        this.initFinished = true;
        this.startupPhase = false;
    }

    public void setActivity(EntranceActivity activity) {
        this.activity = activity;
    }

    /**
     * Asks once per install. The preference is cleared only when the permission is actually
     * missing, so a device that already had it would be asked later if it lost it.
     */
    public void requestStoragePermissionIfNeeded() {
        if (SaveCounter.getBoolean("storage_ask_pending", true)) {
            boolean need = OverlayPermissionDialog.needsPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (need) {
                SaveCounter.setBoolean("storage_ask_pending", false);
                OverlayPermissionDialog.requestPermission(this, 4008,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                Analytics2.logEvent("permission_mainpage",
                        "storage_dlg_show", String.valueOf(true));
            }
        }
    }

    /**
     * A granted storage permission removes the storage prompt. When the request did not come from
     * that prompt, the guard is reset so an overlay prompt can be added if overlay drawing is
     * still denied. The result is logged and storageRequested is cleared in every case.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 4008) {
            boolean hasStorage = false;
            // permissions and grantResults are parallel arrays; only the storage entry decides
            // hasStorage.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED &&
                            permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    hasStorage = true;
                }
            }
            if (hasStorage) {
                checkStoragePermission();
                if (!storageRequested) {
                    permissionItemAdded = false;
                    if (addPermissionItem(flowItems) && isDataReady()) {
                        refreshFlow();
                    }
                }
            }
            Analytics2.logEvent("permission_mainpage",
                    "storage_req_result", String.valueOf(hasStorage));
            storageRequested = false;
        }
    }

    /**
     * Request 4008 lands here when the storage request went through a dialog (storageFromDialog);
     * storage is then re-checked. Otherwise the return is treated as coming back from the overlay
     * settings and checked 1500 ms later.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4008) {
            overlayCheckPending = true;
            if (storageFromDialog) {
                boolean needStorage = checkStoragePermission();
                Analytics2.logEvent("permission_mainpage",
                        "storage_req_result", String.valueOf(!needStorage));
                storageFromDialog = false;
            } else {
                ThreadPool.removeUITaskCallbacks(overlayPermissionCheck);
                ThreadPool.runUITask(overlayPermissionCheck, 1500);
            }
        }
    }

    /**
     * Adds at most one prompt, asking for storage before overlay. The prompt is inserted at index
     * 4 only when the list has more than four items, yet the guard is set and true is returned
     * either way. For example, a four-item list gets no prompt and is not offered one again until
     * permissionItemAdded is reset.
     */
    private boolean addPermissionItem(List<ListItem> headItems) {
        if (headItems != null && !permissionItemAdded) {
            boolean needStorage = OverlayPermissionDialog.needsPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean needOverlay = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                needOverlay = !Settings.canDrawOverlays(getContext());
            }

            if (needStorage || needOverlay) {
                int type = 0;
                String content = "";
                if (needStorage) {
                    type = 1;
                    content = String.format(getString(R.string.nz),
                            getString(R.string.m1));
                } else {
                    type = 2;
                    content = String.format(getString(R.string.ny),
                            getString(R.string.m1));
                }
                PermissionItem permissionItem = new PermissionItem(type, content);
                if (headItems.size() > 4) {
                    headItems.add(4, permissionItem);
                }

                permissionItemAdded = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the first overlay prompt (type 2) and redraws only if one was found and the data is
     * ready.
     */
    private void removeOverlayPermissionItem() {
        List<ListItem> items = this.flowItems;
        if (items != null) {
            boolean removed = false;
            Iterator itemIterator = items.iterator();
            while (true) {
                if (itemIterator.hasNext()) {
                    ListItem item = (ListItem) itemIterator.next();
                    if ((item instanceof PermissionItem)
                                && ((PermissionItem) item).getType() == 2) {
                        itemIterator.remove();
                        removed = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (removed && isDataReady()) {
                refreshFlow();
            }
        }
    }

    /**
     * Returns true while storage is still missing and leaves the list untouched. Once it is
     * granted, the first storage prompt (type 1) is removed and the list redrawn when ready, and
     * false is returned.
     */
    private boolean checkStoragePermission() {
        if (flowItems == null) {
            return false;
        }
        boolean needStoragePermission = OverlayPermissionDialog
                .needsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (needStoragePermission) {
            return needStoragePermission;
        }
        boolean removed = false;
        Iterator itemIterator = flowItems.iterator();
        while (true) {
            if (itemIterator.hasNext()) {
                ListItem item = (ListItem) itemIterator.next();
                if ((item instanceof PermissionItem)
                            && ((PermissionItem) item).getType() == 1) {
                    itemIterator.remove();
                    removed = true;
                    break;
                }
            } else {
                break;
            }
        }
        if (removed && isDataReady()) {
            refreshFlow();
        }
        return needStoragePermission;
    }

    /**
     * Posted when another screen returns from an overlay request; the check runs 1000 ms later and
     * logs under the detail category.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkFloatWindowPermission(ActivityResultEvent event) {
        overlayCheckPending = true;
        floatWindowPending = true;
        ThreadPool.removeUITaskCallbacks(overlayPermissionCheck);
        ThreadPool.runUITask(overlayPermissionCheck, 1000);
    }
}
