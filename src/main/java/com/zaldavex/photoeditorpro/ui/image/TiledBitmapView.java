/*
 * View that inflates one layout holding a RotatableImageView and a display ImageView, and exposes
 * them along with a position index and a callback. The display view shows a small cached bitmap
 * until hideDisplayView removes it, and the callback is told when that bitmap is missing.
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

public class TiledBitmapView extends RelativeLayout implements DisplayViewHolder, PositionedView {
    private RotatableImageView imageView;
    private ImageView displayView;
    private String path;
    private int position;
    private RelativeLayout displayLayout;
    public ViewCallback callback;


    public TiledBitmapView(Context context) {
        super(context);
        initViews();
    }

    public TiledBitmapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TiledBitmapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.h7, this, true);
        imageView = (RotatableImageView) findViewById(R.id.r6);
        displayView = (ImageView) findViewById(R.id.r5);
        displayLayout = (RelativeLayout) findViewById(R.id.r4);
    }

    public RotatableImageView getImageView() {
        return imageView;
    }

    @Override
    public ImageView getDisplayView() {
        return displayView;
    }

    /**
     * The hiding is posted to the view's message queue, so it runs later on the UI thread instead
     * of at once.
     */
    public void hideDisplayView() {
        post(new Runnable() {
            @Override
            public void run() {
                displayView.setVisibility(View.GONE);
            }
        });

    }

    public RelativeLayout getDisplayLayout() {
        return displayLayout;
    }

    /**
     * Takes a dimension resource id, not pixels. The id is resolved to pixels, and all padding is
     * replaced, with left, top and right set to 0.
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

    public void onRelease() {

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
            if (this.callback != null) {
                this.callback.onMiniBitmapMissing();
            }
        }
    }

    public String getPath() {
        return path;
    }
}
