/*
 * Grid cell view that shows either a media thumbnail (with a video or GIF badge, selection overlay
 * and selection-count bubble) or an embedded ad, choosing the mode by the runtime type of the
 * object passed to bind. The child views are inflated once per instance in initViews, and the
 * listeners are attached right after. Every listener reads the current data field at event time,
 * so rebinding a recycled cell redirects all callbacks to the new data without re-registering
 * anything. Only ThumbnailBean data produces OnCellItemListener callbacks; ad data and any other
 * type are ignored by them.
 */
package com.zaldavex.photoeditorpro.gallery.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.model.ThumbnailBean;
import com.zaldavex.photoeditorpro.ui.entrance.view.AdItemBean;

import defaultpackage.MediaBadgeProvider;
import defaultpackage.FileStorage;
import defaultpackage.ImageLoader2;
import defaultpackage.MediaTypeUtil;

/**
 * 图片选择页的图片控件，展示一个缩略图和选择状态
 * 也可显示广告布局
 */

public class GalleryCellItem extends RelativeLayout {
    /**
     * Either a ThumbnailBean or an AdItemBean. Each callback and onRefresh checks this field when
     * it fires, not when it was registered.
     */
    private Object data;

    private OnCellItemListener listener;

    private ImageView thumbnailView;
    private ImageView checkIcon;
    private ImageView placeholderView;
    private ImageView selectionIndicator;
    private View selectionOverlay;
    private View countContainer;
    private TextView countText;
    private RelativeLayout adContainer;

    /**
     * Returns true to consume the long press, so the view's click listener does not also fire when
     * the finger lifts after a long press.
     */
    private OnLongClickListener longClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (listener != null && data != null && data instanceof ThumbnailBean) {
                listener.onItemLongPressed(GalleryCellItem.this, (ThumbnailBean) data);
            }
            return true;
        }
    };

    /**
     * Returns false so the view still runs its own click and long-click handling. This listener
     * only reports press and release.
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (listener != null && data != null && data instanceof ThumbnailBean) {
                // ACTION_CANCEL is treated like ACTION_UP, so a gesture taken over by a scrolling
                // parent still gets a matching onItemReleased. Move events are ignored.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    listener.onItemPressed(GalleryCellItem.this, (ThumbnailBean) data);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    listener.onItemReleased(GalleryCellItem.this, (ThumbnailBean) data);
                }
            }
            return false;
        }
    };

    public interface OnCellItemListener {
        void onItemClicked(GalleryCellItem item, ThumbnailBean data);//点击了缩略图
        void onItemReleased(GalleryCellItem item, ThumbnailBean data);//抬起或取消
        void onItemCheckClicked(GalleryCellItem item, ThumbnailBean data);//点击了小图标
        void onItemPressed(GalleryCellItem item, ThumbnailBean data);//按下
        void onItemLongPressed(GalleryCellItem item, ThumbnailBean data);//长按
    }

    public GalleryCellItem(Context context) {
        super(context);
        initViews();
    }

    public GalleryCellItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GalleryCellItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setOnItemListener(OnCellItemListener listener) {
        this.listener = listener;
    }

    /**
     * Inflates the layout into this cell before looking up children. setupListeners must run after
     * the lookups because it dereferences checkIcon and thumbnailView.
     */
    private void initViews() {
        inflate(getContext(), R.layout.f7, this);
        thumbnailView = (ImageView)findViewById(R.id.a3m);
        checkIcon = (ImageView)findViewById(R.id.a3n);
        placeholderView = (ImageView)findViewById(R.id.a3o);
        selectionIndicator = (ImageView)findViewById(R.id.wh);
        selectionOverlay = findViewById(R.id.a3p);
        countContainer = findViewById(R.id.a3q);
        countText = (TextView)findViewById(R.id.a3r);
        adContainer = (RelativeLayout)findViewById(R.id.a3s);
        setupListeners();
    }

    /**
     * enableSelecting decides whether the selection count is shown, and for videos whether the
     * badge or checkIcon appears.
     */
    public void bind(Object data, boolean enableSelecting) {
        this.data = data;
        if (this.data instanceof ThumbnailBean) {
            // INVISIBLE rather than GONE, so the ad container keeps its layout space while hidden.
            adContainer.setVisibility(View.INVISIBLE);
            findViewById(R.id.rf).setVisibility(View.VISIBLE);
            ThumbnailBean bean = (ThumbnailBean)this.data;

            if (MediaTypeUtil.isVideo(bean.getType())) {//标记是否是视频
                // With selecting off and FileStorage.isAvailable false for the path, the badge is
                // hidden and checkIcon is shown, so a tap there reaches onItemCheckClicked. In
                // every other video case the video badge is shown instead.
                if (!enableSelecting && !FileStorage.isAvailable(bean.getPath())) {
                    placeholderView.setVisibility(View.INVISIBLE);
                    checkIcon.setVisibility(View.VISIBLE);
                } else {
                    placeholderView.setVisibility(View.VISIBLE);
                    checkIcon.setVisibility(View.INVISIBLE);
                    placeholderView.setImageBitmap(MediaBadgeProvider.getInstance().getVideoBadge());
                }
            } else if (MediaTypeUtil.isGif(bean.getType())) {//标记是否是gif
                placeholderView.setVisibility(View.VISIBLE);
                checkIcon.setVisibility(View.INVISIBLE);
                placeholderView.setImageBitmap(MediaBadgeProvider.getInstance().getGifBadge());
            } else {
                placeholderView.setVisibility(View.INVISIBLE);
                checkIcon.setVisibility(View.INVISIBLE);
            }

            // Goes through the overridden setSelected below, which toggles the overlay and
            // indicator.
            setSelected(bean.isChecked());

            // The bubble appears only when selecting is enabled and the count is positive. A count
            // of 3 shows "3", and a count of 0 hides it.
            if (enableSelecting) {
                if (bean.getSelectCount() > 0) {
                    countContainer.setVisibility(View.VISIBLE);
                    countText.setVisibility(View.VISIBLE);
                    countText.setText(String.valueOf(bean.getSelectCount()));
                } else {
                    countContainer.setVisibility(View.INVISIBLE);
                    countText.setVisibility(View.INVISIBLE);
                }
            } else {
                countContainer.setVisibility(View.INVISIBLE);
                countText.setVisibility(View.INVISIBLE);
            }

            if (bean.getUri() != null) {
                // Casts the context to Activity, so the cell must be created with an Activity
                // context or this throws ClassCastException.
                ImageLoader2.load((Activity)getContext(), bean.getUri().toString(),
                        -1, thumbnailView);
            }
        } else if (data instanceof AdItemBean) {
            // Ad mode: hides the thumbnail container and shows the ad container, the reverse of
            // the ThumbnailBean branch.
            findViewById(R.id.rf).setVisibility(View.INVISIBLE);
            adContainer.setVisibility(View.VISIBLE);
            final AdItemBean adItem = (AdItemBean)data;
            // Reuses the ad's existing view when there is one, otherwise inflates it from the ad
            // layout.
            if (adItem.hasAd()) {
                View adView = adItem.getAdView();
                if (adView == null) {
                    adView = adItem.createAdView(R.layout.b0);
                }
                // Clears any ad left from an earlier binding of this recycled cell.
                adContainer.removeAllViews();
                // An Android view can have only one parent, and addView throws
                // IllegalStateException otherwise, so the ad view is detached from wherever it was
                // shown before.
                if (adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adContainer.addView(adView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                // No ad yet: the view is attached later in onRefresh, using the same steps as the
                // branch above.
                adItem.setOnAdRefreshListener(new AdItemBean.OnAdRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The cell may have been rebound to other data since this listener was
                        // registered. The identity check keeps a late ad out of a cell that now
                        // shows something else.
                        if (GalleryCellItem.this.data != adItem) {
                            return;
                        }
                        View adView = adItem.getAdView();
                        if (adView == null) {
                            adView = adItem.createAdView(R.layout.b0);
                        }
                        adContainer.removeAllViews();
                        if (adView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) adView.getParent()).removeView(adView);
                        }
                        adContainer.addView(adView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                });
            }
        }
    }

    /**
     * checkIcon and thumbnailView share the long-click and touch listeners but have separate click
     * listeners, which report onItemCheckClicked and onItemClicked respectively.
     */
    private void setupListeners() {
        checkIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && data != null && data instanceof ThumbnailBean) {
                    listener.onItemCheckClicked(GalleryCellItem.this, (ThumbnailBean)data);
                }
            }
        });

        checkIcon.setOnLongClickListener(longClickListener);
        checkIcon.setOnTouchListener(touchListener);

        thumbnailView.setOnLongClickListener(longClickListener);
        thumbnailView.setOnTouchListener(touchListener);

        thumbnailView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null && data != null && data instanceof ThumbnailBean) {
                    listener.onItemClicked(GalleryCellItem.this, (ThumbnailBean) data);
                }
            }
        });
    }

    /**
     * Does not call super, so the cell's own selected state never changes. Only the indicator's
     * selected state and the visibility of the overlay and indicator follow the flag.
     */
    @Override
    public void setSelected(boolean selected) {
        selectionIndicator.setSelected(selected);
        if (selected) {
            selectionOverlay.setVisibility(View.VISIBLE);
            selectionIndicator.setVisibility(View.VISIBLE);
        } else {
            selectionOverlay.setVisibility(View.INVISIBLE);
            selectionIndicator.setVisibility(View.INVISIBLE);
        }
    }

    public Object getData() {
        return data;
    }

    /**
     * Returns the bitmap held by the displayed BitmapDrawable, not a copy. Returns null when
     * nothing is loaded yet or the drawable is another type.
     */
    public Bitmap getThumbnail() {
        if (thumbnailView.getDrawable() instanceof BitmapDrawable) {
            return ((BitmapDrawable)thumbnailView.getDrawable()).getBitmap();
        }
        return null;
    }
}
