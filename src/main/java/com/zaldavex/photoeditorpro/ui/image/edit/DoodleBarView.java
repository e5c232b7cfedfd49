/*
 * Tool bar that drives a GraffitoView. The brush and eraser tabs switch the view's brush type and
 * open their settings popups, the undo and reset buttons change the drawing, and radio groups in
 * the popups set color, mosaic type and widths. Callers must call setHasMosaic and setGraffitoView
 * before initAll, because bindViews reads hasMosaic and almost every init step uses the
 * GraffitoView; the child views must already be inflated. Draw callbacks and the undo/reset
 * handlers keep those two buttons enabled only while the view has content, and they report that
 * state to the OperateStateListener.
 */
package com.zaldavex.photoeditorpro.ui.image.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.ox.graffiti.BrushWidthRadioButton;
import com.ox.graffiti.BrushWidthRadioButtonOld;
import com.ox.graffiti.BrushesPopupView;
import com.ox.graffiti.ColorRadioButton;
import com.ox.graffiti.GraffitoView;
import com.ox.graffiti.SelectorPopupView;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.store.view.CheckableImageView;

public class DoodleBarView extends LinearLayout {
    public interface OperateStateListener {
        void onOperateStateChanged(boolean operated);
    }

    private CustomTabButton brushTab;
    private CustomTabButton eraserTab;
    private CustomTabButton undoButton;
    private CustomTabButton redoButton;

    private CheckableImageView eraserModeIcon;
    private CheckableImageView brushModeIcon;

    private BrushesPopupView brushesPopup;
    private SelectorPopupView eraserPopup;
    private GraffitoView graffitoView;

    private Animation popInAnimation;
    private Animation popOutAnimation;
    /**
     * The last non-zero color type chosen in the brushes popup; the reset button passes it to
     * graffitoView.reset.
     */
    private int mosaicType;
    /**
     * Brush type restored when leaving the eraser; it is the same value, 2, that the color picker
     * sets.
     */
    private int defaultBrushType = 2;

    private boolean hasMosaic = true;

    /**
     * When true, hiding the bar leaves the undo/reset buttons in their current state.
     */
    private boolean saveStatus = false;

    private OperateStateListener stateListener;

    public void setSaveStatus(boolean saveStatus) {
        this.saveStatus = saveStatus;
    }

    public void setHasMosaic(boolean hasMosaic) {
        this.hasMosaic = hasMosaic;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private OnClickListener toolClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();

            if (id == R.id.a15) {
                eraserPopup.setVisibility(View.GONE);
                // The tab's own handler has already toggled its checked state before this runs, so
                // this re-checks the tab even when a second tap unchecked it.
                selectBrushTab();
                boolean brushTypeResetted = false;
                // 268435457 is the brush type used by the eraser tab
                if (graffitoView.getBrushType() == 268435457) {
                    graffitoView.setBrushType(defaultBrushType);
                    brushTypeResetted = true;
                }

                // Only when the type was just switched back from the eraser, and the color type is
                // 1, is the current color sent to the view again.
                if (brushTypeResetted && graffitoView.getColorType() == 1) {
                    graffitoView.setBrushColor(graffitoView.getBrushColor());
                }

                // A repeated tap on the active tab closes its popup; the other tab's popup was
                // hidden above without animation.
                if (brushesPopup.isShown()) {
                    setBrushesPopupView(GONE);
                } else {
                    setBrushesPopupView(VISIBLE);
                }

            } else if (id == R.id.a17) {
                brushesPopup.setVisibility(View.GONE);
                selectEraserTab();
                if (graffitoView.getBrushType() != 268435457) {
                    graffitoView.setBrushType(268435457);
                }
                if (eraserPopup.isShown()) {
                    setEraserPopupView(GONE);
                } else {
                    setEraserPopupView(VISIBLE);
                }

            } else if (id == R.id.a18) {
                // The undo button; after undoing, the enable state of both buttons is set again
                // from whether the drawing is empty.
                graffitoView.undo();
                if (graffitoView.isEmpty()) {
                    setGraffitoOperateButtonsEnable(false);
                    if (stateListener != null) {
                        stateListener.onOperateStateChanged(false);
                    }
                } else {
                    setGraffitoOperateButtonsEnable(true);
                }
            } else if (id == R.id.a19) {
                // This button resets the drawing with the stored mosaic type instead of redoing a
                // step; the enable logic after it is the same as for undo.
                graffitoView.reset(mosaicType);
                if (graffitoView.isEmpty()) {
                    setGraffitoOperateButtonsEnable(false);
                    if (stateListener != null) {
                        stateListener.onOperateStateChanged(false);
                    }
                } else {
                    setGraffitoOperateButtonsEnable(true);
                }
            }
        }
    };

    /**
     * Holds the undo/reset enabled state across a setGraffitoAllFunctionEnable(false) followed by
     * setGraffitoAllFunctionEnable(true).
     */
    private boolean undoRedoEnabled = false;

    /**
     * Only the first bitmap is loaded with loadBitmap; later ones go through updateBitmap.
     */
    private boolean firstBitmapPending = true;

    public DoodleBarView(Context context) {
        super(context);
    }

    public DoodleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoodleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initAll() {
        initDefaults();
        setupGraffitoListeners();
    }

    public void setGraffitoView(GraffitoView graffitoView) {
        this.graffitoView = graffitoView;
    }

    private void initDefaults() {
        bindViews();
        resetContentPadding();
        setIconsAndColors(getResources().getColor(R.color.bq),
                getResources().getColor(R.color.f));
        setGraffitoAllFunctionEnable(true);
    }

    private void setupGraffitoListeners() {
        graffitoView.setOnDrawGraffitoListener(new GraffitoView.OnDrawGraffitoListener() {

            @Override
            public void onDrawFinished(View view, float lastScale, float newScale) {
                // Fires after each stroke; whether the view now has content decides the button
                // state and the value reported to the listener.
                if (!graffitoView.isEmpty()) {
                    setGraffitoOperateButtonsEnable(true);
                    if (stateListener != null) {
                        stateListener.onOperateStateChanged(true);
                    }
                } else {
                    setGraffitoOperateButtonsEnable(false);
                    if (stateListener != null) {
                        stateListener.onOperateStateChanged(false);
                    }
                }
            }

            @Override
            public void onDrawing(View view, float point, float scaleX) {
            }

            @Override
            public void onDrawTouched() {
                // Any touch on the drawing closes both popups.
                setEraserPopupView(GONE);
                setBrushesPopupView(GONE);
            }
        });

        graffitoView.setBrushType(defaultBrushType);
    }

    public int getMosaicType() {
        return mosaicType;
    }

    private void bindViews() {
        brushTab = (CustomTabButton) findViewById(R.id.a15);
        brushTab.setOnClickListener(toolClickListener);

        eraserTab = (CustomTabButton) findViewById(R.id.a17);
        eraserTab.setOnClickListener(toolClickListener);

        undoButton = (CustomTabButton) findViewById(R.id.a18);
        undoButton.setOnClickListener(toolClickListener);
        undoButton.setEnabled(false);
        undoButton.setAlpha(128);

        redoButton = (CustomTabButton) findViewById(R.id.a19);
        redoButton.setOnClickListener(toolClickListener);
        undoButton.setEnabled(false);
        undoButton.setAlpha(128);

        brushModeIcon = (CheckableImageView) findViewById(R.id.a14);
        eraserModeIcon = (CheckableImageView) findViewById(R.id.a16);

        brushesPopup = (BrushesPopupView) findViewById(R.id.a11);
        brushesPopup.setHasMosaic(hasMosaic);
        brushesPopup.init();
        brushesPopup.setColorCheckedListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A type 0 entry carries a custom resource image. Any other type sets brush type 2
                // with that color type and color, and is recorded as mosaicType.
                ColorRadioButton radio = (ColorRadioButton) group.findViewById(checkedId);
                int color = radio.getColor();
                int type = radio.getType();
                int image = radio.getImage();

                if (type == 0) {
                    graffitoView.setCustomResource(image);
                } else {
                    graffitoView.setBrushType(2);
                    graffitoView.setColorType(type);
                    graffitoView.setBrushColor(color);
                    mosaicType = type;
                }
            }
        });
        brushesPopup.setWidthCheckedListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        BrushWidthRadioButtonOld radio = (BrushWidthRadioButtonOld) group
                                .findViewById(checkedId);
                        float width = radio.getBrushWidth();
                        graffitoView.setBrushWidth(width);

                    }
                });
        // Preselects width index 2. The preselected color index is 3 when mosaic entries are
        // present and 2 when they are not.
        brushesPopup.checkWidthAt(2, true);
        if (hasMosaic) {
            brushesPopup.checkColorAt(3, true);
        } else {
            brushesPopup.checkColorAt(2, true);
        }

        eraserPopup = (SelectorPopupView) findViewById(R.id.a12);
        eraserPopup.inflateContent(R.layout.dy);
        eraserPopup.setOnRadioCheckedListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        BrushWidthRadioButton radio = (BrushWidthRadioButton) group
                                .findViewById(checkedId);
                        float width = radio.getBrushWidth();
                        graffitoView.setEraserWidth(width);
                    }
                });
        // The eraser width also starts at index 2.
        eraserPopup.checkAt(2, true);
    }


    protected void setGraffitoAllFunctionEnable(boolean enable) {
        graffitoView.setEnabled(enable);

        brushTab.setEnabled(enable);
        eraserTab.setEnabled(enable);
        if (!enable) {
            // Only a disable records the undo state; an enable reuses the recorded value. During
            // init it is still false, so initDefaults leaves undo and reset disabled at alpha 128,
            // even though resetContentPadding had enabled undo just before.
            undoRedoEnabled = undoButton.isEnabled();
        }
        undoButton.setEnabled(enable && undoRedoEnabled);
        redoButton.setEnabled(enable && undoRedoEnabled);

        // Enabled controls are drawn at full alpha 255; disabled ones at half, 128.
        int alpha = enable ? 255 : 128;
        brushTab.setAlpha(alpha);
        eraserTab.setAlpha(alpha);
        alpha = enable && undoRedoEnabled ? 255 : 128;
        undoButton.setAlpha(alpha);
        redoButton.setAlpha(alpha);

        // Every call also moves the selection back to the brush tab.
        selectBrushTab();
    }

    private void setGraffitoOperateButtonsEnable(boolean enable) {
        int alpha = enable ? 255 : 128;
        undoButton.setEnabled(enable);
        undoButton.setAlpha(alpha);
        redoButton.setEnabled(enable);
        redoButton.setAlpha(alpha);
    }

    private void resetContentPadding() {
        graffitoView.setContentPadding(0.0F);
        undoButton.setEnabled(true);
        undoButton.setAlpha(255);
    }

    public void setIconsAndColors(int idleColor, int toggledColor) {
        brushTab.setImages(R.drawable.rh, R.drawable.ri);
        brushTab.setTextColors(idleColor, toggledColor);
        eraserTab.setImages(R.drawable.rk, R.drawable.rl);
        eraserTab.setTextColors(idleColor, toggledColor);
        undoButton.setImages(R.drawable.rm, -1);
        undoButton.setTextColors(idleColor, idleColor);
        redoButton.setImages(R.drawable.rj, -1);
        redoButton.setTextColors(idleColor, idleColor);
    }

    public void setGraffitiBitmap(Bitmap baseBitmap) {
        // Does nothing until a view is set and a bitmap is given; the first-bitmap flag stays
        // untouched in that case.
        if (graffitoView == null || baseBitmap == null)
            return;

        if (firstBitmapPending) {
            graffitoView.loadBitmap(baseBitmap, true);
            firstBitmapPending = false;
        } else {
            graffitoView.updateBitmap(baseBitmap);
        }

        graffitoView.setEnabled(true);
    }

    public void setBrushesPopupView(int visibility) {
        // Nothing happens if the popup already has the requested visibility, so repeated calls
        // don't restart the animations.
        if (brushesPopup.getVisibility() != visibility) {
            if (visibility == VISIBLE) {
                graffitoView.setHasPopView(true);
                brushesPopup.setVisibility(visibility);
                // Shown first so the in animation runs on a visible view; when hiding, the out
                // animation is started before the visibility changes.
                brushesPopup.startAnimation(getAnimationIn());
            } else {
                graffitoView.setHasPopView(false);
                brushesPopup.startAnimation(getAnimationOut());
                brushesPopup.setVisibility(visibility);
            }
        }
    }

    private void selectBrushTab() {
        brushTab.setChecked(true);
        brushModeIcon.setChecked(true);
        eraserTab.setChecked(false);
        eraserModeIcon.setChecked(false);
    }

    private void selectEraserTab() {
        brushTab.setChecked(false);
        brushModeIcon.setChecked(false);
        eraserTab.setChecked(true);
        eraserModeIcon.setChecked(true);
    }

    public View getBrushesPopupView() {
        return this.brushesPopup;
    }

    public View getEraserPopupView() {
        return this.eraserPopup;
    }

    public void setEraserPopupView(int visibility) {
        if (eraserPopup.getVisibility() != visibility) {
            if (visibility == VISIBLE) {
                graffitoView.setHasPopView(true);
                eraserPopup.setVisibility(visibility);
                eraserPopup.startAnimation(getAnimationIn());
            } else {
                graffitoView.setHasPopView(false);
                eraserPopup.startAnimation(getAnimationOut());
                eraserPopup.setVisibility(visibility);
            }
        }
    }

    /**
     * Loaded once and cached; each later request resets the same Animation instance so it can be
     * started again.
     */
    private Animation getAnimationIn() {
        if (popInAnimation == null) {
            popInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.o);
        } else {
            popInAnimation.reset();
        }

        return popInAnimation;
    }

    private Animation getAnimationOut() {
        if (popOutAnimation == null) {
            popOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.p);
        } else {
            popOutAnimation.reset();
        }
        return popOutAnimation;
    }

    /**
     * After detach these fields are null, so the methods that use them would throw until
     * setGraffitoView and initAll run again; the mode icons and the state listener are kept.
     */
    private void releaseViews() {
        graffitoView = null;
        brushTab = null;
        eraserTab = null;
        undoButton = null;
        redoButton = null;
        brushesPopup = null;
        eraserPopup = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseViews();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only hiding the bar disables undo/reset, and only when saveStatus is false; showing it
        // again does not re-enable them.
        if (!saveStatus) {
            if (visibility == View.GONE || visibility == View.INVISIBLE) {
                setGraffitoOperateButtonsEnable(false);
            }
        }
    }

    /**
     * Receives true after a stroke leaves content and false whenever the drawing becomes empty.
     */
    public void setDoodleBarViewListener(OperateStateListener listener) {
        this.stateListener = listener;
    }
}
