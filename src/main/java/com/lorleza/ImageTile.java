package com.lorleza;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import defaultpackage.TileClickListener;
import defaultpackage.TileTouchListener;

public class ImageTile extends RelativeLayout {

    // --------------------------------------------------------------------------------------------

    private Context appContext;
    private ImageView iv;
    private String iu;
    private String title;
    private int width;
    private int height;
    private DisplayMetrics dm;

    // --------------------------------------------------------------------------------------------

    public ImageTile(Context context, int width, int height, String url, String title) {
        super(context);

        this.initialize(context, width, height, url, title);
        this.setupViews();
    }

    // --------------------------------------------------------------------------------------------

    private void setupViews() {

        // create image placeholder
        iv = new ImageView(appContext);

        // position media image view
        RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(Math.round(width * dm.density), Math.round(height * dm.density));
        ivParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        ivParams.setMargins(0, 0, 0, 0);

        // add media image view
        this.addView(iv, ivParams);

        // apply image URL
        Glide.with(appContext)
                .load(iu)
                .into(iv);

        // set click listener
        setOnClickListener(new TileClickListener(this));

        // set touch listener
        setOnTouchListener(new TileTouchListener(this));
    }

    private void initialize(Context context, int width, int height, String url, String title) {

        appContext = context.getApplicationContext();

        this.width = width;
        this.height = height;
        this.iu = url;
        this.title = title;
        
        dm = appContext.getResources().getDisplayMetrics();

        this.setBackgroundColor(Color.WHITE);
    }

    // --------------------------------------------------------------------------------------------

    private void applyGrayFilter(ImageView v) {
        Drawable dw = v.getDrawable() == null ? getBackground() : v.getDrawable();
        if (null != dw) {
            dw.setColorFilter(0xff888888, PorterDuff.Mode.MULTIPLY);
        }
    }

    private void clearGrayFilter(ImageView v) {
        Drawable dw = v.getDrawable() == null ? getBackground() : v.getDrawable();
        if (null != dw) {
            dw.clearColorFilter();
        }
    }

    // --------------------------------------------------------------------------------------------

    public static Context getAppContext(ImageTile tile) {
        return tile.appContext;
    }

    public static ImageView getImageView(ImageTile tile) {
        return tile.iv;
    }

    public static void grayOutView(ImageTile tile, ImageView v) {
        tile.applyGrayFilter(v);
    }

    public static void restoreView(ImageTile tile, ImageView v) {
        tile.clearGrayFilter(v);
    }

    public static String getTitle(ImageTile tile) {
        return tile.title;
    }
}
