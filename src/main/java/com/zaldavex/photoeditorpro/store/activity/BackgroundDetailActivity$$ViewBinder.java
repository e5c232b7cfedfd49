/*
 * Binds the views in BackgroundDetailActivity's layout to its fields and wires their click
 * handling, following ButterKnife's view-binder contract. bind fills all thirteen fields from
 * layout ids and sends clicks on five of them to the activity's single onClick method. unbind sets
 * the same thirteen fields back to null.
 */
package com.zaldavex.photoeditorpro.store.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.widget.ChangeableRectButton;
import com.zaldavex.photoeditorpro.widget.CircleFillProgressView;
import com.zaldavex.photoeditorpro.widget.ObservableVerticalScrollView;

public class BackgroundDetailActivity$$ViewBinder<T extends BackgroundDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView, which fails with the given description when the id
   * is not found in source. castView then converts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ff, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.ff, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.fe, "field 'mBackGround'");
    target.mBackGround = finder.castView(view, R.id.fe, "field 'mBackGround'");
    view = finder.findRequiredView(source, R.id.fl, "field 'mBackBtn' and method 'onClick'");
    target.mBackBtn = finder.castView(view, R.id.fl, "field 'mBackBtn'");
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself, so
    // a fast double tap calls onClick once. The back, author, download, progress and ad-button
    // views all share onClick, so it must tell them apart by v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fm, "field 'mCategoryTitle'");
    target.mCategoryTitle = finder.castView(view, R.id.fm, "field 'mCategoryTitle'");
    view = finder.findRequiredView(source, R.id.fi, "field 'mFilterTitle'");
    target.mFilterTitle = finder.castView(view, R.id.fi, "field 'mFilterTitle'");
    view = finder.findRequiredView(source, R.id.fj, "field 'mFilterAuthor' and method 'onClick'");
    target.mFilterAuthor = finder.castView(view, R.id.fj, "field 'mFilterAuthor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fk, "field 'mFilterDesc'");
    target.mFilterDesc = finder.castView(view, R.id.fk, "field 'mFilterDesc'");
    view = finder.findRequiredView(source, R.id.fg, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.fg, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.fn, "field 'mDownloadBtn' and method 'onClick'");
    target.mDownloadBtn = finder.castView(view, R.id.fn, "field 'mDownloadBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fq, "field 'mProgressView' and method 'onClick'");
    target.mProgressView = finder.castView(view, R.id.fq, "field 'mProgressView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fo, "field 'mBottomIcon'");
    target.mBottomIcon = finder.castView(view, R.id.fo, "field 'mBottomIcon'");
    view = finder.findRequiredView(source, R.id.fp, "field 'mWatchADBtn' and method 'onClick'");
    target.mWatchADBtn = finder.castView(view, R.id.fp, "field 'mWatchADBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fh, "field 'mAdLayout'");
    target.mAdLayout = finder.castView(view, R.id.fh, "field 'mAdLayout'");
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views.
   * After unbind, each of these fields is null, so the activity must not read them.
   */
  @Override public void unbind(T target) {
    target.mScrollView = null;
    target.mBackGround = null;
    target.mBackBtn = null;
    target.mCategoryTitle = null;
    target.mFilterTitle = null;
    target.mFilterAuthor = null;
    target.mFilterDesc = null;
    target.mViewPager = null;
    target.mDownloadBtn = null;
    target.mProgressView = null;
    target.mBottomIcon = null;
    target.mWatchADBtn = null;
    target.mAdLayout = null;
  }
}
