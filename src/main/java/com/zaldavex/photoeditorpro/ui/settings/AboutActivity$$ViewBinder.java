/*
 * Connects AboutActivity's annotated views and click handlers to its inflated layout. bind looks
 * up each view by id, stores the ones that have fields on the target, and attaches listeners that
 * call back into the activity. unbind clears only the stored fields. bind has to run after the
 * layout is set, or the lookups fail.
 */
package com.zaldavex.photoeditorpro.ui.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldavex.photoeditorpro.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description if the id is absent. No null check is
        // needed before the field is assigned.
        view = finder.findRequiredView(source, R.id.ey, "field 'mToolbarView'");
        target.mToolbarView = view;
        view = finder.findRequiredView(source, R.id.w3, "field 'mToolbarBack' and method 'onClickBack'");
        target.mToolbarBack = finder.castView(view, R.id.w3, "field 'mToolbarBack'");
        // The debouncing listener filters out rapid repeated clicks, so one back tap triggers
        // onClickBack only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClickBack();
            }

        });
        view = finder.findRequiredView(source, R.id.w4, "field 'mToolbarTitle'");
        target.mToolbarTitle = finder.castView(view, R.id.w4, "field 'mToolbarTitle'");
        view = finder.findRequiredView(source, R.id.f1, "field 'mAboutVersion'");
        target.mAboutVersion = finder.castView(view, R.id.f1, "field 'mAboutVersion'");
        // This view and f2 have click handlers but no fields, so unbind has nothing to clear for
        // them.
        view = finder.findRequiredView(source, R.id.f3, "method 'onClickAd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClickAd();
            }

        });
        view = finder.findRequiredView(source, R.id.f2, "method 'onClickPrivacy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClickPrivacy();
            }

        });
    }

    @Override
    public void unbind(T target) {
        // Only field references are cleared. The click listeners set in bind stay attached to the
        // views.
        target.mToolbarView = null;
        target.mToolbarBack = null;
        target.mToolbarTitle = null;
        target.mAboutVersion = null;
    }
}
