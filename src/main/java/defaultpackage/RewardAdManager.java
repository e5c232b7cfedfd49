/*
 * Drives unlocking of store resources for one activity. startUnlock records the pending bean and
 * resource type and, for types 1, 3, 4 and 5, registers a billing listener and opens a purchase
 * dialog; purchase updates showing the resource or a subscription as owned hand the bean to the
 * RewardAdListener. A rewarded-video path (showRewardAd, a spinner with a ten-second timeout, a
 * fallback no-ad dialog) ends in onRewarded2, which also records the bean in the "unlocked" set.
 * Static checks walk nested beans by type code to decide whether anything is still locked and
 * offerable.
 */
package defaultpackage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ox.component.log.DLog;
import com.photolab.camera.R;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;
import com.zaldavex.photoeditorpro.svip.VipStatisticBean;
import com.rey.material.widget.ProgressView;

import java.util.List;

/**
 * 解锁奖励管理类（广告奖励、Purchase）
 */
public class RewardAdManager {
    /**
     * Pixel sizes converted from 206 by 152 dp once, when the class is initialised, using the
     * application context.
     */
    private static final int dialogWidth = DisplayUtils.dpToPx(AppContext.getContext(), 206.0F);
    private static final int dialogHeight = DisplayUtils.dpToPx(AppContext.getContext(), 152.0F);
    /**
     * Static, so shared by every instance: the removeCallbacksAndMessages(null) in onDestroy also
     * drops the timeout of any other live manager.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private Activity activity;
    private RewardAdListener listener;
    /**
     * Bean currently being unlocked; read by the purchase and reward callbacks and by both key
     * builders, so it must be set before those fire.
     */
    private StoreOnlineBean waitRewardBean;
    /**
     * Resource type code; 1, 3, 4 and 5 select the dialog image and how the purchase key is built.
     */
    private int resourceType;
    private RewardVideoLoader rewardedVideo;
    private ProgressDialog progressDialog;
    private ProgressView progressView;
    private boolean progressShowing = false;
    /**
     * Click statistics taken from the tapped view's tag and reported when a purchase finishes.
     */
    private VipStatisticBean statisticBean;

    public RewardAdManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Records the bean and type without logging or opening a dialog, so later reward or purchase
     * callbacks act on it.
     */
    public void setPendingBean(StoreOnlineBean bean, int resourceType) {
        this.waitRewardBean = bean;
        this.resourceType = resourceType;
    }

    public void startUnlock(StoreOnlineBean bean, int resourceType, View view) {
        this.waitRewardBean = bean;
        this.resourceType = resourceType;
        Analytics2.logEvent("reward_get_click", new String[]{"resource",
                waitRewardBean == null ? null : waitRewardBean.getName()});
        // Cleared first so statistics from an earlier click are not reported for this unlock.
        statisticBean = null;
        // The VipStatisticBean in the tag is changed in place, so the view keeps this bean's name
        // and type name afterwards.
        if (view != null && view.getTag() != null && view.getTag() instanceof VipStatisticBean) {
            statisticBean = (VipStatisticBean) view.getTag();
            statisticBean.setName(bean.getName());
            statisticBean.setType(BeanChecker.getTypeName(resourceType));
        }
        // Type 3 shows the preview image and types 5, 1 and 4 the banner; any other type opens no
        // dialog and registers no listener, but still logs the clicks below.
        if (resourceType == 3) {
            BillingManager.getInstance().addListener(purchaseListener);
            VipManager.getInstance().showPurchaseDialog(activity, getUnlockKey(), bean.getName(), bean.getPreview(), statisticBean);
        } else if (resourceType == 5) {
            BillingManager.getInstance().addListener(purchaseListener);
            VipManager.getInstance().showPurchaseDialog(activity, getUnlockKey(), bean.getName(), bean.getBanner(), statisticBean);
        } else if (resourceType == 1) {
            BillingManager.getInstance().addListener(purchaseListener);
            VipManager.getInstance().showPurchaseDialog(activity, getUnlockKey(), bean.getName(), bean.getBanner(), statisticBean);
        } else if (resourceType == 4) {
            BillingManager.getInstance().addListener(purchaseListener);
            VipManager.getInstance().showPurchaseDialog(activity, getUnlockKey(), bean.getName(), bean.getBanner(), statisticBean);
        }
        Analytics2.logEvent("svip_lock_resource", "click", BeanChecker.getTypeName(resourceType));
        Analytics2.logEvent("svip_lock_resource", "clickName", bean.getName());
    }

    public void onStart() {

    }

    public void onStop() {

    }

    /**
     * Needs a loader: without one nothing happens, not even the hand-over. The loader is reloaded
     * before the bean checks so the next ad starts loading even when no bean is pending.
     */
    private void onRewarded2() {
        if (rewardedVideo == null) {
            DLog.v("reward", "onReward, mAdmobRewardedVideo is null");
            return;
        }
        rewardedVideo.reload(activity);

        if (waitRewardBean == null) {
            DLog.v("reward", "onReward, mWaitRewardBean is null");
            return;
        }

        if (listener != null) {
            listener.onBeanSelected(waitRewardBean);
        } else {
            DLog.v("reward", "onReward, mListener is null");
        }

        // Runs even when no listener is set, so the bean is recorded as unlocked whether or not
        // anyone applied it.
        markUsed(waitRewardBean);
    }

    /**
     * Types 3 and 5 build the key from the package name, types 1 and 4 from the bean name; null
     * when no bean is pending or the type is any other value.
     */
    private String getPurchaseKey() {
        String skuKey = null;
        if (waitRewardBean != null) {
            if (resourceType == 3) {
                skuKey = ResourceKeyBuilder.buildPurchaseKey(waitRewardBean.getPkgName(), resourceType);
            } else if (resourceType == 5) {
                skuKey = ResourceKeyBuilder.buildPurchaseKey(waitRewardBean.getPkgName(), resourceType);
            } else if (resourceType == 1) {
                skuKey = ResourceKeyBuilder.buildPurchaseKey(waitRewardBean.getName(), resourceType);
            } else if (resourceType == 4) {
                skuKey = ResourceKeyBuilder.buildPurchaseKey(waitRewardBean.getName(), resourceType);
            }
        }

        return skuKey;
    }

    /**
     * Unlike the purchase key, always built from the bean name, for every type.
     */
    private String getUnlockKey() {
        return waitRewardBean == null ? null : ResourceKeyBuilder.buildUnlockKey(waitRewardBean.getName(),
                resourceType);
    }

    /**
     * Unlike onRewarded2, hands over the bean without reloading an ad or adding it to the unlocked
     * set.
     */
    private void notifyPurchased() {
        if (waitRewardBean == null) {
            DLog.v("reward", "onPurchased, mWaitRewardBean is null");
            return;
        }

        if (listener != null) {
            listener.onBeanSelected(waitRewardBean);
        }
    }

    /**
     * Three states: while loading, a spinner waits; when loaded, rewardListener is attached and
     * the ad shown; otherwise the spinner stays up until the ten-second timeout shows the no-ad
     * dialog.
     */
    public void showRewardAd() {
        if (rewardedVideo == null) {
            onStop();
        }

        // No listener is attached in this branch, so a retry from onRewardedVideoAdLoaded happens
        // only if rewardListener was attached earlier; otherwise the timeout decides.
        if (rewardedVideo.isLoading()) {
            // CN: 视频加载中
            showProgress();
        } else if (rewardedVideo.isLoaded()) {
            // CN: 视频已经加载好，可以播放
            rewardedVideo.setAdListener(rewardListener);
            rewardedVideo.show();
            // Also cancels any pending timeout so the no-ad dialog does not appear over the
            // playing ad.
            hideProgress();
        } else {
            showProgress();
            onStop();
        }
    }

    /**
     * Both dialogs grant the reward through onRewarded2 on confirmation; cancelling the download
     * dialog grants nothing.
     */
    private void showNoAdDialog() {
        hideProgress();

        // A true result means that dialog was shown and owns the outcome, so the fallback custom
        // dialog is skipped.
        if(DownloadDialogLauncher.tryShow(activity, false, new DownloadDialogLauncher.Callback() {
            @Override
            public void onComplete() {
                onRewarded2();
            }

            @Override
            public void onCancel() {
            }
        })){
            return;
        }
        CustomDialog.Builder builder =
                new CustomDialog.Builder(activity, R.layout
                        .giftbox_noad);
        builder.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRewarded2();
            }
        });
        builder.setPositiveText(AppContext.getContext().getString(R.string.get));
        builder.show();

    }

    /**
     * Marks the spinner as wanted; returning early when it is already showing keeps a second
     * timeout from being posted.
     */
    private void showProgress() {
        progressShowing = true;
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        // The dialog and its ProgressView are built once and reused, so progressView is set only
        // in this branch and later calls rely on it.
        if (progressDialog == null) {
            View view = activity.getLayoutInflater().inflate(R.layout.dialog_progress, null, false);
            progressView = (ProgressView) view.findViewById(R.id.save_progress);
            progressDialog = new ProgressDialog(activity, ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            // Full-width, wrap-height, centred params applied together with the inflated layout
            // after show().
            WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.gravity = Gravity.CENTER;
            progressDialog.show();
            progressDialog.setContentView(view, attributes);
            // Any dismissal, including a user cancel with back, cancels the pending timeout.
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mainHandler.removeCallbacks(timeoutRunnable);
                }
            });
        } else {
            progressDialog.show();
        }

        progressView.start();

        // 10000 ms: if no ad is ready within ten seconds, timeoutRunnable switches to the no-ad
        // dialog.
        mainHandler.postDelayed(timeoutRunnable, 10000);
    }

    private void hideProgress() {
        progressShowing = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressView.stop();
        }
        // Removed even when the dialog is not showing, so a timeout posted earlier cannot fire
        // after hiding.
        mainHandler.removeCallbacks(timeoutRunnable);
    }

    /**
     * Acts only if the spinner is still up, so a user who already dismissed it gets no no-ad
     * dialog.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                showNoAdDialog();
            }
        }
    };

    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    /**
     * Pause and resume are forwarded to the loader only when one exists, passing the activity.
     */
    public void onPause() {
        if (rewardedVideo != null) {
            rewardedVideo.pause(activity);
        }
    }

    public void onResume() {
        if (rewardedVideo != null) {
            rewardedVideo.resume(activity);
        }
    }

    /**
     * Final call for this manager: unregisters the billing listener, releases the loader, clears
     * the shared handler and drops the activity and listener, so the instance should not be used
     * afterwards.
     */
    public void onDestroy() {
        BillingManager.getInstance().removeListener(purchaseListener);
        if (rewardedVideo != null) {
            rewardedVideo.destroy(activity);
        }

        if (progressView != null) {
            progressView.stop();
        }

        mainHandler.removeCallbacksAndMessages(null);
        listener = null;
        activity = null;
        statisticBean = null;
    }

    private BillingListener purchaseListener = new BillingListener() {
        @Override
        public void onPurchasesUpdated(List<Purchase> purchase) {
            super.onPurchasesUpdated(purchase);
            // Any one of three facts counts as owning: the unlock key, the purchase key or an
            // active subscription; a subscription alone hands over the pending bean on any
            // purchase update.
            if (BillingManager.getInstance().isPurchased(getUnlockKey())
                    || BillingManager.getInstance().isPurchased(getPurchaseKey())
                    || PurchaseState.getInstance().isSubscribed()) {
                notifyPurchased();
            }
        }

        @Override
        public void onPurchaseFinished(int result) {
            super.onPurchaseFinished(result);
            String postfix = null;
            // Result 0 counts as success; any other code is also logged on its own. Example:
            // entrance "home" and button "pro" report "home_pro", while an empty button reports
            // "home".
            if (result == 0) {
                postfix = "buy_success";
            } else {
                postfix = "buy_fail";
                Analytics2.logEvent("svip_dialog", "buy_fail", result + "");
            }
            // Per-resource details are logged only when the click supplied a VipStatisticBean.
            if (statisticBean != null && !TextUtils.isEmpty(postfix)) {
                Analytics2.logEvent("svip_dialog", postfix + "_mame", statisticBean.getName());
                Analytics2.logEvent("svip_dialog", postfix + "_type", statisticBean.getType());
                Analytics2.logEvent("svip_dialog", postfix + "_entrance", statisticBean.getEntrance()
                        + (TextUtils.isEmpty(statisticBean.getButton()) ? "" : "_" + statisticBean.getButton()));

            }
        }
    };

    private RewardedVideoAdListener rewardListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            // Only a user still waiting on the spinner gets the retry: dismissing it also cancels
            // the timeout through the dismiss listener, and showRewardAd now finds the ad loaded.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                showRewardAd();
            }
            Analytics2.logEvent("reward" + Analytics2.SUFFIX_LOADED, new String[]{"resource",
                    waitRewardBean == null ? null : waitRewardBean.getName()});
        }

        @Override
        public void onRewardedVideoAdOpened() {

        }

        @Override
        public void onRewardedVideoStarted() {
            Analytics2.logEvent("reward" + Analytics2.SUFFIX_STARTED, new String[]{"resource",
                    waitRewardBean == null ? null : waitRewardBean.getName()});
        }

        @Override
        public void onRewardedVideoAdClosed() {

        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            Analytics2.logEvent("reward_reward", new String[]{"resource",
                    waitRewardBean == null ? null : waitRewardBean.getName()});
            // The bean is handed over and marked used as soon as the reward is earned, independent
            // of the ad closing.
            onRewarded2();

        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            Analytics2.logEvent("reward" + Analytics2.SUFFIX_LEFT_APP, new String[]{"resource",
                    waitRewardBean == null ? null : waitRewardBean.getName()});
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            // A waiting user sees the no-ad dialog at once instead of after the ten-second
            // timeout.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                showNoAdDialog();
            }
            Analytics2.logEvent(Analytics2.EVENT_AD_LOAD_FAILED, new String[]{"reward", String.valueOf(i)});
        }
    };

    /**
     * Picks the key by the resource type the online repository reports, or the local one when that
     * is 0: type 1 stores the id, type 4 the name, any other type the package name. Example:
     * online 0 and local 3 store getPkgName().
     */
    public static void markUsed(StoreOnlineBean bean) {
        int remoteResult = OnlineStoreRepository.getInstance().getResourceType(bean);
        if (remoteResult == 0) {
            remoteResult = LocalStoreRepository.getInstance().getResourceType(bean);
        }
        SaveCounter.addToStringSet("unlocked", remoteResult == 1 ? bean.getId() : remoteResult == 4 ? bean
                .getName() : bean.getPkgName());
    }

    /**
     * Like isAvailable, but also checks subscription and purchase state
     */
    public static boolean canShowReward(StoreOnlineBean bean, int resType) {
        // Subscribers are never offered a reward; otherwise it also requires that neither the
        // purchase key nor the unlock key has been bought.
        return PurchaseState.getInstance().isSubscribed() ? false : checkAvailable(bean, resType, true);
    }

    /**
     * Checks only the bean tree and the "unlocked" set, ignoring subscription and purchases.
     */
    public static boolean isAvailable(StoreOnlineBean bean, int resType) {
        return checkAvailable(bean, resType, false);
    }

    /**
     * Dispatches on the bean's own type code 0 to 3; null or any other code is not available.
     */
    private static boolean checkAvailable(StoreOnlineBean bean, int resType, boolean checkPurchaseExist) {
        if (bean == null) {
            return false;
        }

        switch (bean.getType()) {
            case 0:
                return checkGroupAvailable(bean, resType, checkPurchaseExist);
            case 1:
                return checkSetAvailable(bean, resType, checkPurchaseExist);
            case 2:
                return checkItemAvailable(bean, resType, checkPurchaseExist);
            case 3:
                return checkCategoryAvailable(bean, resType, checkPurchaseExist);
            default:
                return false;
        }
    }

    /**
     * A child named filter, sticker, template or background sets the type to 1, 3, 5 or 4; any
     * other name keeps the value from the previous child, e.g. children sticker then other both
     * use 3. The first available set returns true.
     */
    private static boolean checkGroupAvailable(StoreOnlineBean groupBean, int resType, boolean
            checkPurchaseExist) {
        if (groupBean != null && groupBean.getChildModules() != null && groupBean.getType() ==
                0) {
            for (StoreOnlineBean setBean : groupBean.getChildModules()) {
                if (TextUtils.equals("filter", setBean.getName())) {
                    resType = 1;
                } else if (TextUtils.equals("sticker", setBean.getName
                        ())) {
                    resType = 3;
                } else if (TextUtils.equals("template", setBean.getName
                        ())) {
                    resType = 5;
                } else if (TextUtils.equals("background", setBean.getName
                        ())) {
                    resType = 4;
                }
                if (checkSetAvailable(setBean, resType, checkPurchaseExist)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True as soon as one child item is available; a bean whose own type is not 1 is rejected.
     */
    private static boolean checkSetAvailable(StoreOnlineBean setBean, int resType, boolean
            checkPurchaseExist) {
        if (setBean != null && setBean.getChildModules() != null && setBean.getType() ==
                1) {
            for (StoreOnlineBean itemBean : setBean.getChildModules()) {
                if (checkItemAvailable(itemBean, resType, checkPurchaseExist)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Types 1 and 4 test the item itself against the unlocked set, by id and by name; types 3 and
     * 5 descend into child categories; any other type gives false.
     */
    private static boolean checkItemAvailable(StoreOnlineBean bean, int resType, boolean
            checkPurchaseExist) {
        if (bean != null && bean.getType() == 2) {
            switch (resType) {
                case 1:
                    return bean.isBuy() &&
                            !SaveCounter.getStringSet("unlocked").contains(bean.getId())
                            && isUnlockFree(checkPurchaseExist, bean, resType);
                case 3:
                case 5:
                    if (bean.getChildModules() == null) {
                        return false;
                    }
                    for (StoreOnlineBean o : bean.getChildModules()) {
                        if (checkCategoryAvailable(o, resType, checkPurchaseExist)) {
                            return true;
                        }
                    }
                    return false;
                case 4:
                    return bean.isBuy() &&
                            !SaveCounter.getStringSet("unlocked").contains(bean.getName())
                            && isUnlockFree(checkPurchaseExist, bean, resType);
            }
        }

        return false;
    }

    /**
     * Types 1 and 4 resolve the category bean by category id, local repository first and online as
     * fallback, and check purchases by that bean's name; type 1 tests the unlocked set by category
     * id, type 4 by the resolved name. Types 3 and 5 test the bean directly by package name.
     */
    private static boolean checkCategoryAvailable(StoreOnlineBean bean, int resType, boolean
            checkPurchaseExist) {
        if (bean != null && bean.getType() == 3) {
            switch (resType) {
                case 1:
                    if (bean.isBuy() && !SaveCounter.getStringSet("unlocked").contains(bean
                            .getCategoryId())) {
                        StoreOnlineBean categoryBean = LocalStoreRepository.getInstance().findByCategoryId
                                (bean.getCategoryId());
                        if (categoryBean == null) {
                            categoryBean = OnlineStoreRepository.getInstance().findByCategoryId(bean.getCategoryId());
                        }
                        if (categoryBean != null && isUnlockFree(checkPurchaseExist, categoryBean,
                                resType)) {
                            return true;
                        }
                    }
                    break;
                case 3:
                case 5:
                    // purchase key is built from the package name, unlock key from the name
                    return bean.isBuy() && !SaveCounter.getStringSet("unlocked").contains(bean
                            .getPkgName()) && (!checkPurchaseExist
                            || (!PurchaseState.getInstance().isSubscribed()
                            && !BillingManager.getInstance().isPurchased(ResourceKeyBuilder.buildPurchaseKey(bean.getPkgName(), resType))
                            && !BillingManager.getInstance().isPurchased(ResourceKeyBuilder.buildUnlockKey(bean.getName(), resType))));

                case 4:
                    StoreOnlineBean categoryBean = LocalStoreRepository.getInstance().findByCategoryId
                            (bean.getCategoryId());
                    if (categoryBean == null) {
                        categoryBean = OnlineStoreRepository.getInstance().findByCategoryId(bean.getCategoryId());
                    }
                    if (categoryBean != null && bean.isBuy()&& !SaveCounter.getStringSet("unlocked")
                            .contains(categoryBean.getName()) && isUnlockFree(checkPurchaseExist, categoryBean, resType)) {
                        return true;
                    }
                    break;
            }

        }
        return false;
    }


    /**
     * Without the purchase check this is always true; with it, it requires no subscription and
     * neither key, both built from the bean name, to be bought.
     */
    private static boolean isUnlockFree(boolean checkPurchaseExist, StoreOnlineBean bean, int
            resType) {
        return !checkPurchaseExist
                || (!PurchaseState.getInstance().isSubscribed() && !BillingManager.getInstance().isPurchased
                (ResourceKeyBuilder.buildPurchaseKey(bean.getName(), resType)) && !BillingManager
                .getInstance().isPurchased(ResourceKeyBuilder.buildUnlockKey(bean.getName(), resType)));
    }


    /**
     * Receives the pending bean after a reward or an owning purchase update.
     */
    public interface RewardAdListener {
        void onBeanSelected(StoreOnlineBean bean);
    }
}
