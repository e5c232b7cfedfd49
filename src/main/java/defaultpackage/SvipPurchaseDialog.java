/*
 * Shows a full-screen purchase dialog that offers either one product, by id, or the SVIP upgrade,
 * with prices taken from the billing manager. The constructor fills default texts from resources
 * and then uses any price and SKU list already cached. billingListener may later replace price and
 * savedText and redraw them through updatePrices. onCreate sizes the window, binds views and then
 * animates the price block in, so bindViews must run before the animation. Clicks start the chosen
 * purchase path and log analytics tagged with statisticBean, and detaching from the window
 * unregisters the billing callback.
 */
package defaultpackage;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ox.component.ui.widget.ripple.RippleTextView;
import com.photolab.camera.R;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;
import com.zaldavex.photoeditorpro.svip.VipStatisticBean;

import java.math.BigDecimal;
import java.util.List;

import me.xiaopan.sketch.SketchImageView;
import me.xiaopan.sketch.request.CancelCause;
import me.xiaopan.sketch.request.ErrorCause;
import me.xiaopan.sketch.request.ImageFrom;

public class SvipPurchaseDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private String productId;
    private String bannerUrl;
    private String title;
    private RippleTextView buySvipButton;
    private RippleTextView buyEffectsButton;
    private SketchImageView bannerView;
    private String price;
    private TextView yearPriceView;
    private String annualPriceTotal;
    private String savedText;
    /**
     * Static, so every instance shares it and each constructor overwrites it from resources; it is
     * the lower bound for the displayed saving.
     */
    private static float savedMoney;
    /**
     * Static and reset by each constructor; it is prefixed to savedText and stripped from
     * annualPriceTotal before parsing.
     */
    private static String currencySymbol;
    private View priceContainer;
    /**
     * Computed once when the class loads: 10 dp in pixels, the distance the price block slides on
     * entry.
     */
    private static int slideOffsetPx = DisplayUtils.dpToPx(AppContext.getContext(), 10.0F);
    /**
     * Registered through querySkuDetails in the constructor and removed in onDetachedFromWindow;
     * it can overwrite values the constructor took from the cache.
     */
    private SkuDetailsCallback billingListener = new SkuDetailsCallback() {

        @Override
        public void onSkuDetailsResponse(int code, List<SkuDetails> skuDetails) {
            // A non-zero code or a null list leaves the current texts unchanged.
            if (code != 0 || skuDetails == null) {
                return;
            }
            float totalPrice = 0;

            for (SkuDetails item : skuDetails) {
                // Only the item matching productId sets the button price, but every item's amount
                // is added to the total.
                if (TextUtils.equals(item.getSku(), productId)) {
                    price = item.getPrice();
                }
                totalPrice += item.getPriceAmountMicros();
            }

            /*价格以10^-6为单位返回，
            比如$12.99总价，返回的是12990000*/
            BigDecimal total = new BigDecimal(Float.toString(totalPrice / (float) 1000000));
            BigDecimal yearPri = new BigDecimal(stripCurrency(annualPriceTotal).trim());
            // The shown saving is the larger of the default and total minus annual price; for
            // example, items summing 17.98 against an annual 9.99 give 7.99 unless the default is
            // higher.
            savedText = currencySymbol + Math.max(savedMoney, total.subtract(yearPri).floatValue());

            updatePrices();
        }
    };

    /**
     * Removes the currency symbol and thousands commas so the rest can be parsed by BigDecimal,
     * which throws NumberFormatException on any other non-numeric text.
     */
    private String stripCurrency(String string) {
        return string.replace(currencySymbol, "").replace(",", "");
    }

    private VipStatisticBean statisticBean;

    public SvipPurchaseDialog(Activity activity, String productId, String title, String bannerUrl, VipStatisticBean statisticBean) {
        super(activity, R.style.Dialog_Fullscreen);
        this.activity = activity;
        this.productId = productId;
        this.bannerUrl = StoreOnlineBean.removeQueryString(bannerUrl);
        this.title = title;
        // Resource defaults are set first, so the dialog has text even if billing never answers.
        savedMoney = Float.parseFloat(AppContext.getContext().getString(R.string.svip_default_saved_money));
        currencySymbol = AppContext.getContext().getString(R.string.currency);
        price = AppContext.getContext().getString(R.string.res_price);

        ProductQuery productQuery = new ProductQuery(productId, "inapp");
        // A non-null synchronous result replaces the default price right away; the listener passed
        // here may answer later.
        SkuDetails skuDetails = BillingManager.getInstance().querySkuDetails(productQuery, billingListener);
        if (skuDetails != null) {
            price = skuDetails.getPrice();
        }
        // The annual total text comes from one of two string resources, depending on whether
        // VipManager reports detention as enabled.
        annualPriceTotal = AppContext.getContext().getString(VipManager.getInstance().isDetentionEnabled() ?
                R.string.svip_annual_price_total_detention : R.string.svip_annual_price_total);
        savedText = currencySymbol + savedMoney;

        // Uses the same saving rule as billingListener over the cached list; a null or empty list
        // keeps the default saving text.
        List<SkuDetails> list = BillingManager.getInstance().getCachedSkuDetails();
        if (list != null && !list.isEmpty()) {
            long totalPrice = 0;
            for (SkuDetails item : list) {
                totalPrice += item.getPriceAmountMicros();
            }

            /*价格以10^-6为单位返回，
            比如$12.99总价，返回的是12990000*/
            BigDecimal total = new BigDecimal(Float.toString(totalPrice / (float) 1000000));
            BigDecimal yearPri = new BigDecimal(stripCurrency(annualPriceTotal).trim());
            savedText = currencySymbol + Math.max(savedMoney, total.subtract(yearPri).floatValue());
        }

        this.statisticBean = statisticBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout can be overridden, but bindViews needs every id it looks up to be present in
        // it.
        setContentView(getLayoutResId());
        Display mDisplay = activity.getWindowManager().getDefaultDisplay();
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Stretches the window to the display's full width and height.
            lp.width = mDisplay.getWidth();
            lp.height = mDisplay.getHeight();
            getWindow().setAttributes(lp);
        }
        setCanceledOnTouchOutside(true);
        // bindViews must come first because it assigns priceContainer, which the animation
        // targets.
        bindViews();
        playEntranceAnimation();
    }

    private void playEntranceAnimation() {
        // Fades the block in while it slides down from slideOffsetPx above its resting place; both
        // run together for 260 ms after a 100 ms delay.
        ObjectAnimator sAlpha = ObjectAnimator.ofFloat(priceContainer, "alpha", 0f, 1f);
        sAlpha.setDuration(260);
        sAlpha.setStartDelay(100);

        ObjectAnimator sOffset = ObjectAnimator.ofFloat(priceContainer, "translationY", -slideOffsetPx, 0f);
        sOffset.setDuration(260);
        sOffset.setStartDelay(100);

        AnimatorSet sEntrance = new AnimatorSet();
        sEntrance.playTogether(sAlpha, sOffset);
        sEntrance.start();
    }

    @Override
    public void show() {
        super.show();
        // Each show logs the product id and, when a statisticBean is set, its name, type and
        // entrance, with an underscore and the button label added when that label is non-empty.
        Analytics2.logEvent("svip_dialog", "show", productId);
        if (statisticBean != null) {
            Analytics2.logEvent("svip_dialog", "showName", statisticBean.getName());
            Analytics2.logEvent("svip_dialog", "showType", statisticBean.getType());
            Analytics2.logEvent("svip_dialog", "showEntrance", statisticBean.getEntrance()
                    + (TextUtils.isEmpty(statisticBean.getButton()) ? "" : "_" + statisticBean.getButton()));
        }
    }

    protected int getLayoutResId() {
        return R.layout.dialog_svip_purchase;
    }

    protected void bindViews() {
        buyEffectsButton = (RippleTextView) findViewById(R.id.buy_effects);
        buySvipButton = (RippleTextView) findViewById(R.id.buy_svip);
        buyEffectsButton.setOnClickListener(this);
        buySvipButton.setOnClickListener(this);

        buyEffectsButton.setMask(R.drawable.svip_res_btn_bg);
        buySvipButton.setMask(R.drawable.svip_button);
        yearPriceView = (TextView) findViewById(R.id.tv_year_price);
        priceContainer = findViewById(R.id.ll_price_content);
        // These start values match the animator's, so the block stays hidden through the delay.
        priceContainer.setAlpha(0f);
        priceContainer.setTranslationY(-slideOffsetPx);
        bannerView = (SketchImageView) findViewById(R.id.iv_banner);
        // Empty or non-.gif URLs go through ImageLoader2 with GIF decoding off; only URLs ending
        // in .gif are shown animated by the Sketch view.
        if (TextUtils.isEmpty(bannerUrl) || !bannerUrl.endsWith(".gif")) {
            bannerView.getOptions().setDecodeGifImage(false);
            bannerView.setDisplayListener(null);
            ImageLoader2.load(activity, bannerUrl, 0, bannerView);
        } else {
            bannerView.getOptions().setDecodeGifImage(true);
            bannerView.displayImage(bannerUrl);
            bannerView.setDisplayListener(new ImageDisplayListener() {
                @Override
                public void onStarted() {
                }

                @Override
                public void onError(ErrorCause errorCause) {
                }

                @Override
                public void onCompleted(Drawable drawable, ImageFrom imageFrom, ImageAttributes imageAttributes) {
                    // The drawable may be wrapped, so it is unwrapped before the GIF check and
                    // before setting a loop count of 0xffff.
                    Drawable drawable1 = DrawableUnwrapper.unwrap(bannerView.getDrawable());
                    if (drawable1 != null && drawable1 instanceof GifAnimationDrawable) {
                        ((GifAnimationDrawable) drawable1).setLoopCount(0xffff);
                    }
                }

                @Override
                public void onCanceled(CancelCause cancelCause) {
                }
            });
        }
        // A tap on the root view closes the dialog.
        findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        // Shows whatever price values are current when the views are bound.
        updatePrices();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the billing manager from calling into this dialog after it has left the window.
        BillingManager.getInstance().removeCallback(billingListener);
    }

    private void updatePrices() {
        // Both texts are resource format strings, one filled with the product price and the other
        // with the annual total and saving.
        buyEffectsButton.setText(getContext().getString(R.string.svip_buy_effect, price));
        yearPriceView.setText(getContext().getString(R.string.svip_buy_all_effect, annualPriceTotal, savedText));
    }

    @Override
    public void onClick(View v) {
        // value names the chosen action for the per-statistic events; a click on any other id
        // leaves it empty, so those events are skipped.
        int id = v.getId();
        String value = "";
        if (id == R.id.buy_effects) {
            dismiss();
            if (productId != null) {
                // The single-product purchase starts only when productId is non-null, but the
                // click is logged either way.
                BillingManager.getInstance().getPurchaser().purchase(activity, productId, "inapp");
            }
            Analytics2.logEvent("svip_dialog", "click", "buy_res_" + productId);
            value = "buy_res";
        } else if (id == R.id.buy_svip) {
            dismiss();
            // The SVIP button hands over to VipManager instead of buying productId.
            VipManager.getInstance().openVip(4);
            Analytics2.logEvent("svip_dialog", "click", "buy_svip_" + productId);
            value = "buy_vip";
        }

        if (statisticBean != null && !TextUtils.isEmpty(value)) {
            // Event names join the prefix with value, for example clickNamebuy_res.
            Analytics2.logEvent("svip_dialog", "clickName" + value, statisticBean.getName());
            Analytics2.logEvent("svip_dialog", "clickType" + value, statisticBean.getType());
            Analytics2.logEvent("svip_dialog", "clickEntrance" + value, statisticBean.getEntrance()
                    + (TextUtils.isEmpty(statisticBean.getButton()) ? "" : "_" + statisticBean.getButton()));
        }
    }
}
