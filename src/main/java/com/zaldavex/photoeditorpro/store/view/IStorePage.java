/*
 * Declares the operations a store page offers, as abstract methods on a FrameLayout that a
 * concrete subclass must implement: loading, refreshing and releasing data, showing or hiding a
 * loading state, reacting to visibility and selection, and resetting.
 */
package com.zaldavex.photoeditorpro.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class IStorePage extends FrameLayout {

    public IStorePage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IStorePage(Context context) {
        super(context);
    }

    public IStorePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void release();

    public abstract void loadData();

    public abstract void refreshData();

    public abstract void showLoading();

    public abstract void hideLoading();

    public abstract void onPageVisible();

    public abstract void onPageSelected();

    public abstract void resetPage();

    /**
     * These per-item updates are keyed by a package name string.
     */
    public abstract void setItemState(String pkgName, int state, boolean checked);

    public abstract void setItemChecked(String pkgName, boolean checked);

    public abstract void setItemEnabled(String pkgName, boolean enabled);
}
