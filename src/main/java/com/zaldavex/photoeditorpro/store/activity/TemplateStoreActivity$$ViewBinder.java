/*
 * Binds the seven view fields of the template store activity. bind looks up each required view by
 * resource id in the source and casts it to the field's declared type, except mTopPanel, which is
 * a plain View. unbind sets the same seven fields back to null.
 */
package com.zaldavex.photoeditorpro.store.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.store.view.StoreContentView;
import com.zaldavex.photoeditorpro.store.view.StoreSelectBanner;

public class TemplateStoreActivity$$ViewBinder<T extends com.zaldavex.photoeditorpro.store.activity.TemplateStoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field description passed with each id lets a failed lookup or cast name the field it was
    // meant for.
    view = finder.findRequiredView(source, R.id.fr, "field 'mStoreContentView'");
    target.mStoreContentView = (StoreContentView) finder.castView(view, R.id.fr, "field 'mStoreContentView'");
    view = finder.findRequiredView(source, R.id.w2, "field 'mTopPanel'");
    target.mTopPanel = view;
    view = finder.findRequiredView(source, R.id.w3, "field 'mBackBt'");
    target.mBackBt = (ImageView) finder.castView(view, R.id.w3, "field 'mBackBt'");
    view = finder.findRequiredView(source, R.id.w4, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.w4, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.w8, "field 'mGiftBoxBt'");
    target.mGiftBoxBt = (ImageView) finder.castView(view, R.id.w8, "field 'mGiftBoxBt'");
    view = finder.findRequiredView(source, R.id.w9, "field 'mLocalBt'");
    target.mLocalBt = (ImageView) finder.castView(view, R.id.w9, "field 'mLocalBt'");
    view = finder.findRequiredView(source, R.id.jy, "field 'mSelectBanner'");
    target.mSelectBanner = (StoreSelectBanner) finder.castView(view, R.id.jy, "field 'mSelectBanner'");
  }

  /**
   * This must clear exactly the fields that bind assigns; a binding added above without a matching
   * line here stays referenced after unbind.
   */
  @Override
  public void unbind(T target) {
    target.mStoreContentView = null;
    target.mTopPanel = null;
    target.mBackBt = null;
    target.mTitle = null;
    target.mGiftBoxBt = null;
    target.mLocalBt = null;
    target.mSelectBanner = null;
  }
}
