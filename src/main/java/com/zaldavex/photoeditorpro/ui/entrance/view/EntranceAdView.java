package com.zaldavex.photoeditorpro.ui.entrance.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.R;

import defaultpackage.AppContext;
import defaultpackage.VipManager;

/**
 * A card that shows one native ad (an AdItemBean's ad in the given ad layout) under a title, with a
 * "no ads" button at its top right that opens the SVIP screen.
 */
public class EntranceAdView extends RelativeLayout {
    private final TextView titleName;
    private final ImageView noAdView;
    private final FrameLayout adContainer;
    private int adLayoutId;

    private EntranceAdView(Context context) {
        super(context);
        setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleName = new TextView(context);
        titleName.setId(View.generateViewId());
        titleName.setText(R.string.entrance_ad_title);
        addView(titleName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        noAdView = new ImageView(context);
        noAdView.setImageResource(R.drawable.svip_remove_ad);
        noAdView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VipManager.getInstance().openVip(2);
            }
        });
        LayoutParams noAdParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        noAdParams.addRule(ALIGN_PARENT_RIGHT);
        addView(noAdView, noAdParams);
        adContainer = new FrameLayout(context);
        LayoutParams adParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        adParams.addRule(BELOW, titleName.getId());
        addView(adContainer, adParams);
    }

    /** A new card for the parent (not attached to it; null: none yet). */
    public static EntranceAdView create(ViewGroup parent) {
        return new EntranceAdView(parent != null ? parent.getContext() : AppContext.getContext());
    }

    /** The card's margins in pixels; -1 leaves one as it is. */
    public void setMarginParams(int left, int top, int right, int bottom) {
        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        params.setMargins(left != -1 ? left : params.leftMargin, top != -1 ? top : params.topMargin,
                right != -1 ? right : params.rightMargin, bottom != -1 ? bottom : params.bottomMargin);
    }

    public void setPaddings(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    /** The "no ads" button's layout params. */
    public LayoutParams getNoAdLayoutParams() {
        return (LayoutParams) noAdView.getLayoutParams();
    }

    public TextView getTitleName() {
        return titleName;
    }

    /** The layout the ad is shown in. */
    public void setAdLayoutId(int adLayoutId) {
        this.adLayoutId = adLayoutId;
    }

    /** Shows the item's ad in the ad layout. */
    public void bindAdItem(AdItemBean item) {
        adContainer.removeAllViews();
        adContainer.addView(item.createAdView(adLayoutId));
    }
}
