package com.zaldavex.photoeditorpro.ui.beauty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of labelled choices of which one is selected (the beauty strengths: low, middle, high). A tap
 * asks the listener, which may refuse the choice; the selected label is shown selected.
 */
public class CustomSeekButton extends LinearLayout {
    private final List<TextView> labels = new ArrayList<TextView>();
    private int selectedIndex = -1;
    private OnSelectedListener listener;

    public CustomSeekButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOptions(Options options) {
        removeAllViews();
        labels.clear();
        for (int i = 0; i < options.items.size(); i++) {
            final int index = i;
            TextView label = new TextView(getContext());
            label.setText(options.items.get(i));
            label.setGravity(Gravity.CENTER);
            label.setTextColor(0xFFFFFFFF);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null || listener.onSelected(true, index)) {
                        setSelectedIndex(index, false);
                    }
                }
            });
            addView(label, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            labels.add(label);
        }
    }

    /** Selects the choice; notify: the listener hears it as a choice not made by the user. */
    public void setSelectedIndex(int index, boolean notify) {
        selectedIndex = index;
        for (int i = 0; i < labels.size(); i++) {
            labels.get(i).setSelected(i == index);
            labels.get(i).setAlpha(i == index ? 1f : 0.5f);
        }
        if (notify && listener != null) {
            listener.onSelected(false, index);
        }
    }

    public int getCurSelectIndex() {
        return selectedIndex;
    }

    public void setSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    /** The labels of the choices, in order. */
    public static class Options {
        private final List<String> items = new ArrayList<String>();

        public Options addItem(String label) {
            items.add(label);
            return this;
        }
    }

    /** Hears a choice (userAction: tapped); false refuses it. */
    public interface OnSelectedListener {
        boolean onSelected(boolean userAction, int selectedIndex);
    }
}
