/*
 * Binds DownloadADActivity's ad container, ad image, titles, descriptions, download label and icon
 * to its fields, and wires the view with id ip to the activity's onclick method. That view has no
 * field, so it is found only to attach the debounced listener and unbind has nothing to clear for
 * it.
 */
package com.zaldavex.photoeditorpro.store.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldavex.photoeditorpro.R;

public class DownloadADActivity$$ViewBinder<T extends DownloadADActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups throw when an id is missing and casts throw on a type mismatch, with the field name in
   * the message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.it, "field 'mNativeAdView'");
    target.mNativeAdView = finder.castView(view, R.id.it, "field 'mNativeAdView'");
    view = finder.findRequiredView(source, R.id.iw, "field 'mAdView'");
    target.mAdView = finder.castView(view, R.id.iw, "field 'mAdView'");
    view = finder.findRequiredView(source, R.id.iq, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.iq, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.j1, "field 'mAdTitle'");
    target.mAdTitle = finder.castView(view, R.id.j1, "field 'mAdTitle'");
    view = finder.findRequiredView(source, R.id.ir, "field 'mDesc'");
    target.mDesc = finder.castView(view, R.id.ir, "field 'mDesc'");
    view = finder.findRequiredView(source, R.id.j2, "field 'mAdDesc'");
    target.mAdDesc = finder.castView(view, R.id.j2, "field 'mAdDesc'");
    view = finder.findRequiredView(source, R.id.j3, "field 'mAdDownload'");
    target.mAdDownload = finder.castView(view, R.id.j3, "field 'mAdDownload'");
    view = finder.findRequiredView(source, R.id.is, "field 'mAdIcon'");
    target.mAdIcon = finder.castView(view, R.id.is, "field 'mAdIcon'");
    // The description names only the method, since this view is used for clicks and kept in no
    // field.
    view = finder.findRequiredView(source, R.id.ip, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  /**
   * Clears the eight bound fields; the click listener on ip stays set.
   */
  @Override public void unbind(T target) {
    target.mNativeAdView = null;
    target.mAdView = null;
    target.mTitle = null;
    target.mAdTitle = null;
    target.mDesc = null;
    target.mAdDesc = null;
    target.mAdDownload = null;
    target.mAdIcon = null;
  }
}
