package com.zaldavex.photoeditorpro.ui.entrance;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaldavex.photoeditorpro.R;

public class EntranceFragment$$ViewBinder<T extends EntranceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wo, "field 'mErrorLayout'");
    target.mErrorLayout = view;
    view = finder.findRequiredView(source, R.id.xn, "field 'mHeadTextView' and method 'onDrawerOpenBtnClick'");
    target.mHeadTextView = finder.castView(view, R.id.xn, "field 'mHeadTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDrawerOpenBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.xg, "field 'mTitleBar'");
    target.mTitleBar = view;
    view = finder.findRequiredView(source, R.id.tt, "field 'mTitleBarDivider'");
    target.mTitleBarDivider = view;
    view = finder.findRequiredView(source, R.id.xm, "field 'mWhiteSettingView'");
    target.mWhiteSettingView = view;
    view = finder.findRequiredView(source, R.id.xl, "field 'mSettingView'");
    target.mSettingView = view;
    view = finder.findRequiredView(source, R.id.xf, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.xf, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.xh, "field 'mSVipIconParent' and method 'onSVipIconClick'");
    target.mSVipIconParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSVipIconClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.xo, "field 'mSVipGuideLayout'");
    target.mSVipGuideLayout = finder.castView(view, R.id.xo, "field 'mSVipGuideLayout'");
    view = finder.findRequiredView(source, R.id.xp, "field 'mSVipGuideAnimationView'");
    target.mSVipGuideAnimationView = finder.castView(view, R.id.xp, "field 'mSVipGuideAnimationView'");
    view = finder.findRequiredView(source, R.id.xj, "field 'mSVipIconView'");
    target.mSVipIconView = finder.castView(view, R.id.xj, "field 'mSVipIconView'");
    view = finder.findRequiredView(source, R.id.xi, "field 'mSVipIconBg'");
    target.mSVipIconBg = finder.castView(view, R.id.xi, "field 'mSVipIconBg'");
    view = finder.findRequiredView(source, R.id.wu, "method 'onRetryBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetryBtnClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mErrorLayout = null;
    target.mHeadTextView = null;
    target.mTitleBar = null;
    target.mTitleBarDivider = null;
    target.mWhiteSettingView = null;
    target.mSettingView = null;
    target.mListView = null;
    target.mSVipIconParent = null;
    target.mSVipGuideLayout = null;
    target.mSVipGuideAnimationView = null;
    target.mSVipIconView = null;
    target.mSVipIconBg = null;
  }
}
