/*
 * Binds SettingMenuPopup to its inflated layout. bind stores the sound indicator from id a6f and
 * attaches click listeners to ids a6d, a6h and a6k that call the sound, feedback and store
 * handlers. findRequiredView fails when any of these ids is missing. The listeners are
 * DebouncingOnClickListener instances, so a burst of clicks runs the handler once. unbind clears
 * only the image field and leaves the listeners on the views.
 */
package com.zaldavex.photoeditorpro.ui.main.camera;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldavex.photoeditorpro.R;

public class SettingMenuPopup$$ViewBinder<T extends SettingMenuPopup> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.a6f, "field 'mSoundSwitch'");
        target.mSoundSwitch = (ImageView) finder.castView(view, R.id.a6f, "field 'mSoundSwitch'");
        // The clickable sound row (a6d) is a different view from the a6f indicator whose selected
        // state the handler flips.
        view = finder.findRequiredView(source, R.id.a6d, "method 'onSoundClicked'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(
                    View v
                ) {
                    target.onSoundClicked();
                }
            });
        view = finder.findRequiredView(source, R.id.a6h, "method 'onFeedbackClicked'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(
                    View v
                ) {
                    target.onFeedbackClicked();
                }
            });
        view = finder.findRequiredView(source, R.id.a6k, "method 'onStoreClicked'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(
                    View v
                ) {
                    target.onStoreClicked();
                }
            });
    }

    @Override
    public void unbind(T target) {
        target.mSoundSwitch = null;
    }
}
