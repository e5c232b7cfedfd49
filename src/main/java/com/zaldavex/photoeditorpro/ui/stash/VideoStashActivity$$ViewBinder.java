/*
 * Binds the video stash screen's views into a VideoStashActivity and sends its clicks to
 * onButtonClick. bind resolves each id in source through the finder and casts it to the field's
 * type before storing it. For clickable views it also adds a debounced listener. unbind nulls the
 * 21 view fields again. Many ids match those bound for the image stash screen. The root view, the
 * GIF button, the aspect frame and the surface view use ids of their own.
 */
package com.zaldavex.photoeditorpro.ui.stash;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldavex.photoeditorpro.R;

/**
 * T is bounded by VideoStashActivity so the stored fields and onButtonClick resolve on that class.
 */
public class VideoStashActivity$$ViewBinder<T extends VideoStashActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in order, and findRequiredView or castView throws with the quoted description on a
   * missing id or wrong type. Fields before the failure stay set and later ones stay null. Unlike
   * the image binder, there is no vignette, tilt-shift or beauty button here.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pi, "field 'mViewRoot'");
    target.mViewRoot = finder.castView(view, R.id.pi, "field 'mViewRoot'");
    view = finder.findRequiredView(source, R.id.mm, "field 'mTopLayout'");
    target.mTopLayout = finder.castView(view, R.id.mm, "field 'mTopLayout'");
    view = finder.findRequiredView(source, R.id.mr, "field 'mBottomLayout'");
    target.mBottomLayout = finder.castView(view, R.id.mr, "field 'mBottomLayout'");
    view = finder.findRequiredView(source, R.id.i4, "field 'mFilterLayout'");
    target.mFilterLayout = finder.castView(view, R.id.i4, "field 'mFilterLayout'");
    view = finder.findRequiredView(source, R.id.h6, "field 'mCancelBtn' and method 'onButtonClick'");
    target.mCancelBtn = finder.castView(view, R.id.h6, "field 'mCancelBtn'");
    // Each debounced listener ignores a repeat click that arrives before the main thread
    // re-enables it, then passes the clicked view to onButtonClick; nine click targets share that
    // one method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mt, "field 'mFilterIv'");
    target.mFilterIv = finder.castView(view, R.id.mt, "field 'mFilterIv'");
    view = finder.findRequiredView(source, R.id.mv, "field 'mSaveIv'");
    target.mSaveIv = finder.castView(view, R.id.mv, "field 'mSaveIv'");
    view = finder.findRequiredView(source, R.id.ms, "field 'mFilterBg' and method 'onButtonClick'");
    target.mFilterBg = finder.castView(view, R.id.ms, "field 'mFilterBg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mu, "field 'mSaveBg' and method 'onButtonClick'");
    target.mSaveBg = finder.castView(view, R.id.mu, "field 'mSaveBg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.pj, "field 'mToGifBtn' and method 'onButtonClick'");
    target.mToGifBtn = finder.castView(view, R.id.pj, "field 'mToGifBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    // mAspectFrameLayout and mSurfaceView are cast like the others, so the layout views at these
    // ids must match the declared field types or bind throws at this point.
    view = finder.findRequiredView(source, R.id.p_, "field 'mAspectFrameLayout'");
    target.mAspectFrameLayout = finder.castView(view, R.id.p_, "field 'mAspectFrameLayout'");
    view = finder.findRequiredView(source, R.id.pa, "field 'mSurfaceView'");
    target.mSurfaceView = finder.castView(view, R.id.pa, "field 'mSurfaceView'");
    view = finder.findRequiredView(source, R.id.lb, "field 'mFilterView'");
    target.mFilterView = finder.castView(view, R.id.lb, "field 'mFilterView'");
    // Stored as a plain View without castView, so no type check is made for this id.
    view = finder.findRequiredView(source, R.id.mx, "field 'mBottomMask'");
    target.mBottomMask = view;
    view = finder.findRequiredView(source, R.id.mo, "field 'mStickerBtn' and method 'onButtonClick'");
    target.mStickerBtn = finder.castView(view, R.id.mo, "field 'mStickerBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mp, "field 'mDoodleBtn' and method 'onButtonClick'");
    target.mDoodleBtn = finder.castView(view, R.id.mp, "field 'mDoodleBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mq, "field 'mTextBtn' and method 'onButtonClick'");
    target.mTextBtn = finder.castView(view, R.id.mq, "field 'mTextBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mk, "field 'mContainerView'");
    target.mContainerView = finder.castView(view, R.id.mk, "field 'mContainerView'");
    view = finder.findRequiredView(source, R.id.mi, "field 'mGraffitiPreview'");
    target.mGraffitiPreview = finder.castView(view, R.id.mi, "field 'mGraffitiPreview'");
    view = finder.findRequiredView(source, R.id.ks, "field 'mGraffitiView'");
    target.mGraffitiView = finder.castView(view, R.id.ks, "field 'mGraffitiView'");
    view = finder.findRequiredView(source, R.id.kg, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.kg, "field 'mLoadingView'");
    // Click-only bindings: no field holds these views, so unbind leaves them and their listeners
    // as they are.
    view = finder.findRequiredView(source, R.id.mw, "method 'onButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.h0, "method 'onButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
  }

  /**
   * Nulls every field bind set, releasing the activity's references to the views. Listeners stay
   * on the views and nothing is removed from the layout. Repeating it only writes null again.
   */
  @Override
  public void unbind(T target) {
    target.mViewRoot = null;
    target.mTopLayout = null;
    target.mBottomLayout = null;
    target.mFilterLayout = null;
    target.mCancelBtn = null;
    target.mFilterIv = null;
    target.mSaveIv = null;
    target.mFilterBg = null;
    target.mSaveBg = null;
    target.mToGifBtn = null;
    target.mAspectFrameLayout = null;
    target.mSurfaceView = null;
    target.mFilterView = null;
    target.mBottomMask = null;
    target.mStickerBtn = null;
    target.mDoodleBtn = null;
    target.mTextBtn = null;
    target.mContainerView = null;
    target.mGraffitiPreview = null;
    target.mGraffitiView = null;
    target.mLoadingView = null;
  }
}
