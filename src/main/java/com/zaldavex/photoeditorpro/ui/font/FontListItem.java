/*
 * Shows one font as a tile in a list: bind sets the preview and the selection mark, and while
 * attached to a window the item follows its font's download through DownloadManager.
 * onAttachedToWindow registers a fresh ItemDownloadCallback for the bound package and draws the
 * current state, and onDetachedFromWindow unregisters it, so bind must run before the item is
 * attached. Download events are posted to the UI thread through ThreadPool before updateProgress
 * changes the views.
 */
package com.zaldavex.photoeditorpro.ui.font;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.b1.b2.b3.ui.view.RoundImageView;
import com.ox.component.utils.thread.ThreadPool;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;
import com.zaldavex.photoeditorpro.widget.CircleFillProgressView;

import defaultpackage.Analytics2;
import defaultpackage.DownloadManager;
import defaultpackage.DownloadProgressListener;
import defaultpackage.FontManager;

import java.lang.ref.WeakReference;

public class FontListItem extends RelativeLayout {
    public StoreOnlineBean fontBean;
    public ImageView coverImage;
    public View selectedMark;
    public CircleFillProgressView progressView;
    public ImageView downloadIcon;
    /**
     * Listener currently registered with DownloadManager for this item; it is replaced on every
     * attach and removed on detach.
     */
    private DownloadProgressListener downloadCallback;

    public FontListItem(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.dl, this, true
        );


        coverImage = (RoundImageView) findViewById(R.id.r7);
        progressView = (CircleFillProgressView) findViewById(R.id.fq);
        selectedMark = findViewById(R.id.wi);
        downloadIcon = (ImageView) findViewById(R.id.wj);
        // With hardware acceleration the whole item is drawn into a hardware layer.
        if (isHardwareAccelerated()) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * Stores the bean that later attach and callback creation read, and logs a display event every
     * time it runs, including when a recycled item is bound again.
     */
    public void bind(StoreOnlineBean fontBean, boolean isSel) {
        this.fontBean =fontBean;
        FontManager.loadPreview(fontBean, coverImage);
        if (isSel) {
            selectedMark.setVisibility(View.VISIBLE);
        } else {
            selectedMark.setVisibility(View.GONE);
        }
        reportFontShow(this.fontBean);
    }

    private void reportFontShow(StoreOnlineBean fontBean) {
        Analytics2.logEvent("edit_font_display", "show", fontBean.getPkgName());
    }

    public void setSel(boolean sel) {
        if (sel) {
            selectedMark.setVisibility(View.VISIBLE);
        } else {
            selectedMark.setVisibility(View.GONE);
        }
    }

    /**
     * A reported 0 is raised to 1 before the checks, so a download whose stored progress is 0
     * draws as 1. Negative values reset the ring and bring back the download icon, and 100 or more
     * hide both the ring and the icon.
     */
    public void updateProgress(int progress) {
        // 小于0 下载失败  0~99 下载中  100及以上 下载完成
        if (progress == 0) {
            progress = 1;
        }
        if (progress < 0) {
            progressView.setProgress(0);
            downloadIcon.setVisibility(View.VISIBLE);
        } else if (progress >= 0 && progress < 100) {
            progressView.setProgress(progress);
            downloadIcon.setVisibility(View.GONE);
        } else if (progress >= 100) {
            progressView.setVisibility(GONE);
            downloadIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fonts of type 1 or already installed need no download UI.
        if (fontBean.getType() == 1 || FontManager.isInstalled(fontBean)) {
            progressView.setVisibility(GONE);
            downloadIcon.setVisibility(View.GONE);
        } else {
            progressView.setVisibility(VISIBLE);
            downloadIcon.setVisibility(VISIBLE);
            if (fontBean != null) {
                String pkg = fontBean.getPkgName();
                // Any old listener is removed before a new one is made, so only one listener per
                // item stays registered, and it carries the package of the current bean, which may
                // differ after a rebind.
                if (downloadCallback == null) {
                    downloadCallback = createDownloadCallback();
                } else {
                    DownloadManager.getInstance().removeListener(downloadCallback);
                    downloadCallback = createDownloadCallback();
                }
                DownloadManager.getInstance().addListener(downloadCallback);
                if (FontManager.isInstalled(fontBean)) {
                    updateProgress(100);
                } else {
                    // Status 1 is drawn as a failure (-1); other statuses show the progress
                    // DownloadManager holds for the package.
                    if (DownloadManager.getInstance().getStatus(pkg) == 1) {
                        updateProgress(-1);
                    } else {
                        updateProgress(DownloadManager.getInstance().getProgress(pkg));
                    }
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes the registration made in onAttachedToWindow so DownloadManager stops calling this
        // item.
        DownloadManager.getInstance().removeListener(downloadCallback);
    }

    private DownloadProgressListener createDownloadCallback() {
        return new ItemDownloadCallback(fontBean.getPkgName(), this);
    }

    /**
     * Forwards download events for one package to a list item, holding the item only weakly so the
     * listener registered with DownloadManager does not by itself keep the view reachable.
     */
    static class ItemDownloadCallback implements DownloadProgressListener {
        private String packageName;
        private WeakReference<FontListItem> itemRef;

        public ItemDownloadCallback(String pkgName, FontListItem item) {
            packageName = pkgName;
            itemRef = new WeakReference<FontListItem>(item);
        }

        @Override
        public String getPackageName() {
            return packageName;
        }

        @Override
        public void onProgress(String pkgName, final int progress) {
            // Events for other packages, empty names or an item already collected are ignored; the
            // update itself is posted to the UI thread.
            if (!TextUtils.isEmpty(pkgName) && packageName.equals(pkgName) && itemRef != null && itemRef.get() != null) {
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        itemRef.get().updateProgress(progress);
                    }
                });
            }
        }

        @Override
        public void onFailed(String pkgName) {
            // On failure for this package a short toast is shown and the item returns to the
            // failed look via updateProgress(-1).
            if (!TextUtils.isEmpty(pkgName) && packageName.equals(pkgName) && itemRef != null && itemRef.get() != null) {
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(itemRef.get().getContext(),
                                itemRef.get().getContext().getResources().getString(R.string.ck),
                                Toast.LENGTH_SHORT).show();
                        itemRef.get().updateProgress(-1);
                    }
                });
            }
        }
    }

    /**
     * Sets anti-aliasing and bitmap filtering on every paint used while the children draw, which
     * smooths scaled bitmaps and edges.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        super.dispatchDraw(canvas);
    }
}
