/*
 * Shows a paid-upgrade screen with monthly, yearly and lifetime tiers, and reacts to billing
 * updates. readIntent reads the launch extras, registers billingListener and works out which tiers
 * are already owned. refreshUi turns those three owned flags and detentionMode into banner, price,
 * badge and upgrade-hint state. onClick starts purchases through BillingPurchaser, and
 * billingListener rebuilds the owned flags, refreshes the UI and runs playPurchaseSuccess when a
 * new tier appears. The static purchaseCallback set by start2 is handed either to the detention
 * screen or to onClose in onDestroy; showDetentionIfNeeded nulls it when it hands it on, so
 * onDestroy cannot also close the same callback.
 */
package com.zaldavex.photoeditorpro.svip;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.ox.component.utils.thread.ThreadPool;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.app.XActivity;
import com.zaldavex.photoeditorpro.svip.view.SVipColourBarView;
import com.zaldavex.photoeditorpro.svip.view.SVipScrollView;

import defaultpackage.AppContext;
import defaultpackage.Analytics2;
import defaultpackage.AdConfig2;
import defaultpackage.BillingListener;
import defaultpackage.BillingManager;
import defaultpackage.BillingPurchaser;
import defaultpackage.DisplayUtils;
import defaultpackage.Purchase;
import defaultpackage.PurchaseState;
import defaultpackage.SaveCounter;
import defaultpackage.VipManager;

import java.util.ArrayList;
import java.util.List;

public class SVipPurchaseActivity extends XActivity implements View.OnClickListener {

    private SVipScrollView scrollView;

    private ImageView bannerImage;
    private View lifetimeButton;
    private View upgradeButton;
    private View monthlyButton;
    private ImageView closeButton;
    private TextView monthlyPrice;
    private TextView monthlyPriceCopy;
    private TextView yearlyPrice;
    private TextView lifetimePrice;
    private TextView discountBadge;
    private TextView titleText;
    private TextView footnoteText;
    private FrameLayout upgradeHint;
    private TextView upgradeText;
    private LinearLayout contentLayout;

    private FrameLayout overlayLayout;
    private ImageView overlayImage;
    private SVipColourBarView colourBar;
    private LottieAnimationView finishAnimation;

    private LottieAnimationView purchaseAnimation;

    private View limitFreeButton;

    private BillingPurchaser billing;
    /**
     * Static, so it outlives the instance that start2 launches; each start2 call replaces the
     * previous callback. Whoever takes it sets it to null.
     */
    private static VipManager.PurchaseCallback purchaseCallback;
    /**
     * Derived in readIntent and rebuilt in onPurchasesUpdated. These flags drive refreshUi, the
     * purchase guards in onClick and which Lottie asset is chosen.
     */
    private boolean monthlyOwned;
    private boolean yearlyOwned;
    private boolean lifetimeOwned;
    private boolean shouldShowDetention;
    private boolean fromDetention;
    private boolean fromSvipNew;
    private String statisticsEntrance;
    private boolean detentionMode; // opened from detention or detention pricing enabled by VipManager
    /**
     * Comes from the launch extra or from onNewIntent. playPurchaseSuccess clears it so that a
     * later onResume does not replay the success overlay.
     */
    private boolean fromPurchaseAnim;
    //0本地自定义图片 1无水印 2去广告 3最高60s
    public int bannerType = 0;
    /**
     * Set once by the first global layout. Before that, getLocationInWindow in playPurchaseSuccess
     * would not give real positions, so a success request that comes earlier is parked in
     * pendingFinish.
     */
    private boolean layoutDone;
    private boolean pendingFinish;
    /**
     * Checked before billingListener replays the success overlay; it starts out false.
     */
    private boolean finishShown = false;

    /**
     * Attached only to the slide that finishAnimation starts late in playPurchaseSuccess. When the
     * slide ends, the overlay is torn down and the header animation takes its place.
     */
    private Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {

            // The overlay was made clickable to block touches to the content beneath it. It stops
            // blocking at once, even though it stays visible for another 300 ms.
            overlayLayout.setClickable(false);
            overlayLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    overlayLayout.setVisibility(View.GONE);
                    scrollView.enableScrolling();
                    // Resets the slide offset so the next playPurchaseSuccess starts
                    // finishAnimation from its laid-out position.
                    finishAnimation.setTranslationY(0);
                }
            }, 300);

            // Shows the header animation again, jumped to its last frame, so it matches where the
            // sliding finish animation came to rest. The tier order here is lifetime, then yearly,
            // then monthly.
            purchaseAnimation.setVisibility(View.VISIBLE);
            if (lifetimeOwned) {
                purchaseAnimation.setAnimation("svip_animation_lifetime.json");
            } else if (yearlyOwned) {
                purchaseAnimation.setAnimation("svip_animation_yearly.json");
            } else {
                purchaseAnimation.setAnimation("svip_animation_monthly.json");
            }
            purchaseAnimation.setProgress(1f);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap);
        // The first visit by a non-subscriber clears the unseen flag. Subscribers leave it as it
        // is.
        if (!PurchaseState.getInstance().isSubscribed() && SaveCounter.getBoolean("svip_page_unseen", true)) {
            SaveCounter.setBoolean("svip_page_unseen", false);
        }
        // The order matters. readIntent sets the owned flags and detentionMode that refreshUi
        // reads, and initViews must bind the views that refreshUi writes to.
        readIntent();
        initViews();
        refreshUi();

        // An owner sees their tier's header animation. It plays from the start, unless the success
        // overlay is about to run, in which case it is frozen on its final frame.
        if (yearlyOwned || monthlyOwned || lifetimeOwned) {
            if (lifetimeOwned) {
                purchaseAnimation.setAnimation("svip_animation_lifetime.json");
            } else if (yearlyOwned) {
                purchaseAnimation.setAnimation("svip_animation_yearly.json");
            } else {
                purchaseAnimation.setAnimation("svip_animation_monthly.json");
            }

            if (!fromPurchaseAnim) {
                purchaseAnimation.playAnimation();
            } else {
                // the success overlay will play instead; show the final frame
                purchaseAnimation.setProgress(1);
            }
        }

        // Waits for the first layout because playPurchaseSuccess measures window positions. The
        // listener removes itself, and layoutDone guards against a second run. A request made
        // earlier by onResume arrives here through pendingFinish.
        finishAnimation.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                finishAnimation.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (!layoutDone) {
                    layoutDone = true;
                    if (fromPurchaseAnim || pendingFinish) {
                        pendingFinish = false;
                        playPurchaseSuccess();
                    }
                }
            }
        });
        // Slides the limited-free view back to translationX 0 over 500 ms, after a 200 ms delay.
        slideInFooter();
        // The show and type events are logged only for users without a subscription.
        if (!PurchaseState.getInstance().isSubscribed()) {
            Analytics2.logEvent("svip_activity", "show", statisticsEntrance);
            Analytics2.logEvent("svip_activity", "type", "0");
        }
    }

    private void slideInFooter() {
        if (limitFreeButton != null) {
            limitFreeButton.animate().translationX(0).setDuration(500).setStartDelay(200).start();
        }
    }

    /**
     * Launches from the application context, which Android requires to carry
     * FLAG_ACTIVITY_NEW_TASK. The callback is stored statically because it cannot travel in an
     * Intent. The extra keys must match the ones that readIntent reads.
     */
    public static void start2(boolean shouldShowDetention, boolean fromDetention, String eventEntrance, VipManager.PurchaseCallback callback, boolean fromPurchaseAnim, int bannerType) {
        Intent intent = new Intent(AppContext.getContext(), SVipPurchaseActivity.class);
        intent.putExtra("EXTRA_SHOULD_SHOW_DETENTION", shouldShowDetention);
        intent.putExtra("EXTRA_IS_FROM_DETENTION", fromDetention);
        intent.putExtra("EXTRA_STATISTICS_ENTRNCE", eventEntrance);
        intent.putExtra("EXTRA_CHECK_FOR_PURCHASE_ANIM", fromPurchaseAnim);
        intent.putExtra("EXTRA_BANNER_TYPE", bannerType);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
        SVipPurchaseActivity.purchaseCallback = callback;
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Every extra falls back to false or 0 when missing. statisticsEntrance can be null,
            // and then it appears as "null" in the analytics labels built later.
            shouldShowDetention = intent.getBooleanExtra("EXTRA_SHOULD_SHOW_DETENTION", false);
            fromDetention = intent.getBooleanExtra("EXTRA_IS_FROM_DETENTION", false);
            statisticsEntrance = intent.getStringExtra("EXTRA_STATISTICS_ENTRNCE");
            fromPurchaseAnim = intent.getBooleanExtra("EXTRA_CHECK_FOR_PURCHASE_ANIM", false);
            bannerType = intent.getIntExtra("EXTRA_BANNER_TYPE", 0);
            fromSvipNew = intent.getBooleanExtra("EXTRA_FROM_SVIP_NEW", false);
        }
        detentionMode = fromDetention || VipManager.getInstance().isDetentionEnabled();
        // Registered here and removed in onDestroy, so purchase results reach this screen for as
        // long as it exists.
        BillingManager.getInstance().addListener(billingListener);
        billing = BillingManager.getInstance().getPurchaser();

        // Each tier counts as owned if either of its two SKUs is purchased: the regular one or the
        // discounted detention one.
        monthlyOwned = BillingManager.getInstance().isPurchased("com.zaldavex.photoeditorpro.monthly0.2.v1")
                || BillingManager.getInstance().isPurchased("com.zaldavex.photoeditorpro.monthly.v1");
        yearlyOwned = BillingManager.getInstance().isPurchased("com.zaldavex.photoeditorpro.yearly0.7.v1")
                || BillingManager.getInstance().isPurchased("com.zaldavex.photoeditorpro.yearly.v1");
        lifetimeOwned = BillingManager.getInstance().isPurchased("com.zaldavex.photoeditorpro.lifetime")
                || BillingManager.getInstance().isPurchased("com.zaldavex.photoeditorpro.lifetime0.2");

        // Subscriptions win over lifetime. For example, if both the monthly SKU and the lifetime
        // SKU are purchased, the screen treats the user as monthly and offers the yearly upgrade.
        if (monthlyOwned || yearlyOwned) {
            lifetimeOwned = false;
        }
        // Shown only when lifetime is owned and AdConfig2 is enabled. The button consumes the
        // lifetime purchase token, looking up the regular lifetime SKU first and the detention SKU
        // second. onConsumeFinished hides it again.
        if (lifetimeOwned && AdConfig2.INSTANCE.isEnabled()) {
            Button consume = (Button) findViewById(R.id.og);
            consume.setVisibility(View.VISIBLE);
            consume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Purchase lifetime = PurchaseState.getInstance().getPurchase("com.zaldavex.photoeditorpro.lifetime");
                    if (lifetime == null) {
                        lifetime = PurchaseState.getInstance().getPurchase("com.zaldavex.photoeditorpro.lifetime0.2");
                    }
                    BillingManager.getInstance().getPurchaser().consume(lifetime.getPurchaseToken());
                }
            });
        }
        // A persistent flag that isSvipPageEntered reads later.
        SaveCounter.setBoolean("SP_KEY_ENTER_SVIP_PAGE_BEFORE", true);
    }

    private void initViews() {
        scrollView = (SVipScrollView) findViewById(R.id.nv);
        bannerImage = (ImageView) findViewById(R.id.nw);
        lifetimeButton = findViewById(R.id.o_);
        upgradeButton = findViewById(R.id.o5);
        monthlyButton = findViewById(R.id.o2);
        closeButton = (ImageView) findViewById(R.id.of);
        monthlyPrice = (TextView) findViewById(R.id.o4);
        monthlyPriceCopy = (TextView) findViewById(R.id.ob);
        yearlyPrice = (TextView) findViewById(R.id.o8);
        lifetimePrice = (TextView) findViewById(R.id.oc);
        discountBadge = (TextView) findViewById(R.id.o6);
        titleText = (TextView) findViewById(R.id.ny);
        footnoteText = (TextView) findViewById(R.id.o9);
        upgradeHint = (FrameLayout) findViewById(R.id.nz);
        upgradeText = (TextView) findViewById(R.id.o0);
        contentLayout = (LinearLayout) findViewById(R.id.od);
        overlayLayout = (FrameLayout) findViewById(R.id.oh);
        overlayImage = (ImageView) findViewById(R.id.oi);
        colourBar = (SVipColourBarView) findViewById(R.id.oj);
        finishAnimation = (LottieAnimationView) findViewById(R.id.ol);
        // Lottie loads the image assets that the JSON animations refer to from this assets folder.
        finishAnimation.setImageAssetsFolder("svip_animation");
        purchaseAnimation = (LottieAnimationView) findViewById(R.id.nx);
        purchaseAnimation.setImageAssetsFolder("svip_animation");

        upgradeButton.setOnClickListener(this);
        monthlyButton.setOnClickListener(this);
        lifetimeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // upgradeText gets its click listener only in refreshUi, and only for users who own just
        // the monthly tier.
        limitFreeButton = findViewById(R.id.oe);
        limitFreeButton.setOnClickListener(this);
    }

    private void refreshUi() {
        // Banner types 1 to 3 pick their own drawables, and any other value falls back to svip_bg.
        // An owner's banner is replaced again at the end of this method.
        if (bannerType == 1) {
            bannerImage.setImageResource(R.drawable.svip_remove_watermark);
        } else if (bannerType == 2) {
            bannerImage.setImageResource(R.drawable.svip_remove_ad);
        } else if (bannerType == 3) {
            bannerImage.setImageResource(R.drawable.svip_60s_video);
        } else {
            bannerImage.setImageResource(R.drawable.svip_bg);
        }
        // Owners get no price offers. The limited-free view and view o1 are hidden, and the
        // content is pushed 30 dp below the top.
        if (lifetimeOwned || yearlyOwned || monthlyOwned) {
            limitFreeButton.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) contentLayout.getLayoutParams()).topMargin = DisplayUtils.dpToPx(this, 30);
            findViewById(R.id.o1).setVisibility(View.GONE);
        } else {
            // A 14 dp size is applied to the first suffixLength characters of each price string.
            // suffixLength is the length of string lc, so every price string is expected to be at
            // least that long.
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(14, true);
            int suffixLength = getString(R.string.lc).length();
            // Detention pricing shows a 70% OFF badge with its own price and footnote strings.
            // Otherwise the badge reads 60% OFF and the regular strings are used.
            if (this.detentionMode) {
                discountBadge.setText("70% OFF");

                SpannableString spannableString = new SpannableString(getString(R.string.ln));
                spannableString.setSpan(span, 0, suffixLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                monthlyPrice.setText(spannableString);
                monthlyPriceCopy.setText(spannableString);
                spannableString = new SpannableString(getString(R.string.le));
                spannableString.setSpan(span, 0, suffixLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                yearlyPrice.setText(spannableString);
                spannableString = new SpannableString(getString(R.string.ll));
                spannableString.setSpan(span, 0, suffixLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                lifetimePrice.setText(spannableString);
                footnoteText.setText(getString(R.string.li));
            } else {
                discountBadge.setText("60% OFF");
                SpannableString spannableString = new SpannableString(getString(R.string.lo));
                spannableString.setSpan(span, 0, suffixLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                monthlyPrice.setText(spannableString);
                monthlyPriceCopy.setText(spannableString);
                spannableString = new SpannableString(getString(R.string.lf));
                spannableString.setSpan(span, 0, suffixLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                yearlyPrice.setText(spannableString);
                spannableString = new SpannableString(getString(R.string.lm));
                spannableString.setSpan(span, 0, suffixLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                lifetimePrice.setText(spannableString);
                footnoteText.setText(getString(R.string.lj));
            }
        }
        // Users who own only the monthly tier see the upgrade hint. In detention mode, any "50" in
        // its text is changed to "60".
        if (monthlyOwned && !lifetimeOwned && !yearlyOwned) {
            if (detentionMode) {
                upgradeText.setText(upgradeText.getText().toString().replace("50", "60"));
            }
            upgradeHint.setVisibility(View.VISIBLE);
            upgradeText.setOnClickListener(this);
        }
        // A yearly or lifetime owner hides the hint. This also hides it after a monthly user's
        // upgrade arrives through onPurchasesUpdated.
        if (lifetimeOwned || yearlyOwned) {
            upgradeHint.setVisibility(View.GONE);
        }
        if (yearlyOwned || monthlyOwned || lifetimeOwned) {
            bannerImage.setImageResource(R.drawable.svip_bg2);
        }
    }

    /**
     * Runs the purchase-success overlay on a fixed timeline. At 320 ms the colour bar appears. At
     * 4400 ms the overlay image starts a 400 ms fade that ends at 4800 ms. At 4680 ms
     * finishAnimation starts a 720 ms slide that ends at 5400 ms. animationListener then hides the
     * overlay 300 ms later, at about 5700 ms. Scrolling is blocked and the header animation is
     * hidden throughout.
     */
    private void playPurchaseSuccess() {

        fromPurchaseAnim = false;
        scrollView.disableScrolling();
        purchaseAnimation.setVisibility(View.INVISIBLE);
        overlayLayout.setVisibility(View.VISIBLE);
        overlayLayout.setClickable(true);

        // Restores full image alpha before the fade, in case an earlier run left it changed.
        overlayImage.setImageAlpha(0xFF);

        // If no tier is owned, finishAnimation keeps whatever animation it had before.
        if (lifetimeOwned) {
            finishAnimation.setAnimation("svip_animation_lifetime_pay_finish.json");
        } else if (yearlyOwned) {
            finishAnimation.setAnimation("svip_animation_yearly_pay_finish.json");
        } else if (monthlyOwned) {
            finishAnimation.setAnimation("svip_animation_monthly_pay_finish.json");
        }
        finishAnimation.playAnimation();

        AlphaAnimation photoAlphaAnimation = new AlphaAnimation(1F, 0F);
        photoAlphaAnimation.setFillAfter(true);
        photoAlphaAnimation.setDuration(400);
        photoAlphaAnimation.setStartOffset(4400);
        overlayImage.startAnimation(photoAlphaAnimation);

        finishAnimation.postDelayed(new Runnable() {
            @Override
            public void run() {
                colourBar.show();
            }
        }, 320);

        finishAnimation.clearAnimation();
        finishAnimation.invalidate();
        // Measures the vertical gap between the header animation and finishAnimation, then slides
        // finishAnimation onto the header. For example, with the header at y 300 and
        // finishAnimation at y 900, the offset is -600, so finishAnimation moves up 600 px.
        purchaseAnimation.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] l1 = new int[2];
                int[] l2 = new int[2];
                purchaseAnimation.getLocationInWindow(l1);
                finishAnimation.getLocationInWindow(l2);
                float offset = l1[1] - l2[1];
                finishAnimation.animate()
                        .translationY(offset)
                        .setDuration(720)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .setListener(animationListener)
                        .start();
            }
        }, 4680);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The upgrade button and the upgrade text both buy yearly. A monthly owner passes their
        // current monthly SKU as the old SKU, with the regular SKU checked before the detention
        // one, so the billing call can replace that subscription.
        if (id == R.id.o5 || id == R.id.o0) {
            if (!yearlyOwned) {
                ArrayList<String> oldSkuList = null;
                if (monthlyOwned) {
                    oldSkuList = new ArrayList<>();
                    if (BillingManager.getInstance().isPurchased("com.zaldavex.photoeditorpro.monthly.v1")) {
                        oldSkuList.add("com.zaldavex.photoeditorpro.monthly.v1");
                    } else if (BillingManager.getInstance().isPurchased("com.zaldavex.photoeditorpro.monthly0.2.v1")) {
                        oldSkuList.add("com.zaldavex.photoeditorpro.monthly0.2.v1");
                    }
                    Analytics2.logEvent("svip_activity", "svip_upgrade", "init");
                }
                // detentionMode picks the discounted SKU. Yearly and monthly are bought as "subs",
                // while lifetime is bought as "inapp".
                billing.purchase(this, detentionMode ? "com.zaldavex.photoeditorpro.yearly0.7.v1" : "com.zaldavex.photoeditorpro.yearly.v1", oldSkuList, "subs");
                Analytics2.logEvent("svip_activity", "click", (detentionMode ? "annual_detention_" : "annual_") + 0 + "_" + this.statisticsEntrance);
            }
        } else if (id == R.id.o2) {
            // Monthly and lifetime can be bought only when no subscription is owned. Yearly is
            // blocked only when yearly is already owned.
            if (!yearlyOwned && !monthlyOwned) {
                billing.purchase(this, detentionMode ? "com.zaldavex.photoeditorpro.monthly0.2.v1" : "com.zaldavex.photoeditorpro.monthly.v1", "subs");
                Analytics2.logEvent("svip_activity", "click", (detentionMode ? "monthly_detention_" : "monthly_") + 0 + "_" + this.statisticsEntrance);
            }
        } else if (id == R.id.o_) {
            if (!yearlyOwned && !monthlyOwned) {
                billing.purchase(this, detentionMode ? "com.zaldavex.photoeditorpro.lifetime0.2" : "com.zaldavex.photoeditorpro.lifetime", "inapp");
                Analytics2.logEvent("svip_activity", "click", (detentionMode ? "lifetime_detention_" : "lifetime_") + 0 + "_" + this.statisticsEntrance);
            }
        } else if (id == R.id.of) {
            // The activity finishes first. Any detention screen is launched 200 ms later from the
            // UI thread.
            this.finish();
            showDetentionIfNeeded();
            Analytics2.logEvent("svip_activity", "click", "close_" + 0 + "_" + this.statisticsEntrance);
        } else if (id == R.id.oe) {
            Analytics2.logEvent("svip_activity", "click", "limit_free_" + 0 + "_" + this.statisticsEntrance);
        }
    }

    private void showDetentionIfNeeded() {
        // Only for a non-subscriber launched with shouldShowDetention. The callback passes to
        // SVipDetentionActivity, and the static field is cleared so that onDestroy does not also
        // call onClose on it.
        if (shouldShowDetention && !PurchaseState.getInstance().isSubscribed()) {
            final VipManager.PurchaseCallback callback = purchaseCallback;
            purchaseCallback = null;
            ThreadPool.runUITask(new Runnable() {
                @Override
                public void run() {
                    SVipDetentionActivity.start(statisticsEntrance, callback);
                }
            }, 200);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the success-animation flag is refreshed here. The onResume that follows decides
        // whether to play it.
        if (intent != null) {
            fromPurchaseAnim = intent.getBooleanExtra("EXTRA_CHECK_FOR_PURCHASE_ANIM", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Plays at once if layout has happened. Otherwise the request is parked in pendingFinish
        // for the global-layout listener.
        if (fromPurchaseAnim) {
            if (layoutDone) {
                playPurchaseSuccess();
            } else {
                pendingFinish = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back follows the same detention rule as the close button.
        showDetentionIfNeeded();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the billing listener so the singleton BillingManager stops calling into this
        // destroyed activity.
        finishAnimation.removeAnimatorListener(animationListener);
        BillingManager.getInstance().removeListener(billingListener);
        billing = null;
        // If nothing took the callback, the caller is told the screen closed.
        if (purchaseCallback != null) {
            purchaseCallback.onClose();
            purchaseCallback = null;
        }
    }

    /**
     * Rebuilds ownership from the purchase list each billing update. monthlyOwned and yearlyOwned
     * are reset to false and recomputed, while lifetimeOwned can only be set to true here. Null
     * lists, purchases and product IDs are skipped.
     */
    private BillingListener billingListener = new BillingListener() {
        @Override
        public void onPurchasesUpdated(List<Purchase> skus) {
            super.onPurchasesUpdated(skus);
            boolean wasMonthlyOwned = monthlyOwned;
            boolean wasYearlyOwned = yearlyOwned;
            boolean wasLifetimeOwned = lifetimeOwned;
            monthlyOwned = false;
            yearlyOwned = false;
            if (skus != null) {
                for (Purchase purchase : skus) {
                    if (purchase != null) {
                        String sku = purchase.getProductId();
                        if (sku != null) {
                            if (TextUtils.equals(sku, "com.zaldavex.photoeditorpro.monthly0.2.v1")
                                    || TextUtils.equals(sku, "com.zaldavex.photoeditorpro.monthly.v1")) {
                                monthlyOwned = true;
                            } else if (TextUtils.equals(sku, "com.zaldavex.photoeditorpro.yearly0.7.v1")
                                    || TextUtils.equals(sku, "com.zaldavex.photoeditorpro.yearly.v1")) {
                                yearlyOwned = true;
                            } else if (TextUtils.equals(sku, "com.zaldavex.photoeditorpro.lifetime")
                                    || TextUtils.equals(sku, "com.zaldavex.photoeditorpro.lifetime0.2")) {
                                lifetimeOwned = true;
                            }

                        }
                    }
                }
            }


            refreshUi();
            // Counts an upgrade only when yearly appears for a user who had monthly but not
            // yearly.
            if (wasMonthlyOwned && !wasYearlyOwned && yearlyOwned) {
                Analytics2.logEvent("svip_activity", "svip_upgrade", "buy_success");
            }

            // New ownership counts as success. For example, going from nothing to monthly matches
            // the second clause, and going from monthly to yearly matches the first. A monthly
            // renewal seen again does not count, because wasMonthlyOwned is already true.
            if ((!wasYearlyOwned && yearlyOwned)//年付成功
                    || (!wasMonthlyOwned && !wasYearlyOwned && (monthlyOwned || yearlyOwned))//月付成功
                    || (!wasLifetimeOwned && lifetimeOwned)) {//永久成功
                Analytics2.logEvent("svip_activity", "buy_success", statisticsEntrance);

                if (!finishShown) {
                    playPurchaseSuccess();
                }
            }
        }

        @Override
        public void onConsumeFinished(String sku, int purchaseType) {
            super.onConsumeFinished(sku, purchaseType);
            // Shows a toast and hides button og only when AdConfig2 is enabled, the same condition
            // under which readIntent showed it.
            if (AdConfig2.INSTANCE.isEnabled()) {
                Toast.makeText(SVipPurchaseActivity.this, "onConsumeFinished: ", Toast.LENGTH_LONG).show();
                findViewById(R.id.og).setVisibility(View.GONE);
            }
        }

        @Override
        public void onPurchaseFinished(int responseCode) {
            super.onPurchaseFinished(responseCode);
            // A response code of 0 is treated as success and not logged. Any other code logs two
            // buy_fail events: one with the code and one with the entrance.
            if (responseCode != 0) {
                Analytics2.logEvent("svip_activity", "buy_fail", responseCode + "");
                Analytics2.logEvent("svip_activity", "buy_fail", statisticsEntrance);
            }
        }
    };

    /**
     * Returns true once any instance has run readIntent, even across launches, because the flag is
     * stored through SaveCounter.
     */
    public static boolean isSvipPageEntered() {
        return SaveCounter.getBoolean("SP_KEY_ENTER_SVIP_PAGE_BEFORE", false);
    }
}
