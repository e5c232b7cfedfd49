package com.zaldavex.photoeditorpro.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.R;

/**
 * The store's row of tabs, each an icon over its name; selecting a tab (a tap, or selectTab) shows
 * its selected icon and tells the listener.
 */
public class StoreSelectBanner extends LinearLayout {
    private OnItemClickListener listener;
    private int selected = -1;

    public StoreSelectBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Adds the tab at index: its icon, its icon while selected, its name (shown when showText). */
    public void addTab(final int index, int iconRes, int selectedIconRes, int textRes, boolean showText) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(iconRes);
        icon.setTag(new int[]{iconRes, selectedIconRes});
        tab.addView(icon);
        TextView text = new TextView(getContext());
        text.setText(textRes);
        text.setVisibility(showText ? VISIBLE : GONE);
        tab.addView(text);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(index);
            }
        });
        addView(tab, index, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /** Selects the tab at index and tells the listener. */
    public void selectTab(int index) {
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            ImageView icon = (ImageView) tab.getChildAt(0);
            int[] icons = (int[]) icon.getTag();
            icon.setImageResource(icons[i == index ? 1 : 0]);
            ((TextView) tab.getChildAt(1)).setTextColor(getResources().getColor(i == index ? R.color.f : R.color.cu));
        }
        if (listener != null) {
            listener.onItemClick(index);
        }
    }

    /** The name of the selected tab. */
    public CharSequence getCurrentTabText() {
        return ((TextView) ((LinearLayout) getChildAt(selected)).getChildAt(1)).getText();
    }

    /** Hears the selected tab. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
