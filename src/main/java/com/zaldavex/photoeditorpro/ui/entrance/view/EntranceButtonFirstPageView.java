/*
 * A LinearLayout holding six entrance buttons, whose fields the generated ViewBinder fills from
 * the ids in their @Bind annotations.
 */
package com.zaldavex.photoeditorpro.ui.entrance.view;

import android.widget.LinearLayout;

import butterknife.Bind;

import com.zaldavex.photoeditorpro.R;

public class EntranceButtonFirstPageView extends LinearLayout {
    @Bind(R.id.a39)
    EntranceButtonView mBtnCollage;
    @Bind(R.id.a3_)
    EntranceButtonView mBtnEdit;
    @Bind(R.id.a3a)
    EntranceButtonView mBtnFreestyle;
    @Bind(R.id.a3b)
    EntranceButtonView mBtnTemplate;
    @Bind(R.id.a3c)
    EntranceButtonView mBtnBeauty;
    @Bind(R.id.a3d)
    EntranceButtonView mBtnEffect;

    protected EntranceButtonFirstPageView() {
        super(null);
    }
}
