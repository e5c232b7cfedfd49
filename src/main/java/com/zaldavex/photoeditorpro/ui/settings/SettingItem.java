package com.zaldavex.photoeditorpro.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** One row of a settings list; a row with a switch holds a SettingCheck. */
public class SettingItem extends LinearLayout {
    private SettingCheck mCheck;

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof SettingCheck) {
                mCheck = (SettingCheck) getChildAt(i);
            }
        }
    }

    public void setCheck(boolean check) {
        mCheck.setCheck(check);
    }

    public boolean isChecked() {
        return mCheck.isChecked();
    }
}
