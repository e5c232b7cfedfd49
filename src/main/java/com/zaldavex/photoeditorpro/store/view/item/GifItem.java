/*
 * Shows one animated GIF thumbnail with a loading overlay, a spinner and an optional download
 * button. The constructor inflates the layout into this view and finds its children. bindGif then
 * wires the button, shows the overlay, starts the spinner, and asks the image view to decode and
 * display the URL as a GIF. When the load completes, the display listener hides the overlay, stops
 * the spinner and sets the loop count on the playing drawable.
 */
package com.zaldavex.photoeditorpro.store.view.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ui.RoundSketchImageView;
import com.rey.material.widget.ProgressView;

import defaultpackage.AppContext;
import defaultpackage.DrawableUnwrapper;
import defaultpackage.GifAnimationDrawable;
import defaultpackage.ImageAttributes;
import defaultpackage.ImageDisplayListener;
import defaultpackage.StoreItemCallback;

import me.xiaopan.sketch.request.CancelCause;
import me.xiaopan.sketch.request.ErrorCause;
import me.xiaopan.sketch.request.ImageFrom;

public class GifItem extends RelativeLayout {

    RoundSketchImageView photoView;
    ImageView downloadButton;
    ProgressView progressView;
    View loadingView;

    public GifItem(Context context) {
        this(context, null);
    }

    public GifItem(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GifItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this view as root attaches the layout's views directly to this
        // RelativeLayout, so the lookups below search inside it.
        View view = inflater.inflate(R.layout.hf, this);
        this.photoView = (RoundSketchImageView) view.findViewById(R.id.a2x);
        this.downloadButton = (ImageView) view.findViewById(R.id.a2y);
        this.progressView = (ProgressView) view.findViewById(R.id.ij);
        this.loadingView = view.findViewById(R.id.a3v);
        this.photoView.setRadius(getResources().getDimensionPixelOffset(R.dimen.h1));
        loadingView.setBackground(AppContext.getContext().getResources().getDrawable(R.drawable.shape_gif_tab_bg));
    }

    public void bindGif(final String keyword, final String uri, final StoreItemCallback
            downClickListener) {
        // With a callback, a tap reports the keyword and URL, with an empty string and -1 as the
        // remaining arguments. With no callback, the button is set GONE.
        if (downClickListener != null) {
            this.downloadButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    downClickListener.onGifMoreClick(keyword, uri,"", -1);
                }
            });
        } else {
            downloadButton.setVisibility(GONE);
        }
        // The overlay and spinner stay on until onCompleted runs; the error and cancel callbacks
        // leave them unchanged.
        this.loadingView.setVisibility(VISIBLE);
        this.progressView.start();
        this.photoView.setDisplayListener(new ImageDisplayListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onCompleted(Drawable drawable, ImageFrom loadedFrom, ImageAttributes attrs) {
                GifItem.this.loadingView.setVisibility(GONE);
                GifItem.this.progressView.stop();
                // The drawable argument is replaced by the one the view now holds, unwrapped so
                // that a wrapper around a GIF drawable still passes the instanceof test.
                drawable = DrawableUnwrapper.unwrap(GifItem.this.photoView.getDrawable());
                // Only GIF drawables get the large loop count, which keeps the animation
                // repeating; static images pass through unchanged.
                if (drawable != null && drawable instanceof GifAnimationDrawable) {
                    ((GifAnimationDrawable) drawable).setLoopCount(65535);
                }
            }

            @Override
            public void onError(ErrorCause errorCause) {
            }

            @Override
            public void onCanceled(CancelCause cancelCause) {
            }
        });
        // GIF decoding has to be enabled on the view's options before displayImage starts the
        // load.
        this.photoView.getOptions().setDecodeGifImage(true);
        this.photoView.displayImage(uri);
    }
}
