package com.zaldavex.photoeditorpro.ui.image;

import android.content.Context;
import android.view.ViewGroup;

import com.zaldavex.photoeditorpro.model.BitmapBean;
import com.zaldavex.photoeditorpro.widget.TextureVideoView;

/** A preview page of a video the app plays itself: its thumbnail, and the video playing over it, looping. */
public class PlayImageView extends VideoImageView {
    private final TextureVideoView videoView;

    public PlayImageView(Context context) {
        super(context);
        hidePlayButton();
        videoView = new TextureVideoView(context);
        videoView.setPlayLooping(true);
        getDisplayLayout().addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Puts the page in the pager (before the others unless it is the current page) with the bean's video. */
    public void bind(ViewGroup container, BitmapBean bean, boolean current) {
        videoView.setVideoFilePath(bean.path);
        if (current) {
            container.addView(this);
        } else {
            container.addView(this, 0);
        }
    }

    public void play() {
        videoView.play();
    }

    public void pause() {
        videoView.pause();
    }

    /** Stops the video and lets its player go; play starts it again from the start. */
    public void stop() {
        videoView.release();
    }
}
