/*
 * Full-screen dialog launched with a Message in EXTRA_MESSAGE, such as the copy
 * PluginSupportService passes on, which names a store bean, a data type and a plugin. onCreate
 * validates the message and finds the target bean. When RewardAdManager.isAvailable says no, it
 * skips the dialog and goes straight to ensurePluginInstalled; otherwise it works out prices,
 * starts a RewardAdManager and shows a purchase panel. A matching purchase and the helper's
 * onBeanSelected callback both lead to ensurePluginInstalled, which installs on a worker thread if
 * needed, replies status 3 through the client's Messenger and opens ViewDetailActivity.
 */
package com.zaldavex.photoeditorpro.service;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ox.component.ui.widget.ripple.RippleTextView;
import com.ox.component.utils.thread.ThreadPool;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.store.module.PackageReceiver;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;

import defaultpackage.DisplayUtils;
import defaultpackage.SkuDetails;
import defaultpackage.Purchase;
import defaultpackage.ImageDisplayListener;
import defaultpackage.AppInstallChecker;
import defaultpackage.AppContext;
import defaultpackage.Analytics2;
import defaultpackage.ImageAttributes;
import defaultpackage.ResourceKeyBuilder;
import defaultpackage.ImageLoader2;
import defaultpackage.BillingListener;
import defaultpackage.SkuDetailsCallback;
import defaultpackage.GifAnimationDrawable;
import defaultpackage.ProductQuery;
import defaultpackage.VipManager;
import defaultpackage.BillingManager;
import defaultpackage.RewardAdManager;
import defaultpackage.DrawableUnwrapper;

import java.math.BigDecimal;
import java.util.List;

import me.xiaopan.sketch.SketchImageView;
import me.xiaopan.sketch.request.CancelCause;
import me.xiaopan.sketch.request.ErrorCause;
import me.xiaopan.sketch.request.ImageFrom;

/**
 * 插件应用界面：资源未解锁时显示购买对话框，否则安装资源并打开详情页
 */
public class PluginApplyActivity extends Activity implements View.OnClickListener, RewardAdManager.RewardAdListener {
    /**
     * Static, so all instances share them; each onCreate that reaches the pricing step overwrites
     * them before they are read.
     */
    private static float minPrice;
    private static String currencySymbol;
    /**
     * Ten dp converted to pixels once, at class load; the panel starts this far above its place
     * and slides down to zero.
     */
    private static int offsetPx = DisplayUtils.dpToPx(AppContext.getContext(), 10f);

    private View contentView;

    private Message requestMessage;
    private Messenger replyMessenger;
    private int dataType;
    private String pluginName;

    private StoreOnlineBean storeBean;
    /**
     * Descendant of storeBean that is displayed, bought and opened, chosen by resolveTargetBean
     * according to dataType.
     */
    private StoreOnlineBean targetBean;

    /**
     * Built from the target's name and dataType; used as the product to buy, the analytics label
     * and the id matched against purchases.
     */
    private String skuId;
    private String imageUrl;

    /**
     * 资源在Google Play的价格
     */
    private String itemPrice;
    /**
     * SVIP价格
     */
    private String svipPrice;
    /**
     * 显示的最低支付价格，根据SVIP和Play价格计算
     */
    private String priceLabel;

    private RippleTextView buyButton;
    private RippleTextView svipButton;
    private TextView priceText;

    private String moduleName;
    private SketchImageView previewImage;
    private RewardAdManager pluginHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A first layout is set here; the dialog layout from the overridable getLayoutResId
        // replaces it only on the purchase path.
        setContentView(R.layout.ao);

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth();
        params.height = display.getHeight();
        getWindow().setAttributes(params);

        Intent extraIntent = getIntent();
        // The checks run left to right and assign fields as they go, so the order matters:
        // resolveTargetBean reads dataType and must come after it. replyMessenger is set only
        // after the bean parses, so a missing extra or bad bean leaves it null and
        // sendApplyStatus(2) sends nothing, while a bad dataType, missing target or empty plugin
        // name does reach the caller as status 2.
        if (extraIntent == null
                || (requestMessage = extraIntent.getParcelableExtra("EXTRA_MESSAGE")) == null
                || requestMessage.getData() == null
                || (storeBean = StoreOnlineBean.parse(requestMessage.getData().getString("BUNDLE_KEY_STORE_BEAN"))) == null
                || (replyMessenger = requestMessage.replyTo) == null
                || (dataType = requestMessage.getData().getInt("BUNDLE_KEY_DATA_TYPE")) < 1
                || (targetBean = resolveTargetBean()) == null
                || TextUtils.isEmpty(pluginName = requestMessage.getData().getString("BUNDLE_KEY_PLUGIN_NAME"))) {
            // 意外情况
            sendApplyStatus(2);
            finish();
            return;
        }
        skuId = ResourceKeyBuilder.buildUnlockKey(targetBean.getName(), dataType);
        // Type 1 uses the banner and the others the preview; dropping the query string leaves the
        // path ending that initViews tests for .gif.
        imageUrl = StoreOnlineBean.removeQueryString(dataType == 1 ? targetBean.getBanner() : targetBean.getPreview());
        moduleName = targetBean.getName();

        // When no reward-ad offer applies, unlock directly: pluginHelper stays null, which is why
        // onResume, onPause and onDestroy check it, and no dialog views are built.
        if (!RewardAdManager.isAvailable(storeBean, dataType)) {
            ensurePluginInstalled();
            return;
        }

        minPrice = Float.parseFloat(AppContext.getContext().getString(R.string.lk));
        currencySymbol = AppContext.getContext().getString(R.string.lc);
        itemPrice = AppContext.getContext().getString(R.string.ld);
        // If details are already known, itemPrice takes their price instead of the resource
        // default; billingListener is handed over here and removed again in onDestroy.
        SkuDetails skuDetails = BillingManager.getInstance().querySkuDetails(new ProductQuery(skuId, "inapp"), billingListener);
        if (skuDetails != null) {
            itemPrice = skuDetails.getPrice();
        }
        svipPrice = AppContext.getContext().getString(VipManager.getInstance().isDetentionEnabled() ? R.string.lh : R.string.lg);

        priceLabel = currencySymbol + minPrice;
        List<SkuDetails> allSkus = BillingManager.getInstance().getCachedSkuDetails();
        // Sum the micro-unit prices of all cached SKUs, convert to whole units, subtract the
        // subscription price and never go below minPrice. Example: micros 1990000 and 2990000
        // total 4980000, which is 4.98; with svipPrice "$3.99" and "$" as symbol, 4.98 - 3.99 =
        // 0.99, and the label shows max(minPrice, 0.99).
        if (allSkus != null && !allSkus.isEmpty()) {
            long totalPrice = 0;
            for (SkuDetails sku : allSkus) {
                totalPrice += sku.getPriceAmountMicros();
            }
            BigDecimal priceUsd = new BigDecimal(Float.toString(totalPrice / 1e6f));
            // svipPrice must be a plain number once the symbol and commas are stripped, since the
            // BigDecimal constructor throws NumberFormatException otherwise.
            BigDecimal svipPriceUsd = new BigDecimal(stripCurrency(svipPrice).trim());
            priceLabel = currencySymbol + Math.max(minPrice, priceUsd.subtract(svipPriceUsd).floatValue());
        }

        // The helper gets the target and dataType, reports back through onBeanSelected, and from
        // here on is driven by this activity's lifecycle calls.
        pluginHelper = new RewardAdManager(this);
        pluginHelper.setPendingBean(targetBean, dataType);
        pluginHelper.setListener(this);
        pluginHelper.onStart();

        setContentView(getLayoutResId());
        initViews();
        playEntranceAnimation();

        Analytics2.logEvent("svip_dialog", "show", skuId);
    }

    /**
     * Fades the panel in while sliding it from -offsetPx to its place, both over 400 ms after a
     * 150 ms delay; initViews must already have set the starting alpha and translation.
     */
    private void playEntranceAnimation() {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f);
        alphaAnimator.setDuration(400);
        alphaAnimator.setStartDelay(150);

        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(contentView, "translationY", -offsetPx, 0);
        translateAnimator.setDuration(400);
        translateAnimator.setStartDelay(150);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(alphaAnimator, translateAnimator);
        set.start();
    }

    /**
     * Removes every occurrence of currencySymbol and every comma, e.g. "$1,299.00" becomes
     * "1299.00" when the symbol is "$", so the rest can be parsed as a number.
     */
    private String stripCurrency(String text) {
        return text.replace(currencySymbol, "").replace(",", "");
    }

    /**
     * Replies with the request's own what value so the client can match it, and puts the status
     * under BUNDLE_KEY_APPLY_STATUS; does nothing if no request or reply Messenger was kept. A
     * RemoteException, as when the client process is gone, is only printed.
     */
    private void sendApplyStatus(int status) {
        if (requestMessage == null || replyMessenger == null) {
            return;
        }
        Message replyMessage = Message.obtain();
        replyMessage.what = requestMessage.what;
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_APPLY_STATUS", status);
        replyMessage.setData(bundle);
        try {
            replyMessenger.send(replyMessage);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pluginHelper != null) {
            pluginHelper.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pluginHelper != null) {
            pluginHelper.onPause();
        }
    }

    /**
     * Reached from pluginHelper and from purchaseListener on a matching purchase; both end in the
     * same install-and-open path.
     */
    @Override
    public void onBeanSelected(StoreOnlineBean onlineBean) {
        ensurePluginInstalled();
    }

    private void ensurePluginInstalled() {
        // && binds tighter than ||, so each clause pairs one dataType with its own installed
        // check, and any other dataType gives false; the result is computed here, before the
        // hand-off to the worker.
        final boolean needsInstall = dataType == 3 && !AppInstallChecker.getInstance().isInstalled(pluginName)
                || dataType == 1 && TextUtils.isEmpty(AppInstallChecker.getInstance().getInstalledPath(pluginName))
                || dataType == 4 && AppInstallChecker.getInstance().findInstalled(pluginName) == null
                || dataType == 5 && !AppInstallChecker.getInstance().isInstalled(pluginName);


        // The install runs synchronously on the worker, so the detail page opens only after it
        // returns.
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                if (needsInstall) {
                    PackageReceiver.createModule(pluginName, dataType, 1).run();
                }
                openDetailAndFinish();
            }
        });

    }

    /**
     * Reports status 3 first, then finishes and starts ViewDetailActivity with the target as JSON,
     * its type, bean_from 2 and a fixed action; a failed start is swallowed, so the caller has
     * still seen status 3.
     */
    private void openDetailAndFinish() {
        sendApplyStatus(3);
        finish();
        Intent intent = new Intent(this, ViewDetailActivity.class);
        intent.putExtra("storeBean", targetBean.toJson());
        intent.putExtra("type", dataType);
        intent.putExtra("bean_from", 2);
        intent.setAction("com.android.view.apply");
        try {
            startActivity(intent);
        } catch (Exception ignorable) {
        }
    }

    /**
     * Layout id for the dialog, set in onCreate just before initViews looks up its views.
     */
    protected int getLayoutResId() {
        return R.layout.d2;
    }

    /**
     * Needs the dialog layout in place and imageUrl, moduleName, itemPrice, svipPrice and
     * priceLabel already set by onCreate.
     */
    protected void initViews() {
        buyButton = findViewById(R.id.ut);
        svipButton = findViewById(R.id.uq);
        buyButton.setOnClickListener(this);
        svipButton.setOnClickListener(this);
        buyButton.setMask(R.drawable.svip_res_btn_bg);
        svipButton.setMask(R.drawable.svip_button);
        // Button text shrinks from 15 sp down to 4 sp, in 1 sp steps, to fit.
        buyButton.setAutoSizeTextTypeUniformWithConfiguration(4, 15, 1, TypedValue.COMPLEX_UNIT_SP);

        priceText = findViewById(R.id.us);

        contentView = findViewById(R.id.ur);
        // Starting state that playEntranceAnimation animates away from.
        contentView.setAlpha(0f);
        contentView.setTranslationY(-offsetPx);

        previewImage = findViewById(R.id.uo);
        // GIF URLs are decoded as animations and shown directly, and once loaded the unwrapped
        // drawable, if a GifAnimationDrawable, gets a loop count of 65535; other URLs go through
        // ImageLoader2 with GIF decoding off and the listener cleared.
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.endsWith(".gif")) {
            previewImage.getOptions().setDecodeGifImage(true);
            previewImage.displayImage(imageUrl);
            previewImage.setDisplayListener(new ImageDisplayListener() {
                @Override
                public void onStarted() { }

                @Override
                public void onError(ErrorCause errorCause) { }

                @Override
                public void onCanceled(CancelCause cancelCause) { }

                @Override
                public void onCompleted(Drawable drawable, ImageFrom imageFrom, ImageAttributes imageAttributes) {
                    Drawable drawable1 = DrawableUnwrapper.unwrap(previewImage.getDrawable());
                    if (drawable1 != null && drawable1 instanceof GifAnimationDrawable) {
                        ((GifAnimationDrawable) drawable1).setLoopCount(65535);
                    }
                }
            });
        } else {
            previewImage.getOptions().setDecodeGifImage(false);
            previewImage.setDisplayListener(null);
            ImageLoader2.load(this, imageUrl, 0, previewImage);
        }

        findViewById(R.id.nq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleText = findViewById(R.id.iq);
        titleText.setText(moduleName);

        refreshPriceText();
    }

    @Override
    public void onClick(View v) {
        // The buy button starts a one-time purchase of skuId when one exists and listens for the
        // result; the subscription button opens the VIP flow and finishes at once. Both log a
        // click.
        switch (v.getId()) {
            case R.id.ut: {
                if (skuId != null) {
                    BillingManager.getInstance().addListener(purchaseListener);
                    BillingManager.getInstance().getPurchaser().purchase(this, skuId, "inapp");
                }
                Analytics2.logEvent("svip_dialog", "click", "buy_res_" + skuId);
                break;
            }
            case R.id.uq: {
                BillingManager.getInstance().addListener(purchaseListener);
                VipManager.getInstance().openVip(4);
                Analytics2.logEvent("svip_dialog", "click", "buy_svip_" + skuId);
                finish();
                break;
            }
        }
    }

    /**
     * Types 3 and 5 look for a type-3 bean, types 1 and 4 for a type-2 bean; any other dataType,
     * or any exception while walking, such as a bean with no children, gives null and makes
     * onCreate fail.
     */
    private StoreOnlineBean resolveTargetBean() {
        try {
            if (dataType == 3) {
                return findTypeThreeBean(storeBean);
            } else if (dataType == 1) {
                return findTypeTwoBean(storeBean);
            } else if (dataType == 4) {
                return findTypeTwoBean(storeBean);
            } else if (dataType == 5) {
                return findTypeThreeBean(storeBean);
            }
        } catch (Exception ignorable) {
        }
        return null;
    }

    /**
     * Follows the first child down until it meets a bean of type 3; returns the argument itself if
     * it already is one.
     */
    private StoreOnlineBean findTypeThreeBean(StoreOnlineBean storeBean) {
        while (storeBean.getType() != 3) {
            storeBean = storeBean.getChildModules().get(0);
        }
        return storeBean;
    }

    private StoreOnlineBean findTypeTwoBean(StoreOnlineBean storeBean) {
        while (storeBean.getType() != 2) {
            storeBean = storeBean.getChildModules().get(0);
        }
        return storeBean;
    }

    /**
     * The buy button shows itemPrice and the text below shows svipPrice and priceLabel, each
     * placed into a format string.
     */
    private void refreshPriceText() {
        buyButton.setText(getString(R.string.jv, itemPrice));
        priceText.setText(getString(R.string.ju, svipPrice, priceLabel));
    }

    /**
     * Added on either button click and removed in onDestroy; acts on the first purchase whose
     * product id equals skuId.
     */
    private BillingListener purchaseListener = new BillingListener() {
        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            super.onPurchasesUpdated(purchases);
            for (Purchase purchase : purchases) {
                if (TextUtils.equals(purchase.getProductId(), skuId)) {
                    onBeanSelected(targetBean);
                    break;
                }
            }
        }
    };

    /**
     * On success, takes itemPrice from the SKU matching skuId and recomputes priceLabel as
     * onCreate does, but over the SKUs in this response, then redraws the prices; a non-zero code
     * or a null list changes nothing.
     */
    private SkuDetailsCallback billingListener = new SkuDetailsCallback() {
        @Override
        public void onSkuDetailsResponse(int resultCode, List<SkuDetails> skus) {
            if (resultCode == 0 && skus != null) {
                float totalPrice = 0;
                for (SkuDetails sku : skus) {
                    if (TextUtils.equals(sku.getSku(), skuId)) {
                        itemPrice = sku.getPrice();
                    }
                    totalPrice += sku.getPriceAmountMicros();
                }
                BigDecimal priceUsd = new BigDecimal(Float.toString(totalPrice / 1e6f));
                BigDecimal svipPriceUsd = new BigDecimal(stripCurrency(svipPrice).trim());
                priceLabel = currencySymbol + Math.max(minPrice, priceUsd.subtract(svipPriceUsd).floatValue());
                refreshPriceText();
            }
        }
    };

    /**
     * Detaches both billing listeners and ends the helper, which is null when onCreate took the
     * direct-install or failure path.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BillingManager.getInstance().removeCallback(billingListener);
        BillingManager.getInstance().removeListener(purchaseListener);

        if (pluginHelper != null) {
            pluginHelper.onDestroy();
        }
    }
}
