/*
 * Looks up each view of the purchase screen inside the given source by resource id, casts it to
 * its field's type and stores it on the activity. Six of those views also get a click listener
 * that forwards to the activity's OnClick. bind fills fourteen view fields and unbind sets the
 * same fourteen back to null, so the fields are only usable between those two calls.
 */
package com.zaldavex.photoeditorpro.svip;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldavex.photoeditorpro.R;

public class SVipPurchaseActivityNew$$ViewBinder<T extends SVipPurchaseActivityNew> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found with findRequiredView, so an id missing from the inflated layout makes
   * ButterKnife throw with the quoted description rather than leave a null field. castView does
   * the same when the view has a different type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.or, "field 'mMonthRadio'");
    target.mMonthRadio = (ImageView) finder.castView(view, R.id.or, "field 'mMonthRadio'");
    view = finder.findRequiredView(source, R.id.ot, "field 'mYearRadio'");
    target.mYearRadio = (ImageView) finder.castView(view, R.id.ot, "field 'mYearRadio'");
    view = finder.findRequiredView(source, R.id.oy, "field 'mLifeTimeRadio'");
    target.mLifeTimeRadio = (ImageView) finder.castView(view, R.id.oy, "field 'mLifeTimeRadio'");
    // The same looked-up view is stored in the field and given the listener, so the plan rows, the
    // promotion image and the continue button all reach one shared handler.
    view = finder.findRequiredView(source, R.id.oq, "field 'mMonthContent' and method 'OnClick'");
    target.mMonthContent = (RelativeLayout) finder.castView(view, R.id.oq, "field 'mMonthContent'");
    // ButterKnife's debouncing listener drops further clicks until the main thread has moved past
    // the current one. A quick double tap on an already selected plan row therefore does not reach
    // OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.os, "field 'mYearContent' and method 'OnClick'");
    target.mYearContent = (RelativeLayout) finder.castView(view, R.id.os, "field 'mYearContent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ox, "field 'mLifeTimeContent' and method 'OnClick'");
    target.mLifeTimeContent = (RelativeLayout) finder.castView(view, R.id.ox, "field 'mLifeTimeContent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.oe, "field 'mPromotionView' and method 'OnClick'");
    target.mPromotionView = (ImageView) finder.castView(view, R.id.oe, "field 'mPromotionView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.p0, "field 'mContinueBtn' and method 'OnClick'");
    target.mContinueBtn = (Button) finder.castView(view, R.id.p0, "field 'mContinueBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.om, "field 'mTopBg'");
    target.mTopBg = (ImageView) finder.castView(view, R.id.om, "field 'mTopBg'");
    view = finder.findRequiredView(source, R.id.o3, "field 'mMonthlyText'");
    target.mMonthlyText = (TextView) finder.castView(view, R.id.o3, "field 'mMonthlyText'");
    view = finder.findRequiredView(source, R.id.o7, "field 'mYearlyText'");
    target.mYearlyText = (TextView) finder.castView(view, R.id.o7, "field 'mYearlyText'");
    view = finder.findRequiredView(source, R.id.ow, "field 'mYearlyTotalText'");
    target.mYearlyTotalText = (TextView) finder.castView(view, R.id.ow, "field 'mYearlyTotalText'");
    view = finder.findRequiredView(source, R.id.ou, "field 'mYearlyTipsText'");
    target.mYearlyTipsText = (TextView) finder.castView(view, R.id.ou, "field 'mYearlyTipsText'");
    view = finder.findRequiredView(source, R.id.oz, "field 'mLifeTimeText'");
    target.mLifeTimeText = (TextView) finder.castView(view, R.id.oz, "field 'mLifeTimeText'");
    // This close view gets only a click handler and no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.oo, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  /**
   * Nulls the fields so the activity no longer holds its views after unbinding; the click
   * listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mMonthRadio = null;
    target.mYearRadio = null;
    target.mLifeTimeRadio = null;
    target.mMonthContent = null;
    target.mYearContent = null;
    target.mLifeTimeContent = null;
    target.mPromotionView = null;
    target.mContinueBtn = null;
    target.mTopBg = null;
    target.mMonthlyText = null;
    target.mYearlyText = null;
    target.mYearlyTotalText = null;
    target.mYearlyTipsText = null;
    target.mLifeTimeText = null;
  }
}
