package com.b1.b2.b3.ui.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allinone.ads.Ad;
import com.allinone.ads.NativeAd;
import com.b1.b2.b3.R;
import com.rey.material.widget.ProgressView;

import defaultpackage.AdCacheManager;
import defaultpackage.AdCacheManager.AdRequestBuilder;
import defaultpackage.AdConfig2;
import defaultpackage.AnimateOutListener;
import defaultpackage.AnimateToCoverListener;
import defaultpackage.AppContext;
import defaultpackage.LoadingDismissListener;
import defaultpackage.ReportableAdMarker;
import defaultpackage.SimpleAdListener;
import defaultpackage.Analytics2;
import defaultpackage.StringDecoder;
import defaultpackage.TimeoutRunnable;

import java.util.ArrayList;
import java.util.List;

public class AdCardViewLayout extends RelativeLayout implements View.OnClickListener {

    private static final int[] HEAD_IMAGES = new int[]{R.drawable.head_1, R.drawable.head_2, R.drawable.head_3, R.drawable.head_4,
            R.drawable.head_5, R.drawable.head_6, R.drawable.head_7, R.drawable.head_8};

    private View itemLayout;
    private View itemContainer;
    private BaseNativeAdView adContainer;
    private ViewGroup contentContainer;
    private ViewGroup coverContainer;

    private ImageView rightImage;
    private View descView;
    private View heatLayout;

    private View refreshView;

    private String placementId;
    private String adTag;
    private int position;

    private ProgressDialog progressDialog;

    public static final Typeface DESC_FONT = Typeface.createFromAsset(AppContext.getContext().getAssets(), StringDecoder.decode("LQsdEDsPGT0YDjYoEF43KU46YiUPJD4IEhZmVD0p"));
    public static final Typeface TITLE_FONT = Typeface.createFromAsset(AppContext.getContext().getAssets(), StringDecoder.decode("LQsdEDsPGT0YDjYoEF43KU46YjUFLy9KBxAu"));

    public AdCardViewLayout(Context context) {
        super(context);
    }

    public AdCardViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdCardViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int refreshCount;

    public void bindAd(String placementId, String adTag, int position) {
        this.placementId = placementId;
        this.adTag = adTag;
        this.position = position;
        this.refreshCount = 0;

        rightImage = findViewById(R.id.img_right);
        coverContainer = findViewById(R.id.img_ad_cover);
        adContainer = findViewById(R.id.ad_ll_container);
        contentContainer = findViewById(R.id.ad_content_container);
        itemContainer = findViewById(R.id.item_container);
        itemLayout = findViewById(R.id.item_layout);
        descView = findViewById(R.id.ad_tv_desc);
        heatLayout = findViewById(R.id.layout_heat);

        refreshView = findViewById(R.id.img_refresh);
        if (refreshView != null) {
            refreshView.setOnClickListener(this);
        }

        refreshHeads();

        applyTypeface();
    }

    private void refreshHeads() {

        final ImageView[] headViews = new ImageView[]{
                findViewById(R.id.img_head1),
                findViewById(R.id.img_head2),
                findViewById(R.id.img_head3),
                findViewById(R.id.img_head4),
                findViewById(R.id.img_head5),
        };
        final List<Integer> IDList = new ArrayList<>();
        int id;

        for (int i = 0; i < headViews.length; i++) {
            int r = (int) (Math.random() * HEAD_IMAGES.length);
            int rInit = r;
            // Take the next unused image; stop once every image has been tried
            while (true) {
                if (IDList.contains(r)) {
                    r = (r + 1) % HEAD_IMAGES.length;
                    if (r == rInit) {
                        break;
                    }
                    continue;
                }
                IDList.add(r);
                id = HEAD_IMAGES[r];
                if (headViews[i] != null) {
                    headViews[i].setImageResource(id);
                }
                break;
            }
        }

        TextView heatSizeView = (TextView) findViewById(R.id.text_heat_size);
        if (heatSizeView != null) {
            int heatSize = (int) (1000 + Math.random() * 4000);
            heatSizeView.setText(StringDecoder.decode("YA==") + heatSize);
        }

    }

    private void applyTypeface() {
        TextView titleView = (TextView) findViewById(R.id.ad_tv_title);
        if (titleView != null) {
            titleView.setTypeface(TITLE_FONT);
        }

        TextView descView = (TextView) findViewById(R.id.ad_tv_desc);
        if (descView != null) {
            descView.setTypeface(DESC_FONT);
        }

        TextView heatSizeView = (TextView) findViewById(R.id.text_heat_size);
        if (heatSizeView != null) {
            heatSizeView.setTypeface(TITLE_FONT);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_refresh) {
            if (refreshCount < 3 && adContainer != null && !TextUtils.isEmpty(placementId)) {
                if (requestAd(placementId, adTag)) {
                    refreshCount++;
                    Analytics2.logEvent(StringDecoder.decode("KgAsFzxZJSooGCYtFhYXIH8qIx4JKA=="),
                            new String[]{StringDecoder.decode("OBAKCC0="), StringDecoder.decode("JwsSABdBLQ==")});
                }
            } else {
                closeActivity();
                Analytics2.logEvent(StringDecoder.decode("KgAsFzxZJSooGCYtFhYXIH8qIx4JKA=="),
                        new String[]{StringDecoder.decode("OBAKCC0="), StringDecoder.decode("LQ0dDTtI")});
            }
        }
    }

    private void closeActivity() {
        final Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    private boolean loading;
    private String adRequestId;

    private boolean requestAd(final String placementId, final String adTag) {
        boolean requesting = false;
        if (!loading) {
            loading = true;
            showLoading();
            Context mContext = getContext();
            AdRequestBuilder mRequestBuilder = AdCacheManager.getInstance().newRequestBuilder();
            mRequestBuilder.setAdTag(adTag)
                    .setRequestCount(String.valueOf(refreshCount))
                    .setContext(mContext)
                    .setSize(mContext, 340, 320)
                    .setTheme(mContext)
                    .setLocale(mContext);
            mRequestBuilder.setListener(new AdEventListener());
            mRequestBuilder.setPlacement(placementId);
            adRequestId = AdCacheManager.getInstance().loadAd(mContext.getApplicationContext(), mRequestBuilder);

            Analytics2.logEvent(adTag + StringDecoder.decode("FBYWFT1FOjs="), new String[]{StringDecoder.decode("KREKETtFOw=="), AdConfig2.INSTANCE.getChannel(),
                    StringDecoder.decode("KgAACz1SKio="), null});

            requesting = true;

        }

        return requesting;
    }

    private void onAdReady() {
        Object mNativeAd = AdCacheManager.getInstance().get(adRequestId);
        hideLoading();
        animateOut(mNativeAd);
    }

    private void animateOut(final Object mAd) {
        contentContainer.animate()
                .translationY(contentContainer.getPivotY() - contentContainer.getHeight())
                .alpha(0)
                .setDuration(300)
                .start();
        itemContainer.animate()
                .translationY(itemContainer.getPivotY() - itemContainer.getHeight())
                .alpha(0)
                .setDuration(300)
                .setListener(new AnimateOutListener(AdCardViewLayout.this, mAd))
                .start();
    }


    private void animateToCover() {
        itemContainer.setTranslationY(0);
        contentContainer.setTranslationY(0);

        final View adLayout = contentContainer.findViewById(R.id.ad_content);
        final int[] location = new int[2];
        adLayout.getLocationOnScreen(location);


        final ViewGroup.LayoutParams coverLayoutParams = coverContainer.getLayoutParams();
        coverLayoutParams.height = adLayout.getHeight();
        coverLayoutParams.width = adLayout.getWidth();

        coverContainer.setLayoutParams(coverLayoutParams);
        coverContainer.setVisibility(View.VISIBLE);
        contentContainer.removeView(adLayout);
        coverContainer.addView(adLayout);

        coverContainer.setTranslationX(rightImage.getX());
        coverContainer.setTranslationY(rightImage.getY());

        coverContainer.animate()
                .translationX(location[0])
                .setDuration(200)
                .setListener(new AnimateToCoverListener(this, location, adLayout))
                .start();
    }

    class AdEventListener extends SimpleAdListener {

        @Override
        public void onAdRequest(Ad mAd) {

        }

        @Override
        public void onAdClose(Ad mAd) {

        }

        @Override
        public void onAdLoaded(Ad mAd) {
            onAdReady();

            int mAdType = AdCacheManager.getAdType(mAd);
            Analytics2.logEvent(adTag + StringDecoder.decode("FAIaCCQ="),
                    new String[]{StringDecoder.decode("KREKETtFOw=="), AdConfig2.INSTANCE.getChannel(),
                            StringDecoder.decode("KgAACz1SKio="), AdCacheManager.getAdTypeName(mAdType)});
        }

        @Override
        public void onError(Ad mAd, String error) {
            Analytics2.logEvent(StringDecoder.decode("PxYaAy9FOxARCyon"), new String[]{adTag, error});
            loading = false;
            hideLoading();
            closeActivity();
            Analytics2.logEvent(StringDecoder.decode("KgAsFzxZJSooGCYtFhYXIH8qIx4JKA=="),
                    new String[]{StringDecoder.decode("OBAKCC0="), StringDecoder.decode("LhYBCzo=")});
        }

        @Override
        public void onAdClicked(Ad mAd) {
            int mAdType = AdCacheManager.getAdType(mAd);

            Analytics2.logEvent(adTag + StringDecoder.decode("FAcfDStL"),
                    new String[]{StringDecoder.decode("KREKETtFOw=="),
                            AdConfig2.INSTANCE.getChannel(), StringDecoder.decode("KgAACz1SKio="), AdCacheManager.getAdTypeName(mAdType)});

            Object mAdObject = mAd instanceof NativeAd ? ((NativeAd) mAd).getAdObject() : mAd;

            if (mAdObject instanceof ReportableAdMarker) {
                Analytics2.logEvent(StringDecoder.decode("KgAsFzxZJSooCS8iBxg="),
                        new String[]{StringDecoder.decode("OAcWCi0="), adTag, 
					StringDecoder.decode("OBAKCC0="), String.valueOf(5)});
            }
        }

        @Override
        public void onLoggingImpression(Ad mAd) {

            int mAdType = AdCacheManager.getAdType(mAd);
            Analytics2.logEvent(adTag + StringDecoder.decode("FBcbCz8="),
                    new String[]{StringDecoder.decode("KREKETtFOw=="),
                            AdConfig2.INSTANCE.getChannel(), StringDecoder.decode("KgAACz1SKio="), AdCacheManager.getAdTypeName(mAdType)});

            Object mAdObject = mAd instanceof NativeAd ? ((NativeAd) mAd).getAdObject() : mAd;

            if (mAdObject instanceof ReportableAdMarker) {
                Analytics2.logEvent(StringDecoder.decode("KgAsFzxZJSooGSskEw=="),
                        new String[]{StringDecoder.decode("OAcWCi0="), adTag, 
					StringDecoder.decode("OBAKCC0="), String.valueOf(5)});
            }
        }

    }

    private static Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());


    private Runnable timeoutTask = new TimeoutRunnable(this);


    private void showLoading() {
        if (progressDialog == null || !progressDialog.isShowing()) {

            if (progressDialog == null) {

                View progressLayout = LayoutInflater.from(getContext()).inflate(R.layout.commecialize_dialog_progress, null, false);
                progressView = (ProgressView) progressLayout.findViewById(R.id.save_progress);
                progressDialog = new ProgressDialog(getContext(), 1);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
                mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mLayoutParams.gravity = Gravity.CENTER;
                progressDialog.show();
                progressDialog.setContentView(progressLayout, mLayoutParams);
                progressDialog.setOnDismissListener(new LoadingDismissListener(this));
            } else {
                progressDialog.show();
            }
            progressView.start();
            MAIN_HANDLER.postDelayed(timeoutTask, 15000);
        }
    }

    private ProgressView progressView;

    private void hideLoading() {

        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignore) {
            }
            progressView.stop();
        }

        MAIN_HANDLER.removeCallbacks(timeoutTask);
    }

    

        public static ViewGroup getContentContainer(AdCardViewLayout input) {
            return input.contentContainer;
        }

        public static ViewGroup getCoverContainer(AdCardViewLayout input) {
            return input.coverContainer;
        }

        public static int getPosition(AdCardViewLayout input) {
            return input.position;
        }

        public static void callRefreshHeads(AdCardViewLayout input) {
            input.refreshHeads();
        }

        public static View getItemContainer(AdCardViewLayout input) {
            return input.itemContainer;
        }

        public static String getAdRequestId(AdCardViewLayout input) {
            return input.adRequestId;
        }

        public static View getHeatLayout(AdCardViewLayout input) {
            return input.heatLayout;
        }

        public static void callApplyTypeface(AdCardViewLayout input) {
            input.applyTypeface();
        }

        public static ProgressDialog getProgressDialog(AdCardViewLayout input) {
            return input.progressDialog;
        }

        public static Handler getMainHandler() {
            return MAIN_HANDLER;
        }

        public static boolean setLoading(AdCardViewLayout input, boolean output) {
            input.loading = output;
            return output;
        }

        public static Runnable getTimeoutTask(AdCardViewLayout input) {
            return input.timeoutTask;
        }

        public static void callCloseActivity(AdCardViewLayout input) {
            input.closeActivity();
        }

        public static View getItemLayout(AdCardViewLayout input) {
            return input.itemLayout;
        }

        public static void callAnimateToCover(AdCardViewLayout input) {
            input.animateToCover();
        }

        public static View getDescView(AdCardViewLayout input) {
            return input.descView;
        }

        public static BaseNativeAdView getAdContainer(AdCardViewLayout input) {
            return input.adContainer;
        }

}
