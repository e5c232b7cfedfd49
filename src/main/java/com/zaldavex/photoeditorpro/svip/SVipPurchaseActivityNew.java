/*
 * Shows a plan picker for a monthly subscription, a yearly subscription or a lifetime in-app
 * product, starts billing for the chosen plan and reacts to billing updates. start puts the
 * options into intent extras and keeps the caller's callback in a static field. onCreate binds
 * views, reads the extras and owned products in readIntent, then fills prices and the banner strip
 * in refreshUi. Plan rows take two taps, one to select and one to buy, while the continue button
 * buys the selected plan. When the listener sees an owned plan it hands off to
 * SVipPurchaseActivity.start2 and finishes; onDestroy removes the listener and closes any callback
 * still pending.
 */
package com.zaldavex.photoeditorpro.svip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ox.component.utils.thread.ThreadPool;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.app.XActivity;
import com.zaldavex.photoeditorpro.svip.view.AutoPollRecyclerView;

import defaultpackage.AppContext;
import defaultpackage.Analytics2;
import defaultpackage.BannerAdapter;
import defaultpackage.BillingListener;
import defaultpackage.BillingManager;
import defaultpackage.BillingPurchaser;
import defaultpackage.DisplayUtils;
import defaultpackage.EventBusHolder;
import defaultpackage.ImageLoader2;
import defaultpackage.Purchase;
import defaultpackage.PurchaseState;
import defaultpackage.RemoteConfig;
import defaultpackage.SaveCounter;
import defaultpackage.SpaceItemDecoration;
import defaultpackage.SvipCloseEvent;
import org.greenrobot.eventbus.Subscribe;
import defaultpackage.VipManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * S VIP purchase.
 */
public class SVipPurchaseActivityNew extends XActivity {
    /**
     * Intent extra keys written by start and read by readIntent; onNewIntent rereads only the
     * purchase-animation key.
     */
    private static final String EXTRA_SHOULD_SHOW_DETENTION = "EXTRA_SHOULD_SHOW_DETENTION";
    private static final String EXTRA_IS_FROM_DETENTION = "EXTRA_IS_FROM_DETENTION";
    private static final String EXTRA_STATISTICS_ENTRNCE = "EXTRA_STATISTICS_ENTRNCE";
    private static final String EXTRA_CHECK_FOR_PURCHASE_ANIM = "EXTRA_CHECK_FOR_PURCHASE_ANIM";
    private static final String EXTRA_BANNER_TYPE = "EXTRA_BANNER_TYPE";
    /**
     * Preference key set to true every time readIntent runs and read back by isSvipPageEntered.
     */
    public static final String SP_KEY_ENTER_SVIP_PAGE_BEFORE = "SP_KEY_ENTER_SVIP_PAGE_BEFORE";
    /**
     * Kept static instead of in the intent, so the callback is never parceled. start replaces it,
     * showDetentionIfNeeded hands it to the detention page and clears it, and onDestroy calls
     * onClose on whatever is left.
     */
    private static VipManager.PurchaseCallback pendingCallback;

    private boolean shouldShowDetention;
    private boolean fromDetention;
    private String statisticsEntrance;
    private boolean checkPurchaseAnim;
    private BillingPurchaser purchaser;
    /**
     * True when the page was opened from the detention page or when VipManager has detention
     * enabled. It selects the second set of product ids in the purchase methods, the second set of
     * price strings in refreshUi and the detention prefix in click events.
     */
    private boolean detentionMode;

    @Bind(R.id.om)
    ImageView mTopBg;

    @Bind(R.id.oy)
    ImageView mLifeTimeRadio;
    @Bind(R.id.or)
    ImageView mMonthRadio;
    @Bind(R.id.ot)
    ImageView mYearRadio;

    @Bind(R.id.os)
    RelativeLayout mYearContent;
    @Bind(R.id.oq)
    RelativeLayout mMonthContent;
    @Bind(R.id.ox)
    RelativeLayout mLifeTimeContent;

    @Bind(R.id.oe)
    ImageView mPromotionView;

    @Bind(R.id.o3)
    TextView mMonthlyText;
    @Bind(R.id.o7)
    TextView mYearlyText;
    @Bind(R.id.ow)
    TextView mYearlyTotalText;
    @Bind(R.id.ou)
    TextView mYearlyTipsText;
    @Bind(R.id.oz)
    TextView mLifeTimeText;

    @Bind(R.id.p0)
    Button mContinueBtn;

    /**
     * Ownership per plan, taken first from BillingManager in readIntent and then from each
     * purchase update. The three purchase methods check these flags before launching billing.
     */
    private boolean hasMonthly, hasYearly, hasLifetime;

    private final int PLAN_MONTHLY = 0, PLAN_YEARLY = 1, PLAN_LIFETIME = 2;
    /**
     * Starts on the yearly plan, so the first tap on the yearly row buys at once, while the other
     * rows first need a selecting tap. selectPlan is not run at startup, so the radios show
     * whatever the layout draws until a row is tapped.
     */
    private int selectedPlan = PLAN_YEARLY;

    /***
     *  banner类型
     * **/
    public int bannerType = 0;

    /**
     * 打开购买页
     *
     * @param shouldShowDetention ：是否需要打开detention页
     * @param fromDetention       ：购买页是否来自与detention页
     * @param statisticsEntrance  ：统计入口
     * @param callback            ：detention callback
     * @param checkPurchaseAnim   ：是否检查购买动画
     */
    public static void start(boolean shouldShowDetention, boolean fromDetention, String statisticsEntrance,
                             VipManager.PurchaseCallback callback, boolean checkPurchaseAnim, int bannerType) {
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, so this can be called with the application context from
        // anywhere.
        Intent intent = new Intent(AppContext.getContext(), SVipPurchaseActivityNew.class);
        intent.putExtra(EXTRA_SHOULD_SHOW_DETENTION, shouldShowDetention);
        intent.putExtra(EXTRA_IS_FROM_DETENTION, fromDetention);
        intent.putExtra(EXTRA_STATISTICS_ENTRNCE, statisticsEntrance);
        intent.putExtra(EXTRA_CHECK_FOR_PURCHASE_ANIM, checkPurchaseAnim);
        intent.putExtra(EXTRA_BANNER_TYPE, bannerType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
        pendingCallback = callback;
    }

    /**
     * True once any instance of this page has run readIntent, because this class only ever writes
     * true to the key.
     */
    public static boolean isSvipPageEntered(){
        return SaveCounter.getBoolean(SP_KEY_ENTER_SVIP_PAGE_BEFORE, false);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aq);
        ButterKnife.bind(this);

        // Clears the unseen flag the first time a non-subscriber opens the page; nothing is
        // written when the flag is already false or the user is subscribed.
        if (!PurchaseState.getInstance().isSubscribed() && SaveCounter.getBoolean("svip_page_unseen", true)) {
            SaveCounter.setBoolean("svip_page_unseen", false);
        }

        // refreshUi writes bound views and reads detentionMode, so it must come after both
        // ButterKnife.bind and readIntent.
        readIntent();
        refreshUi();
        animatePromotion();
        Analytics2.logEvent("svip_activity", "show", statisticsEntrance);
        Analytics2.logEvent("svip_activity", "type", "1");

        // Registration lets a SvipCloseEvent finish this page; onDestroy undoes it.
        EventBusHolder.getInstance().register(this);
    }

    private void animatePromotion() {
        // Slides the promotion image to its laid-out position over 500 ms after a 200 ms delay; it
        // only moves if the layout starts it at a nonzero translationX.
        if (mPromotionView != null) {
            mPromotionView.animate().translationX(0).setDuration(500).setStartDelay(200).start();
        }
    }

    private void readIntent() {
        final Intent intent = getIntent();
        // With no intent, every option keeps its default: false flags, a null entrance and banner
        // type 0.
        if (intent != null) {
            shouldShowDetention = intent.getBooleanExtra(EXTRA_SHOULD_SHOW_DETENTION, false);
            fromDetention = intent.getBooleanExtra(EXTRA_IS_FROM_DETENTION, false);
            statisticsEntrance = intent.getStringExtra(EXTRA_STATISTICS_ENTRNCE);
            checkPurchaseAnim = intent.getBooleanExtra(EXTRA_CHECK_FOR_PURCHASE_ANIM, false);
            bannerType = intent.getIntExtra(EXTRA_BANNER_TYPE, 0);
        }

        detentionMode = fromDetention || VipManager.getInstance().isDetentionEnabled();

        // The listener added here is removed in onDestroy. The purchaser is fetched once and
        // shared by all three purchase methods.
        BillingManager.getInstance().addListener(purchaseCallback);
        purchaser = BillingManager.getInstance().getPurchaser();

        // Each plan counts as owned when either of its two product ids is purchased, whatever the
        // detentionMode.
        hasMonthly = BillingManager.getInstance().isPurchased("com.zaldavex.photoeditorpro.monthly0.2.v1")
                || BillingManager.getInstance().isPurchased("com.zaldavex.photoeditorpro.monthly.v1");
        hasYearly = BillingManager.getInstance().isPurchased("com.zaldavex.photoeditorpro.yearly0.7.v1")
                || BillingManager.getInstance().isPurchased("com.zaldavex.photoeditorpro.yearly.v1");
        hasLifetime = BillingManager.getInstance().isPurchased("com.zaldavex.photoeditorpro.lifetime")
                || BillingManager.getInstance().isPurchased("com.zaldavex.photoeditorpro.lifetime0.2");

        // When either subscription is owned, lifetime ownership is dropped from the starting
        // state, which is also the before state the purchase listener compares against.
        if (hasMonthly || hasYearly) {
            hasLifetime = false;
        }

        SaveCounter.setBoolean(SP_KEY_ENTER_SVIP_PAGE_BEFORE, true);
    }

    private void refreshUi() {
        // Both branches use the same five format templates and differ only in the price string
        // inserted into each one.
        if (detentionMode) {
            mMonthlyText.setText(String.format( getResources().getString(R.string.k5), getResources().getString(R.string.ln)));
            mYearlyText.setText(String.format( getResources().getString(R.string.k6), getResources().getString(R.string.le)));
            mYearlyTotalText.setText(String.format(getResources().getString(R.string.k8), getResources().getString(R.string.lh)));
            mYearlyTipsText.setText(String.format(getResources().getString(R.string.k7), getResources().getString(R.string.og)));
            mLifeTimeText.setText(String.format( getResources().getString(R.string.k4), getResources().getString(R.string.ll)));
        } else {
            mMonthlyText.setText(String.format( getResources().getString(R.string.k5), getResources().getString(R.string.lo)));
            mYearlyText.setText(String.format( getResources().getString(R.string.k6), getResources().getString(R.string.lf)));
            mYearlyTotalText.setText(String.format(getResources().getString(R.string.k8), getResources().getString(R.string.lg)));
            mYearlyTipsText.setText(String.format(getResources().getString(R.string.k7),getResources().getString(R.string.oh)));
            mLifeTimeText.setText(String.format( getResources().getString(R.string.k4), getResources().getString(R.string.lm)));
        }

        // Remote config key "2001" may supply a top banner image URL; when it is empty, the
        // layout's image stays.
        String bannerUrl = RemoteConfig.getInstance().getString("2001");
        if (!TextUtils.isEmpty(bannerUrl)) {
            ImageLoader2.load(this, bannerUrl, 0, mTopBg);
        }

        // Key "2002" holds banner entries separated by "|", which is escaped because split takes a
        // regex; "a|b|c" gives three entries. With no value, five placeholder entries "0" to "4"
        // are used instead.
        String bannerList = RemoteConfig.getInstance().getString("2002");

        ArrayList<String> data = new ArrayList<>();

        if(!TextUtils.isEmpty(bannerList)){
            String[] bannerStrs = bannerList.split("\\|");
            for (String bs : bannerStrs){
                data.add(bs);
            }
        }else {
            for (int i = 0; i<= 4; i++){
                data.add(i +"");
            }
        }


        // This is false only when the config value is non-empty but splits to nothing, such as
        // "|", because split drops trailing empty strings. The banner strip is then left without
        // an adapter.
        if (data.size()>0){
            AutoPollRecyclerView mRecyclerView = (AutoPollRecyclerView) findViewById(R.id.op);
            BannerAdapter adapter = new BannerAdapter(this, data);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dpToPx(this, 16)));
            mRecyclerView.setAdapter(adapter);

            // Auto-scrolling starts only when the items cannot all fit. With a 1080 px screen and
            // 300 px per item including the 16 dp gap, 1080 / 300 = 3.6, so five items scroll
            // while three would not.
            int screenWidth = DisplayUtils.getScreenWidth(this);
            float itemTotalWidth =  getResources().getDimensionPixelOffset(R.dimen.h5) + DisplayUtils.dpToPx(this, 16);
            if (data.size() > screenWidth/itemTotalWidth){
                mRecyclerView.startPolling();
            }
        }
    }

    /**
     * A tap on an unselected plan row selects it and logs "first"; a tap on the already selected
     * row starts its purchase and logs "second". Each event label joins the plan, the detention
     * prefix, a fixed 1 and the entrance.
     */
    @OnClick({R.id.oe, R.id.oo, R.id.oq, R.id.os, R.id.ox, R.id.p0})
    void OnClick(View view) {
        switch (view.getId()) {
            // 月度
            case R.id.oq:
                if (selectedPlan == PLAN_MONTHLY) {
                    purchaseMonthly();
                    Analytics2.logEvent("svip_activity", "click", (detentionMode ? "monthly_detention_" : "monthly_") + "second_" + 1 + "_" + statisticsEntrance);
                } else {
                    selectedPlan = PLAN_MONTHLY;
                    selectPlan(selectedPlan);
                    Analytics2.logEvent("svip_activity", "click", (detentionMode ? "monthly_detention_" : "monthly_") + "first_" + 1 + "_" + statisticsEntrance);
                }
                break;
            // 年度
            case R.id.os:
                if (selectedPlan == PLAN_YEARLY) {
                    purchaseYearly();
                    Analytics2.logEvent("svip_activity", "click", (detentionMode ? "annual_detention_" : "annual_") + "second_" + 1 + "_" + statisticsEntrance);
                } else {
                    selectedPlan = PLAN_YEARLY;
                    selectPlan(selectedPlan);
                    Analytics2.logEvent("svip_activity", "click", (detentionMode ? "annual_detention_" : "annual_") + "first_" + 1 + "_" + statisticsEntrance);
                }
                break;
            // 终身
            case R.id.ox:
                if (selectedPlan == PLAN_LIFETIME) {
                    purchaseLifetime();
                    Analytics2.logEvent("svip_activity", "click", (detentionMode ? "lifetime_detention_" : "lifetime_" ) + "second_" + 1 + "_" + statisticsEntrance);
                } else {
                    selectedPlan = PLAN_LIFETIME;
                    selectPlan(selectedPlan);
                    Analytics2.logEvent("svip_activity", "click", (detentionMode ? "lifetime_detention_" : "lifetime_" ) + "first_" + 1 + "_" + statisticsEntrance);
                }
                break;
              // 关闭按钮
            case R.id.oo:
                // The page finishes first, and showDetentionIfNeeded launches the detention page,
                // if any, 200 ms later.
                finish();
                showDetentionIfNeeded();
                Analytics2.logEvent("svip_activity", "click", "close_1_" + statisticsEntrance);
                break;
            // 继续按钮
            case R.id.p0:
                // Buys whichever plan was last selected, or yearly when no row was tapped. The
                // continue event is logged even when the purchase method declines because a
                // subscription is already owned.
                if (selectedPlan == PLAN_LIFETIME) {
                    purchaseLifetime();
                } else if (selectedPlan == PLAN_YEARLY) {
                    purchaseYearly();
                } else if (selectedPlan == PLAN_MONTHLY) {
                    purchaseMonthly();
                }
                Analytics2.logEvent("svip_activity", "click", "continue__" + statisticsEntrance);
                break;
            // 促销按钮
            case R.id.oe:
                // The promotion image only records the click and starts no purchase.
                Analytics2.logEvent("svip_activity", "click", "limit_free_1_" + statisticsEntrance);
                break;
        }
    }
    /**
     * Skipped when either subscription is owned; otherwise launches a "subs" purchase of the
     * monthly product for the current mode.
     */
    private void purchaseMonthly() {
        if (!hasYearly && !hasMonthly) {
            purchaser.purchase(this, detentionMode ? "com.zaldavex.photoeditorpro.monthly0.2.v1" : "com.zaldavex.photoeditorpro.monthly.v1", "subs");
        }
    }

    /**
     * When monthly is owned, its owned id goes into the old product list passed along with the
     * yearly id, and an upgrade init event is logged. The standard monthly id is preferred when
     * both are owned; without monthly the list stays null.
     */
    private void purchaseYearly() {
        if (!hasYearly) {
            ArrayList<String> oldSku = null;
            if (hasMonthly) {
                oldSku = new ArrayList<>();
                if (BillingManager.getInstance().isPurchased("com.zaldavex.photoeditorpro.monthly.v1")) {
                    oldSku.add("com.zaldavex.photoeditorpro.monthly.v1");
                } else if (BillingManager.getInstance().isPurchased("com.zaldavex.photoeditorpro.monthly0.2.v1")) {
                    oldSku.add("com.zaldavex.photoeditorpro.monthly0.2.v1");
                }
                Analytics2.logEvent("svip_activity", "svip_upgrade", "init");
            }
            purchaser.purchase(this, detentionMode ? "com.zaldavex.photoeditorpro.yearly0.7.v1" : "com.zaldavex.photoeditorpro.yearly.v1", oldSku, "subs");
        }
    }

    /**
     * Buys the lifetime product as a one-time "inapp" item, and only while no subscription is
     * owned.
     */
    private void purchaseLifetime() {
        if (!hasYearly && !hasMonthly) {
            purchaser.purchase(this, detentionMode ? "com.zaldavex.photoeditorpro.lifetime0.2" : "com.zaldavex.photoeditorpro.lifetime", "inapp");
        }
    }

    /**
     * Runs only for a page opened with shouldShowDetention for a user who is not subscribed. The
     * callback is taken out of the static field before the delayed start, so onDestroy no longer
     * calls onClose on it and the detention page receives it instead.
     */
    private void showDetentionIfNeeded() {
        if (shouldShowDetention && !PurchaseState.getInstance().isSubscribed()) {
            final VipManager.PurchaseCallback callback = pendingCallback;
            pendingCallback = null;

            ThreadPool.runUITask(new Runnable() {
                @Override
                public void run() {
                    SVipDetentionActivity.start(statisticsEntrance, callback);
                }
            }, 200);
        }
    }

    /**
     * Only the purchase-animation option is refreshed; every other field keeps the value read at
     * creation.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            checkPurchaseAnim = intent.getBooleanExtra(EXTRA_CHECK_FOR_PURCHASE_ANIM, false);
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the page, then the detention page is scheduled the same way as for the
        // close button.
        super.onBackPressed();
        showDetentionIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing the listener stops BillingManager from calling into a destroyed page; the
        // purchaser is dropped along with it.
        BillingManager.getInstance().removeListener(purchaseCallback);
        purchaser = null;

        // A callback still set at this point was never handed to the detention page, so the caller
        // is told the page closed.
        if (pendingCallback != null) {
            pendingCallback.onClose();
            pendingCallback = null;
        }

        ButterKnife.unbind(this);
        EventBusHolder.getInstance().unregister(this);
    }

    private boolean purchaseHandled = false;
    /**
     * Each update recomputes ownership from the given purchase list and compares it with the state
     * before the update, to log events and decide whether to leave this page.
     */
    private BillingListener purchaseCallback = new BillingListener() {
        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            super.onPurchasesUpdated(purchases);
            // Snapshot of ownership before this update, used below to tell new purchases from
            // existing ones.
            boolean monthlyPurchased = hasMonthly;
            boolean yearlyPurchased = hasYearly;
            boolean lifetimePurchased = hasLifetime;
            // The subscription flags are rebuilt from the list, so a subscription missing from it
            // counts as not owned; hasLifetime can only be set to true here.
            hasMonthly = false;
            hasYearly = false;

            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    if (purchase != null) {
                        String sku = purchase.getProductId();
                        if (sku != null) {
                            if (TextUtils.equals(sku, "com.zaldavex.photoeditorpro.monthly0.2.v1") || TextUtils.equals(sku, "com.zaldavex.photoeditorpro.monthly.v1")) {
                                hasMonthly = true;
                            } else if (TextUtils.equals(sku, "com.zaldavex.photoeditorpro.yearly0.7.v1") || TextUtils.equals(sku, "com.zaldavex.photoeditorpro.yearly.v1")) {
                                hasYearly = true;
                            } else if (TextUtils.equals(sku, "com.zaldavex.photoeditorpro.lifetime") || TextUtils.equals(sku, "com.zaldavex.photoeditorpro.lifetime0.2")) {
                                hasLifetime = true;
                            }
                        }
                    }
                }
            }

            // monthly to yearly
            if (monthlyPurchased && !yearlyPurchased && hasYearly) {
                Analytics2.logEvent("svip_activity", "svip_upgrade", "buy_success");
            }

            // && binds tighter than ||, so success is logged when yearly is newly owned, when a
            // first subscription appears with none before, or when lifetime is newly owned. For
            // example, monthly before and yearly now logs both this event and the upgrade event
            // above.
            if (!yearlyPurchased && hasYearly || !monthlyPurchased && !yearlyPurchased && (hasMonthly || hasYearly) || !lifetimePurchased && hasLifetime) {
                Analytics2.logEvent("svip_activity", "buy_success", statisticsEntrance);
            }

            // Any owned plan, new or old, hands off to SVipPurchaseActivity.start2 with the
            // animation check set to true and the pending callback, then closes this page.
            if ((hasMonthly || hasYearly || hasLifetime) && !purchaseHandled) {
                SVipPurchaseActivity.start2( shouldShowDetention,  fromDetention, statisticsEntrance, pendingCallback, true, bannerType);
                finish();
            }
        }

        @Override
        public void onPurchaseFailed(String productId, int responseCode) {
            super.onPurchaseFailed(productId, responseCode);
        }

        @Override
        public void onPurchaseFinished(int errorCode) {
            super.onPurchaseFinished(errorCode);
            // Zero counts as success; any other code logs two buy_fail events, one with the code
            // and one with the entrance.
            if (errorCode != 0) {
                Analytics2.logEvent("svip_activity", "buy_fail", errorCode + "");
                Analytics2.logEvent("svip_activity", "buy_fail", statisticsEntrance);
            }
        }
    };

    /**
     * Delivered on the main thread, so finish runs there whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSVipNewClose(SvipCloseEvent event) {
        finish();
    }


    /**
     * The literals 0, 1 and 2 match PLAN_MONTHLY, PLAN_YEARLY and PLAN_LIFETIME. The selected row
     * gets the mn radio image and the as background, and the other two rows get mm and at.
     */
    private void selectPlan(int plan){
        mMonthRadio.setImageDrawable( plan ==0  ? getResources().getDrawable(R.drawable.mn) : getResources().getDrawable(R.drawable.mm));
        mYearRadio.setImageDrawable( plan ==1  ? getResources().getDrawable(R.drawable.mn) : getResources().getDrawable(R.drawable.mm));
        mLifeTimeRadio.setImageDrawable( plan == 2  ? getResources().getDrawable(R.drawable.mn) : getResources().getDrawable(R.drawable.mm));


        mMonthContent.setBackground( plan ==  0 ?  getResources().getDrawable(R.drawable.as) : getResources().getDrawable(R.drawable.at));
        mYearContent.setBackground( plan ==  1 ? getResources().getDrawable(R.drawable.as) : getResources().getDrawable(R.drawable.at));
        mLifeTimeContent.setBackground( plan ==  2 ?  getResources().getDrawable(R.drawable.as) : getResources().getDrawable(R.drawable.at));
    }





}
