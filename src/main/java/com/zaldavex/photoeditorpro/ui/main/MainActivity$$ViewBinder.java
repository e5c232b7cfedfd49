/*
 * Binds MainActivity's pager: bind finds the required view with id j5 in source, failing if it is
 * absent, and casts it to SwipeViewPager, while unbind clears the field again.
 */
package com.zaldavex.photoeditorpro.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.widget.SwipeViewPager;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.j5, "field 'mPager'");
        target.mPager = (SwipeViewPager) finder.castView(view, R.id.j5, "field 'mPager'");
    }

    @Override
    public void unbind(T target) {
        target.mPager = null;
    }
}
