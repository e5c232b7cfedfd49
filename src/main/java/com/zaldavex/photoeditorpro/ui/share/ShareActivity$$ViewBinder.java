/*
 * Connects a ShareActivity's fields and click handlers to the views of its inflated layout, in the
 * form ButterKnife expects of a view binder. bind looks up each view by id through the Finder and
 * casts it into the matching field on the target. For four of the views it also attaches a
 * listener that calls the target's handler method. unbind clears every field that bind set, so it
 * only makes sense after bind.
 */
package com.zaldavex.photoeditorpro.ui.share;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldavex.photoeditorpro.R;

public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each listener is attached to the view just found
    // before the next lookup overwrites the variable.
    View view;
    // findRequiredView fails when the id is absent from the layout; the description string only
    // goes into that error message.
    view = finder.findRequiredView(source, R.id.n7, "field 'mShareTopRl'");
    target.mShareTopRl = finder.castView(view, R.id.n7, "field 'mShareTopRl'");
    view = finder.findRequiredView(source, R.id.n8, "field 'mShareBackIv' and method 'onClickBack'");
    target.mShareBackIv = finder.castView(view, R.id.n8, "field 'mShareBackIv'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap runs onClickBack once
    // rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = finder.findRequiredView(source, R.id.n9, "field 'mShareHomeIv' and method 'onClickHome'");
    target.mShareHomeIv = finder.castView(view, R.id.n9, "field 'mShareHomeIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHome();
      }
    });
    view = finder.findRequiredView(source, R.id.n_, "field 'mShareSaveOrShare'");
    target.mShareSaveOrShare = finder.castView(view, R.id.n_, "field 'mShareSaveOrShare'");
    view = finder.findRequiredView(source, R.id.na, "field 'mSharePicIv'");
    target.mSharePicIv = finder.castView(view, R.id.na, "field 'mSharePicIv'");
    view = finder.findRequiredView(source, R.id.nd, "field 'mShareSaveIv'");
    target.mShareSaveIv = finder.castView(view, R.id.nd, "field 'mShareSaveIv'");
    view = finder.findRequiredView(source, R.id.ne, "field 'mShareConTv' and method 'onClickContinue'");
    target.mShareConTv = finder.castView(view, R.id.ne, "field 'mShareConTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContinue();
      }
    });
    view = finder.findRequiredView(source, R.id.nf, "field 'mRemoveAdTv' and method 'onClickRemoveAd'");
    target.mRemoveAdTv = finder.castView(view, R.id.nf, "field 'mRemoveAdTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRemoveAd();
      }
    });
    view = finder.findRequiredView(source, R.id.ng, "field 'mSharePicTv'");
    target.mSharePicTv = finder.castView(view, R.id.ng, "field 'mSharePicTv'");
    view = finder.findRequiredView(source, R.id.nh, "field 'mShareRv'");
    target.mShareRv = finder.castView(view, R.id.nh, "field 'mShareRv'");
    view = finder.findRequiredView(source, R.id.ni, "field 'mAdLayout'");
    target.mAdLayout = finder.castView(view, R.id.ni, "field 'mAdLayout'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the listeners set in bind stay on the views
    // themselves.
    target.mShareTopRl = null;
    target.mShareBackIv = null;
    target.mShareHomeIv = null;
    target.mShareSaveOrShare = null;
    target.mSharePicIv = null;
    target.mShareSaveIv = null;
    target.mShareConTv = null;
    target.mRemoveAdTv = null;
    target.mSharePicTv = null;
    target.mShareRv = null;
    target.mAdLayout = null;
  }
}
