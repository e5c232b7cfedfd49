/*
 * Connects GuideManualActivity's toolbar views and guide list to its inflated layout. The back
 * icon is wired to call onBackClick through a debouncing click listener. bind must run after
 * setContentView, and unbind clears each of the fields it set.
 */
package com.zaldavex.photoeditorpro.ui.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldavex.photoeditorpro.R;

public class GuideManualActivity$$ViewBinder<T extends GuideManualActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ke, "field 'mToolbarView'");
        target.mToolbarView = view;
        // A single lookup both fills mToolbarBack and gets the click listener, so a missing w3
        // fails both at once.
        view = finder.findRequiredView(source, R.id.w3, "field 'mToolbarBack' and method 'onBackClick'");
        target.mToolbarBack = finder.castView(view, R.id.w3, "field 'mToolbarBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onBackClick();
            }

        });
        view = finder.findRequiredView(source, R.id.w4, "field 'mToolbarTitle'");
        target.mToolbarTitle = finder.castView(view, R.id.w4, "field 'mToolbarTitle'");
        view = finder.findRequiredView(source, R.id.kf, "field 'mRvGuideManual'");
        target.mRvGuideManual = finder.castView(view, R.id.kf, "field 'mRvGuideManual'");
    }

    @Override
    public void unbind(T target) {
        // Nulls the four fields. The back listener stays attached to its view.
        target.mToolbarView = null;
        target.mToolbarBack = null;
        target.mToolbarTitle = null;
        target.mRvGuideManual = null;
    }
}
