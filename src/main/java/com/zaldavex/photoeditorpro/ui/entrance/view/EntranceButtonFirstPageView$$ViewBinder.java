/*
 * Fills the six EntranceButtonView fields of EntranceButtonFirstPageView with child views found by
 * id in the source, and clears them again on unbind. Each id here must match the one in the
 * target's @Bind annotation.
 */
package com.zaldavex.photoeditorpro.ui.entrance.view;

import android.view.View;

import butterknife.ButterKnife;

import com.zaldavex.photoeditorpro.R;

public class EntranceButtonFirstPageView$$ViewBinder<T extends EntranceButtonFirstPageView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing, and the field description becomes part of
    // that error message; castView then casts to the field's type.
    view = finder.findRequiredView(source, R.id.a39, "field 'mBtnCollage'");
    target.mBtnCollage = finder.castView(view, R.id.a39, "field 'mBtnCollage'");
    view = finder.findRequiredView(source, R.id.a3_, "field 'mBtnEdit'");
    target.mBtnEdit = finder.castView(view, R.id.a3_, "field 'mBtnEdit'");
    view = finder.findRequiredView(source, R.id.a3a, "field 'mBtnFreestyle'");
    target.mBtnFreestyle = finder.castView(view, R.id.a3a, "field 'mBtnFreestyle'");
    view = finder.findRequiredView(source, R.id.a3b, "field 'mBtnTemplate'");
    target.mBtnTemplate = finder.castView(view, R.id.a3b, "field 'mBtnTemplate'");
    view = finder.findRequiredView(source, R.id.a3c, "field 'mBtnBeauty'");
    target.mBtnBeauty = finder.castView(view, R.id.a3c, "field 'mBtnBeauty'");
    view = finder.findRequiredView(source, R.id.a3d, "field 'mBtnEffect'");
    target.mBtnEffect = finder.castView(view, R.id.a3d, "field 'mBtnEffect'");
  }

  @Override
  public void unbind(T target) {
    // Clearing each field lets the target drop its references to the bound views.
    target.mBtnCollage = null;
    target.mBtnEdit = null;
    target.mBtnFreestyle = null;
    target.mBtnTemplate = null;
    target.mBtnBeauty = null;
    target.mBtnEffect = null;
  }
}
