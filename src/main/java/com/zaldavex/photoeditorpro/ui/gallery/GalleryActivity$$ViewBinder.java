/*
 * Wires ten click handlers of a GalleryActivity to views in its layout: each view is looked up by
 * id and given a listener that calls the matching method on the target. The binding stores no view
 * in the activity, so unbind has nothing to undo.
 */
package com.zaldavex.photoeditorpro.ui.gallery;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldavex.photoeditorpro.R;

public class GalleryActivity$$ViewBinder<T extends GalleryActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.jt, "method 'onNumLayoutClicked'");
        // DebouncingOnClickListener suppresses clicks arriving in quick succession, so a double
        // tap does not run the handler twice; the same holds for every listener below.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNumLayoutClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.b0, "method 'onBackBtnClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackBtnClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.f_, "method 'onCancelBtnClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelBtnClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.jw, "method 'onShareBtnClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareBtnClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.jx, "method 'onDeleteBtnClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeleteBtnClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.k0, "method 'onAlbumBtnClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAlbumBtnClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.jr, "method 'onPhotoBtnClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPhotoBtnClicked();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.k1, "method 'onOtherAlbumBtnClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOtherAlbumBtnClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.k9, "method 'onSelectNextBtnClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectNextBtnClicked();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.k8, "method 'onSelectDeleteAllBtnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectDeleteAllBtnClick();
            }
        });
    }

    /**
     * Empty because bind keeps no references; the click listeners stay on the views and hold the
     * target until the views themselves are dropped.
     */
    @Override
    public void unbind(T target) {
    }
}
