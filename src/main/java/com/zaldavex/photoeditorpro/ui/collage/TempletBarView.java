/*
 * Bar that lists collage templates horizontally and has a button stepping through aspect ratios,
 * reporting both choices to a CollageListener. setupList must run after inflation and before
 * setData or setType, because it creates the adapter they use. The ratio index is kept here and
 * maps in parallel onto Ratio.RATIO values, Ratio.ICONS and Ratio.LABELS.
 */
package com.zaldavex.photoeditorpro.ui.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.image.collage.templet.Ratio;
import com.zaldavex.photoeditorpro.widget.HorizontalListView;

import defaultpackage.Templet;
import defaultpackage.CollageListener;
import defaultpackage.CollageTemplateAdapter;
import defaultpackage.TextViewStyler;

import java.util.ArrayList;

public class TempletBarView extends LinearLayout {

    private CollageTemplateAdapter templetAdapter;
    private HorizontalListView listView;

    private View ratioButton;
    private ImageView ratioIcon;
    private TextView ratioLabel;
    private View dividerView;

    /**
     * Index into Ratio.ICONS, Ratio.LABELS and Ratio.RATIO.values(); starts at the first ratio.
     */
    private int ratioIndex = 0;

    private CollageListener changeListener;

    public TempletBarView(Context context) {
        this(context, null);
    }

    public TempletBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TempletBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        listView = (HorizontalListView) findViewById(R.id.he);
        ratioButton = findViewById(R.id.ha);
        ratioIcon = (ImageView) findViewById(R.id.hb);
        ratioLabel = (TextView) findViewById(R.id.hc);
        // Styled as soon as it is found, before setupList fills it with text.
        TextViewStyler.applyTextStyles(ratioLabel);
        dividerView = findViewById(R.id.hd);
    }

    public void setupList(ArrayList<Templet> data, Ratio.RATIO type, CollageListener listener) {
        // Replaces any listener set earlier through setTempletChangeListener.
        this.changeListener = listener;

        templetAdapter = new CollageTemplateAdapter(getContext(), data, type);
        listView.setAdapter(templetAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter marks the tapped row before the listener hears of it, so the
                // highlight changes even when no listener is set.
                templetAdapter.selectItem(position, view);
                if (changeListener != null) {
                    changeListener.onTempletSelected(templetAdapter.getItemAt(position));
                }
            }
        });

        ratioButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wraps to 0 after the last icon, e.g. with three icons index 2 becomes 0;
                // Ratio.RATIO needs at least as many values as there are icons.
                ratioIndex++;
                ratioIndex %= Ratio.ICONS.length;
                Ratio.RATIO type = Ratio.RATIO.values()[ratioIndex];
                // The index advances even without a listener, but the icon and label are only
                // updated when one is set.
                if (changeListener != null) {
                    changeListener.onRatioSelected(type);
                    ratioIcon.setImageResource(Ratio.ICONS[ratioIndex]);
                    ratioLabel.setText(Ratio.LABELS[ratioIndex]);
                }
            }
        });

        // Shows the icon and label for the current index, which carries over across repeated
        // setupList calls.
        updateRatioViews();
    }

    public void setTempletChangeListener(CollageListener listener) {
        this.changeListener = listener;
    }

    public void setData(ArrayList<Templet> data) {
        templetAdapter.setData(data);
    }

    public void setType(Ratio.RATIO ratio) {
        templetAdapter.setRatio(ratio);
    }

    private void updateRatioViews() {
        setBackgroundResource(R.drawable.de);
        // Each view is null-checked because findViewById returns null when the layout lacks that
        // id.
        if (dividerView != null) {
            dividerView.setBackgroundResource(R.drawable.db);
        }
        if (ratioIcon != null) {
            ratioIcon.setImageResource(Ratio.ICONS[ratioIndex]);
        }
        if (ratioLabel != null) {
            ratioLabel.setText(Ratio.LABELS[ratioIndex]);
        }
    }

    public int getRatioIndex() {
        return ratioIndex;
    }
}
