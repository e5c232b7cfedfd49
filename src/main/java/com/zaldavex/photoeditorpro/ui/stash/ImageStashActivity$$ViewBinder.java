/*
 * Wires the image stash screen's views into an ImageStashActivity and routes its clicks to that
 * activity. bind looks up each id in source through the supplied finder. It casts the view to the
 * field's type and stores it, and adds a debounced listener wherever a click handler is wanted.
 * bind needs the layout to be present in source already. unbind later clears the 26 view fields
 * that bind stored but leaves the listeners on the views.
 */
package com.zaldavex.photoeditorpro.ui.stash;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldavex.photoeditorpro.R;

/**
 * T is bounded by ImageStashActivity so the field assignments and onClick calls compile against
 * that class's members, and subclasses are accepted too.
 */
public class ImageStashActivity$$ViewBinder<T extends ImageStashActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which fails with the quoted description if the id
   * is absent, then through castView, which fails with the same text if the view has the wrong
   * type. Because the steps run in order, a failure part way leaves earlier fields set and later
   * ones null. target is final so the anonymous listeners can capture it.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; after each field assignment it matters only as the
    // receiver of the following setOnClickListener.
    View view;
    view = finder.findRequiredView(source, R.id.ft, "field 'mViewRoot'");
    target.mViewRoot = finder.castView(view, R.id.ft, "field 'mViewRoot'");
    view = finder.findRequiredView(source, R.id.mk, "field 'mContainerView'");
    target.mContainerView = finder.castView(view, R.id.mk, "field 'mContainerView'");
    view = finder.findRequiredView(source, R.id.mm, "field 'mTopLayout'");
    target.mTopLayout = finder.castView(view, R.id.mm, "field 'mTopLayout'");
    view = finder.findRequiredView(source, R.id.mr, "field 'mBottomLayout'");
    target.mBottomLayout = finder.castView(view, R.id.mr, "field 'mBottomLayout'");
    // A clickable field is looked up once, and the same View gets both the field and a listener;
    // the description names both uses so a failure message says which binding broke.
    view = finder.findRequiredView(source, R.id.a97, "field 'mVignetteBtn' and method 'onClick'");
    target.mVignetteBtn = finder.castView(view, R.id.a97, "field 'mVignetteBtn'");
    // DebouncingOnClickListener ignores a repeat click that arrives before the main thread
    // re-enables it after the previous one, then forwards to doClick. Every listener here passes
    // the clicked view to the single target.onClick, so 11 click targets share one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.a98, "field 'mTiltshift' and method 'onClick'");
    target.mTiltshift = finder.castView(view, R.id.a98, "field 'mTiltshift'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.i4, "field 'mFilterLayout'");
    target.mFilterLayout = finder.castView(view, R.id.i4, "field 'mFilterLayout'");
    view = finder.findRequiredView(source, R.id.h6, "field 'mCancelBtn' and method 'onClick'");
    target.mCancelBtn = finder.castView(view, R.id.h6, "field 'mCancelBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mn, "field 'mBeautyBtn' and method 'onClick'");
    target.mBeautyBtn = finder.castView(view, R.id.mn, "field 'mBeautyBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mo, "field 'mStickerBtn' and method 'onClick'");
    target.mStickerBtn = finder.castView(view, R.id.mo, "field 'mStickerBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mp, "field 'mDoodleBtn' and method 'onClick'");
    target.mDoodleBtn = finder.castView(view, R.id.mp, "field 'mDoodleBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mq, "field 'mTextBtn' and method 'onClick'");
    target.mTextBtn = finder.castView(view, R.id.mq, "field 'mTextBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mt, "field 'mFilterIv'");
    target.mFilterIv = finder.castView(view, R.id.mt, "field 'mFilterIv'");
    view = finder.findRequiredView(source, R.id.mv, "field 'mSaveIv'");
    target.mSaveIv = finder.castView(view, R.id.mv, "field 'mSaveIv'");
    view = finder.findRequiredView(source, R.id.ms, "field 'mFilterBg' and method 'onClick'");
    target.mFilterBg = finder.castView(view, R.id.ms, "field 'mFilterBg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mu, "field 'mSaveBg' and method 'onClick'");
    target.mSaveBg = finder.castView(view, R.id.mu, "field 'mSaveBg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.km, "field 'mRadialBlurTipView'");
    target.mRadialBlurTipView = finder.castView(view, R.id.km, "field 'mRadialBlurTipView'");
    view = finder.findRequiredView(source, R.id.kn, "field 'mLinearBlurTipView'");
    target.mLinearBlurTipView = finder.castView(view, R.id.kn, "field 'mLinearBlurTipView'");
    // No castView here: the view is stored as a plain View, so no type check runs for this id.
    view = finder.findRequiredView(source, R.id.mx, "field 'mBottomMask'");
    target.mBottomMask = view;
    view = finder.findRequiredView(source, R.id.ko, "field 'mImageViewCover'");
    target.mImageViewCover = finder.castView(view, R.id.ko, "field 'mImageViewCover'");
    view = finder.findRequiredView(source, R.id.f6, "field 'mAdjustGPUImageView'");
    target.mAdjustGPUImageView = finder.castView(view, R.id.f6, "field 'mAdjustGPUImageView'");
    view = finder.findRequiredView(source, R.id.mi, "field 'mGraffitiPreview'");
    target.mGraffitiPreview = finder.castView(view, R.id.mi, "field 'mGraffitiPreview'");
    view = finder.findRequiredView(source, R.id.ks, "field 'mGraffitiView'");
    target.mGraffitiView = finder.castView(view, R.id.ks, "field 'mGraffitiView'");
    view = finder.findRequiredView(source, R.id.lb, "field 'mFilterView'");
    target.mFilterView = finder.castView(view, R.id.lb, "field 'mFilterView'");
    view = finder.findRequiredView(source, R.id.kg, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.kg, "field 'mLoadingView'");
    // Same as mBottomMask, stored without a cast check.
    view = finder.findRequiredView(source, R.id.la, "field 'mBeautyAnimView'");
    target.mBeautyAnimView = view;
    // These two ids get a listener but no field, so unbind has nothing to clear for them and their
    // listeners stay attached.
    view = finder.findRequiredView(source, R.id.mw, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.h0, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears every field bind assigned so the activity stops holding the views. It does not remove
   * the click listeners and never touches the two field-less click ids. Calling it twice is
   * harmless since it only writes null.
   */
  @Override
  public void unbind(T target) {
    target.mViewRoot = null;
    target.mContainerView = null;
    target.mTopLayout = null;
    target.mBottomLayout = null;
    target.mVignetteBtn = null;
    target.mTiltshift = null;
    target.mFilterLayout = null;
    target.mCancelBtn = null;
    target.mBeautyBtn = null;
    target.mStickerBtn = null;
    target.mDoodleBtn = null;
    target.mTextBtn = null;
    target.mFilterIv = null;
    target.mSaveIv = null;
    target.mFilterBg = null;
    target.mSaveBg = null;
    target.mRadialBlurTipView = null;
    target.mLinearBlurTipView = null;
    target.mBottomMask = null;
    target.mImageViewCover = null;
    target.mAdjustGPUImageView = null;
    target.mGraffitiPreview = null;
    target.mGraffitiView = null;
    target.mFilterView = null;
    target.mLoadingView = null;
    target.mBeautyAnimView = null;
  }
}
