package com.zaldavex.photoeditorpro.ui.stash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ox.graffiti.ColorRadioButton;
import com.ox.graffiti.GraffitoView;
import com.zaldavex.photoeditorpro.R;

import defaultpackage.Analytics2;

/**
 * The doodle panel of the quick editors: while an edit lasts the host's doodle view takes strokes on a
 * clear canvas over the picture; the brush and eraser tabs choose the tool (a second tap on the brush
 * opens its colours), undo takes the last stroke back, done ends the edit and hands the strokes on.
 * The strokes stay for the next edit.
 */
public class GraffitiLayout extends RelativeLayout implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /** The doodle view's brush type of the eraser. */
    private static final int ERASER = 268435457;

    private GraffitoView graffitoView;
    private GraffitiItemPicker colorPicker;
    private BrushAndEraserLayout toolTabs;
    private OnGraffitiEditFinishListener finishListener;
    private int sourceType;
    private boolean loaded;

    public GraffitiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        toolTabs = (BrushAndEraserLayout) findViewById(R.id.graffiti_tools);
        toolTabs.setOnClickListener(this);
        colorPicker = (GraffitiItemPicker) findViewById(R.id.graffiti_colors);
        colorPicker.setOnCheckedChangeListener(this);
        findViewById(R.id.graffiti_undo).setOnClickListener(this);
        findViewById(R.id.graffiti_done).setOnClickListener(this);
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setGraffitoView(GraffitoView graffitoView) {
        this.graffitoView = graffitoView;
    }

    /** Keeps the tool bar above the navigation bar. */
    public void setNavigationBarHeight(int height) {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), height);
    }

    public void setOnGraffitiEditFinishListener(OnGraffitiEditFinishListener listener) {
        finishListener = listener;
    }

    /** The canvas the strokes go on, lying this far from the top (over the picture); the strokes made so far stay. */
    public void setCanvasBitmap(Bitmap canvas, int topOffset) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) graffitoView.getLayoutParams();
        params.topMargin = topOffset;
        params.height = canvas.getHeight();
        graffitoView.setLayoutParams(params);
        if (loaded) {
            graffitoView.updateBitmap(canvas);
        } else {
            graffitoView.loadBitmap(canvas, true);
            loaded = true;
        }
    }

    public void startEdit() {
        graffitoView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.a9i) {
            if (graffitoView.getBrushType() == ERASER) {
                graffitoView.setBrushType(0);
            } else if (colorPicker.isExpanded()) {
                colorPicker.collapse();
            } else {
                colorPicker.expand();
            }
        } else if (id == R.id.a9j) {
            graffitoView.setBrushType(ERASER);
            colorPicker.collapse();
        } else if (id == R.id.graffiti_undo) {
            graffitoView.undo();
        } else if (id == R.id.graffiti_done) {
            finishEdit();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        ColorRadioButton button = (ColorRadioButton) group.findViewById(checkedId);
        if (button != null) {
            graffitoView.setColorType(1);
            graffitoView.setBrushColor(button.getColor());
        }
    }

    private void finishEdit() {
        colorPicker.collapseAnimated(true);
        setVisibility(GONE);
        graffitoView.setVisibility(GONE);
        boolean dirty = !graffitoView.isEmpty();
        Analytics2.logEvent("doodle_done", "source", String.valueOf(sourceType), "dirty", String.valueOf(dirty));
        if (finishListener != null) {
            finishListener.onGraffitiEditFinished(dirty, graffitoView.getContentBitmap());
        }
    }

    /** Hears the end of an edit: whether there are strokes, and the strokes on the clear canvas. */
    public interface OnGraffitiEditFinishListener {
        void onGraffitiEditFinished(boolean dirty, Bitmap newBitmap);
    }
}
