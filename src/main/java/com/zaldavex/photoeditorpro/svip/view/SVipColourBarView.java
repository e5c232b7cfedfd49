/*
 * Shows a resource fetched from a URL held in the remote configuration. On construction the view
 * builds a ResourceLoader that uses the view as its callback, and it starts a download if no local
 * copy is recorded. show loads the local copy. The loader reports back through onReady, which
 * makes the view visible, or through onError, which hides it and notifies the AnimationListener.
 * show also takes the error path when no local path is known yet.
 */
package com.zaldavex.photoeditorpro.svip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import defaultpackage.DownloadManager;
import defaultpackage.FileNameUtils;
import defaultpackage.ResourceLoader;
import defaultpackage.RemoteConfig;
import defaultpackage.UrlUtils;

import java.io.File;
import java.io.IOException;

/**
 * 彩色条view
 */
public class SVipColourBarView extends SurfaceView implements ResourceLoader.Callback {

    private ResourceLoader loader;

    private String localPath;

    private boolean loading;

    /**
     * 动画监听
     */
    public interface AnimationListener {

        /**
         * 动画隐藏
         */
        void onHidden();
    }

    private AnimationListener animationListener;

    /**
     * 动画监听
     *
     * @param animationListener 监听
     */
    public void setOnAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public SVipColourBarView(Context context) {
        this(context, null, 0);
    }

    public SVipColourBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVipColourBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        context = getContext();
        // The loader is given this view as both its target and its callback, so its results arrive
        // through onReady and onError.
        loader = new ResourceLoader.Builder(this)
                .setThreadCount(6)
                .setQueueSize(66)
                .setCallback(this)
                .build();
        prepareResource();
    }

    /**
     * 准备资源
     */
    private void prepareResource() {
        String url = RemoteConfig.getInstance().getString("115");
        // With no URL nothing is fetched and localPath stays null, so show goes straight to
        // onError.
        if (url != null) {
            String key = UrlUtils.toKey(url);
            localPath = RemoteConfig.getInstance().getLocalPath(key);
            // loading is set once and never cleared in this class. As a result, at most one
            // download starts per view, even if show calls this again while localPath is still
            // null.
            if (!loading && localPath == null) {
                loading = true;
                DownloadManager.getInstance().download(key, RemoteConfig.LOCAL_DIR + File.separator + FileNameUtils.getFileName(key));
            }
        }
    }

    /**
     * 显示view
     */
    public void show() {
        // The local path is looked up again only if it was null at construction.
        if (localPath == null) {
            prepareResource();
        }
        if (localPath != null) {
            try {
                loader.load(localPath);
            } catch (IOException e) {
                // A failed load is handled the same way as a missing file: the view is hidden and
                // the listener is told.
                onError();
            }
        } else {
            onError();
        }
    }

    private Context context;

    @Override
    public void onReady() {
        setVisibility(VISIBLE);
    }

    @Override
    public void onError() {
        // INVISIBLE hides the view but keeps its space in the layout.
        setVisibility(INVISIBLE);
        if (animationListener != null) {
            animationListener.onHidden();
        }
    }
}
