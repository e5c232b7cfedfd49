/*
 * View that inflates one layout holding a video thumbnail, a play button and a display ImageView,
 * plus a position index and a callback. Callers attach click listeners to the thumbnail and the
 * play button. The display view carries a small cached bitmap until it is hidden, and the callback
 * is told when that bitmap is missing.
 */
package com.zaldavex.photoeditorpro.ui.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldavex.photoeditorpro.R;

import defaultpackage.DisplayViewHolder;
import defaultpackage.PositionedView;
import defaultpackage.ViewCallback;

public class VideoImageView extends RelativeLayout implements DisplayViewHolder, PositionedView {
    private RelativeLayout displayLayout;
    private ImageView videoImageView;//video image
    private ImageView displayView;//cache image
    private ImageView playVideoButton;
    private int position;
    private String path;
    public ViewCallback callback;

    public VideoImageView(Context context) {
        super(context);
        initViews();
    }

    public VideoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.hc, this, true);
        videoImageView = (ImageView) findViewById(R.id.a6c);
        playVideoButton = (ImageView) findViewById(R.id.a84);
        displayView = (ImageView) findViewById(R.id.r5);
        displayLayout = (RelativeLayout) findViewById(R.id.r4);
    }

    public ImageView getVideoImageView() {
        return videoImageView;
    }

    /**
     * Both listener setters do nothing if the view was not found in the layout.
     */
    public void setVideoImageViewListener(OnClickListener listener) {
        if (videoImageView != null) {
            videoImageView.setOnClickListener(listener);
        }
    }

    public void setPlayVideoListener(OnClickListener listener) {
        if (playVideoButton != null) {
            playVideoButton.setOnClickListener(listener);
        }
    }

    @Override
    public ImageView getDisplayView() {
        return displayView;
    }

    /**
     * Hides the view immediately, not through post, so it has to be called on the UI thread.
     */
    public void hideDisplayView() {
        displayView.setVisibility(GONE);
    }

    public void hidePlayButton() {
        playVideoButton.setVisibility(GONE);
    }

    public RelativeLayout getDisplayLayout() {
        return displayLayout;
    }

    /**
     * Takes a dimension resource id, not pixels; it is resolved to pixels, and left, top and right
     * padding are set to 0.
     */
    public void setDisplayLayoutPaddingBottom(int paddingBottom) {
        displayLayout.setPadding(0, 0, 0, getContext().getResources().getDimensionPixelSize(paddingBottom));
    }

    @Override
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Acts only while the display view is visible. A usable bitmap is shown fit-center; a null or
     * recycled one calls onMiniBitmapMissing on the callback if one is set.
     */
    public void setCacheMiniBitmap(Bitmap bitmap) {
        ImageView imageView = getDisplayView();
        if (bitmap != null && !bitmap.isRecycled() && imageView.getVisibility() == View.VISIBLE) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(bitmap);
        } else if ((bitmap == null || bitmap.isRecycled()) && imageView.getVisibility() == View.VISIBLE) {
            if(callback != null) {
                callback.onMiniBitmapMissing();
            }
        }
    }

    public String getPath() {
        return path;
    }
}
