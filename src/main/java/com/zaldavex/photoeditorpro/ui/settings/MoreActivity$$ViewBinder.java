/*
 * Connects MoreActivity's toolbar and two setting rows to its layout. Three of the views get
 * debouncing click listeners that call into the activity: the back icon, the Wi-Fi row and the
 * About row. The rows are cast to the activity's SettingItem field type. unbind clears the five
 * fields but leaves the listeners attached to the views.
 */
package com.zaldavex.photoeditorpro.ui.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldavex.photoeditorpro.R;

public class MoreActivity$$ViewBinder<T extends MoreActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.n3, "field 'mToolbarView'");
        target.mToolbarView = view;
        // The back icon is both stored and wired to onToolbarClick, so a single missing id fails
        // both.
        view = finder.findRequiredView(source, R.id.w3, "field 'mToolbarBack' and method 'onToolbarClick'");
        target.mToolbarBack = finder.castView(view, R.id.w3, "field 'mToolbarBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onToolbarClick();
            }

        });
        view = finder.findRequiredView(source, R.id.w4, "field 'mToolbarTitle'");
        target.mToolbarTitle = finder.castView(view, R.id.w4, "field 'mToolbarTitle'");
        // castView converts the found view to SettingItem and fails with this description if the
        // layout holds a different type.
        view = finder.findRequiredView(source, R.id.n4, "field 'mWifiScan' and method 'onWifiAutoScanClicked'");
        target.mWifiScan = finder.castView(view, R.id.n4, "field 'mWifiScan'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onWifiAutoScanClicked();
            }

        });
        // A tap on the About row goes to onSettingAboutClicked, which opens the About screen.
        view = finder.findRequiredView(source, R.id.n5, "field 'mSettingAbout' and method 'onSettingAboutClicked'");
        target.mSettingAbout = finder.castView(view, R.id.n5, "field 'mSettingAbout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onSettingAboutClicked();
            }

        });
    }

    @Override
    public void unbind(T target) {
        // Only field references are cleared here.
        target.mToolbarView = null;
        target.mToolbarBack = null;
        target.mToolbarTitle = null;
        target.mWifiScan = null;
        target.mSettingAbout = null;
    }
}
