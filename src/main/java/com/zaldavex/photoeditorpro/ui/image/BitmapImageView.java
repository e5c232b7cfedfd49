package com.zaldavex.photoeditorpro.ui.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldavex.photoeditorpro.R;

import defaultpackage.DisplayViewHolder;
import defaultpackage.PositionedView;

/**
 * A preview page of a picture: the display view shows the picture (or, when it can't be read, a
 * placeholder and a label in the display layout); a GIF plays in the picture view above it.
 */
public class BitmapImageView extends RelativeLayout implements DisplayViewHolder, PositionedView {
    private final RotatableImageView imageView;
    private final ImageView displayView;
    private final RelativeLayout displayLayout;
    private int position;

    public BitmapImageView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.h7, this, true);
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

    public RelativeLayout getDisplayLayout() {
        return displayLayout;
    }

    /** Room under the display layout's content, a dimension resource. */
    public void setDisplayLayoutPaddingBottom(int paddingBottom) {
        displayLayout.setPadding(0, 0, 0, getResources().getDimensionPixelSize(paddingBottom));
    }

    @Override
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
