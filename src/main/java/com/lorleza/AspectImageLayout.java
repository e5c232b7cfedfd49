package com.lorleza;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import defaultpackage.RelayoutTask;

public class AspectImageLayout extends RelativeLayout {

    // --------------------------------------------------------------------------------------------

    private Context context;
    private ImageView imageView;

    private int bitmapWidth, bitmapHeight;
    private int measuredHeight, measuredWidth;
    private boolean layoutPosted = false;

    // --------------------------------------------------------------------------------------------
    
    public AspectImageLayout(Context context) {
        this(context, null);
    }
    
    public AspectImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    // --------------------------------------------------------------------------------------------

    public static void fitImage(AspectImageLayout layout) {
        layout.fitImageToBounds();
    }

    private void fitImageToBounds() {
        if (imageView != null) {
            if (measuredWidth == 0) {
                measuredWidth = bitmapWidth;
            }
            if (measuredHeight == 0) {
                measuredHeight = bitmapHeight;
            }
            if (bitmapWidth <= measuredWidth && bitmapHeight <= measuredHeight) {
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));
            }
            else {
                float widthRatio = (float) bitmapWidth / (float) measuredWidth;
                float heightRatio = (float) bitmapHeight / (float) measuredHeight;

                if (widthRatio >= heightRatio) {
                    int imageWidth = measuredWidth;
                    float sizeRatio = (float) measuredWidth / (float) bitmapWidth;
                    int imageHeight = (int) ((float) bitmapHeight * sizeRatio);
                    imageView.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageHeight));
                }
                else {
                    int imageHeight = measuredHeight;
                    float sizeRatio = (float) measuredHeight / (float) bitmapHeight;
                    int imageWidth = (int) ((float) bitmapWidth * sizeRatio);
                    imageView.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageHeight));
                }
            }
        }
    }

    public void clearImage() {
        if (imageView != null) {
            imageView.setImageBitmap(null);
        }
    }

    public void setBitmap(Bitmap bmp) {
        if (bmp != null) {
            imageView = new ImageView(context);
            bitmapWidth = bmp.getWidth();
            bitmapHeight = bmp.getHeight();
            imageView.setImageBitmap(bmp);
            addView(imageView);
            fitImageToBounds();
        }
    }

    // --------------------------------------------------------------------------------------------
    // Override methods
    // --------------------------------------------------------------------------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        if (!layoutPosted) {
            layoutPosted = true;
            getHandler().post(new RelayoutTask(this));
        }
    }
}
