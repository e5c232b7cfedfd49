/*
 * A LinearLayout panel for editing the selected sticker through a StickerEditor, with two tabs.
 * Tab 0 holds the hue, saturation, opacity and hardness sliders; tab 1 holds brush size, paint or
 * erase mode and two brush styles. Slider and button changes go straight to the editor. Separate
 * step counts, kept per sticker and per tab, decide whether the top view shows its one-step and
 * two-step buttons. setEditStickerView and setTopView must run before clicks, tab switches or
 * slider releases, because those paths use editor and topView directly. Counts rise on slider
 * release (tab 0) and onRedo (tab 1), drop by one in onOneStepClicked, and return to zero on
 * onTwoStepClicked or resetAll.
 */
package com.zaldavex.photoeditorpro.ui.image.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ui.image.emoji.CanvasEditEmojiView;
import com.zaldavex.photoeditorpro.ui.image.hair.CustomSizeSeekBar;
import com.zaldavex.photoeditorpro.store.view.CheckableImageView;
import com.zaldavex.photoeditorpro.widget.CustomSimpleSeekBar;

import defaultpackage.AppContext;
import defaultpackage.EmojiSticker;
import defaultpackage.StickerEditor;
import defaultpackage.StickerItem;
import defaultpackage.StickerTabListener;
import defaultpackage.TextViewStyler;

import java.util.HashMap;
import java.util.Map;

public class StickerSettingView extends LinearLayout
        implements View.OnClickListener, StickerSettingTopView.StickerTopTabListener,
        CanvasEditEmojiView.StickerEditListener, CustomSimpleSeekBar.SeekBarChangeListener, StickerTabListener {
    /**
     * 0 means the color-adjust tab (stepCountsTab0, undoColorAdjust) and 1 the paint tab
     * (stepCountsTab1, undoPaint). resetAll, run from bindViews, sets it to 1 in any case.
     */
    private int currentTab = 1;
    private StickerSettingTopView topView;
    private View tabOnePanel;
    private View tabTwoPanel;
    private CheckableImageView tabOneButton;
    private CheckableImageView tabTwoButton;
    private CheckableImageView paintModeButton;
    private CheckableImageView eraseModeButton;
    private TextView firstStyleButton;
    private TextView secondStyleButton;

    private CustomSimpleSeekBar hueSeekBar;
    private CustomSimpleSeekBar saturationSeekBar;
    private CustomSimpleSeekBar opacitySeekBar;
    private CustomSimpleSeekBar hardnessSeekBar;

    private TextView hueValueText;
    private TextView saturationValueText;
    private TextView opacityValueText;
    private TextView hardnessValueText;

    private CustomSizeSeekBar sizeSeekBar;

    // undo step counts per sticker (keyed by the sticker's hash code), one map per tab
    private Map<Integer, Integer> stepCountsTab0 = new HashMap<Integer, Integer>();
    private Map<Integer, Integer> stepCountsTab1 = new HashMap<Integer, Integer>();
    /**
     * The hashCode of the editor's current sticker, used as the key into both step maps. Stickers
     * with equal hash codes share one pair of counts.
     */
    private int currentBeanId;
    private StickerEditor editor;
    private StickerSettingListener stickerSettingListener;

    private Drawable normalStyleDrawable= getResources().getDrawable(R.drawable.shape_stiff_normal);
    private Drawable selectedStyleDrawable;
    private Drawable softBrushOffDrawable;
    private Drawable softBrushOnDrawable;

    public StickerSettingView(Context context) {
        this(context, null);
    }

    public StickerSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setCompoundDrawables draws a drawable using its bounds, so each style icon gets bounds
        // equal to its minimum size before it is attached. The field initializer above has already
        // run at this point, because field initializers execute right after the super constructor.
        normalStyleDrawable.setBounds(0, 0, normalStyleDrawable.getMinimumWidth(), normalStyleDrawable.getMinimumHeight());
        selectedStyleDrawable = getResources().getDrawable(R.drawable.shape_stiff_selected);
        selectedStyleDrawable.setBounds(0,0,selectedStyleDrawable.getMinimumWidth(),selectedStyleDrawable.getMinimumHeight());
        softBrushOffDrawable = getResources().getDrawable(R.drawable.sticker_setting_softbrush_off);
        softBrushOffDrawable.setBounds(0,0,softBrushOffDrawable.getMinimumWidth(),softBrushOffDrawable.getMinimumHeight());
        softBrushOnDrawable = getResources().getDrawable(R.drawable.sticker_setting_softbrush_on);
        softBrushOnDrawable.setBounds(0,0,softBrushOnDrawable.getMinimumWidth(),softBrushOnDrawable.getMinimumHeight());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation, so lookups and listener wiring cannot happen in
        // the constructor.
        bindViews();
    }

    private void bindViews() {
        tabOnePanel = findViewById(R.id.a1z);
        tabTwoPanel = findViewById(R.id.a28);
        findViewById(R.id.h6).setOnClickListener(this);
        findViewById(R.id.a0p).setOnClickListener(this);

        hueSeekBar = (CustomSimpleSeekBar) findViewById(R.id.a22);
        saturationSeekBar = (CustomSimpleSeekBar) findViewById(R.id.a23);
        opacitySeekBar = (CustomSimpleSeekBar) findViewById(R.id.a26);
        hardnessSeekBar = (CustomSimpleSeekBar) findViewById(R.id.a27);

        // With a maximum of 360, hue progress is read as degrees. Saturation and hardness treat 50
        // as 1.0, and opacity treats 100 as 1.0, as onProgressChanged shows.
        hueSeekBar.setMaxProgress(360);
        hueSeekBar.setBackGroundColor(new int[]{resolveColor(R.color.e0), resolveColor(R.color.e1), resolveColor(R.color.e2),
                resolveColor(R.color.e3), resolveColor(R.color.e4), resolveColor(R.color.e5), resolveColor(R.color.e6),});
        saturationSeekBar.setBackGroundColor(new int[]{resolveColor(R.color.dx), resolveColor(R.color.dy),});
        opacitySeekBar.setBackGroundColor(new int[]{resolveColor(R.color.dp), resolveColor(R.color.dq),});
        hardnessSeekBar.setBackGroundColor(new int[]{resolveColor(R.color.dt), resolveColor(R.color.du),});
        hueSeekBar.setSeekBarChangeListener(this);
        saturationSeekBar.setSeekBarChangeListener(this);
        opacitySeekBar.setSeekBarChangeListener(this);
        hardnessSeekBar.setSeekBarChangeListener(this);
        hueValueText = (TextView)findViewById(R.id.a20);
        saturationValueText = (TextView)findViewById(R.id.a21);
        opacityValueText = (TextView)findViewById(R.id.a24);
        hardnessValueText = (TextView)findViewById(R.id.a25);

        tabOneButton = (CheckableImageView) findViewById(R.id.a2e);
        tabTwoButton = (CheckableImageView) findViewById(R.id.a2d);
        tabOneButton.setOnClickListener(this);
        tabTwoButton.setOnClickListener(this);

        paintModeButton = (CheckableImageView) findViewById(R.id.a29);
        eraseModeButton = (CheckableImageView) findViewById(R.id.a2a);

        paintModeButton.setOnClickListener(this);
        eraseModeButton.setOnClickListener(this);

        sizeSeekBar = (CustomSizeSeekBar) findViewById(R.id.a2_);
        sizeSeekBar.setOnSeekBarChangeListener(this);
        // Brush width progress runs from 0 to 100, and resetSizeAndModes starts it at 50.
        sizeSeekBar.setMax(100);

        firstStyleButton = (TextView)findViewById(R.id.a2b);
        secondStyleButton = (TextView)findViewById(R.id.a2c);
        firstStyleButton.setOnClickListener(this);
        secondStyleButton.setOnClickListener(this);

        TextViewStyler.applyTextStyles(hueValueText,saturationValueText,opacityValueText,hardnessValueText,firstStyleButton,secondStyleButton);

        // At this point editor and topView are still null. showSecondTab skips the step buttons
        // when topView is null, and onProgressChanged checks editor for null.
        resetAll();
    }

    private void selectPaintMode() {
        paintModeButton.setChecked(true);
        eraseModeButton.setChecked(false);
    }

    private void selectEraseMode() {
        paintModeButton.setChecked(false);
        eraseModeButton.setChecked(true);
    }

    private void selectFirstStyle() {
        firstStyleButton.setSelected(true);
        firstStyleButton.setCompoundDrawables(selectedStyleDrawable,null,null,null);
        secondStyleButton.setSelected(false);
        secondStyleButton.setCompoundDrawables(softBrushOffDrawable,null,null,null);
    }

    private void selectSecondStyle() {
        firstStyleButton.setSelected(false);
        firstStyleButton.setCompoundDrawables(normalStyleDrawable,null,null,null);
        secondStyleButton.setSelected(true);
        secondStyleButton.setCompoundDrawables(softBrushOnDrawable,null,null,null);
    }

    /**
     * Unboxes stepCountsTab0.get(currentBeanId), so an entry must exist for currentBeanId.
     * setEditStickerView, setVisibility and onBeanSelected create it. A count of 2 or more shows
     * both buttons, 1 shows only the one-step button, and 0 hides both.
     */
    private void showFirstTab() {
        currentTab = 0;
        tabOneButton.setChecked(true);
        tabTwoButton.setChecked(false);
        tabOnePanel.setVisibility(VISIBLE);
        tabTwoPanel.setVisibility(GONE);

        if (topView != null) {
            if (stepCountsTab0.get(currentBeanId)>=2) {
                topView.setTwoStepBtnShow(true);
                topView.setOneStepBtnShow(true);
            } else if (stepCountsTab0.get(currentBeanId)>=1) {
                topView.setOneStepBtnShow(true);
                topView.setTwoStepBtnShow(false);
            } else {
                topView.setOneStepBtnShow(false);
                topView.setTwoStepBtnShow(false);
            }
        }
    }

    /**
     * Same button rule as showFirstTab, applied to the paint-tab counts. It needs an entry in
     * stepCountsTab1 for currentBeanId only when topView is set.
     */
    private void showSecondTab() {
        currentTab = 1;
        tabOneButton.setChecked(false);
        tabTwoButton.setChecked(true);
        tabOnePanel.setVisibility(GONE);
        tabTwoPanel.setVisibility(VISIBLE);
        if (topView != null) {
            if (stepCountsTab1.get(currentBeanId)>=2) {
                topView.setTwoStepBtnShow(true);
                topView.setOneStepBtnShow(true);
            } else if (stepCountsTab1.get(currentBeanId)>=1) {
                topView.setOneStepBtnShow(true);
                topView.setTwoStepBtnShow(false);
            } else {
                topView.setOneStepBtnShow(false);
                topView.setTwoStepBtnShow(false);
            }
        }
    }

    private int resolveColor(int resId) {
        // Resolves colors through the application context rather than this view's context.
        return AppContext.getContext().getResources().getColor(resId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // h6 and a0p both hide the panel, hide both step buttons, re-enable painting, notify
            // the listener and reset all controls. They differ only in calling cancelSettings or
            // applySettings.
            case R.id.h6:
                setVisibility(View.GONE);
                topView.setOneStepBtnShow(false);
                topView.setTwoStepBtnShow(false);
                editor.setCanPaint(true);
                editor.cancelSettings();
                if (stickerSettingListener != null)
                    stickerSettingListener.onEditFinished();
                resetAll();
                break;
            case R.id.a0p:
                setVisibility(View.GONE);
                topView.setOneStepBtnShow(false);
                topView.setTwoStepBtnShow(false);
                editor.setCanPaint(true);
                editor.applySettings();
                if (stickerSettingListener != null)
                    stickerSettingListener.onEditFinished();
                resetAll();
                break;
            case R.id.a29:
                selectPaintMode();
                editor.setPaintMode(0);
                break;
            case R.id.a2a:
                selectEraseMode();
                editor.setPaintMode(1);
                break;
            case R.id.a2b:
                selectFirstStyle();
                editor.setPaintStyle(0);
                break;
            case R.id.a2c:
                selectSecondStyle();
                editor.setPaintStyle(1);
                break;
            // Painting stays enabled on the paint tab and is turned off on the color tab.
            // Switching tabs also refreshes the step buttons from that tab's count.
            case R.id.a2d:
                showSecondTab();
                editor.setCanPaint(true);
                break;
            case R.id.a2e:
                showFirstTab();
                editor.setCanPaint(false);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch, so touches on the panel do not pass to views beneath it.
        return true;
    }

    @Override
    public void onOneStepClicked() {
        // Lowers the tab's count by one and sets the buttons from the new value before undoing in
        // the editor. For example, a count of 2 becomes 1, which leaves only the one-step button.
        if (currentTab == 0){
            int ste = stepCountsTab0.get(currentBeanId)-1;
            if (ste>=2){
                topView.setTwoStepBtnShow(true);
                topView.setOneStepBtnShow(true);
            }else if (ste>=1){
                topView.setOneStepBtnShow(true);
                topView.setTwoStepBtnShow(false);
            }else {
                topView.setOneStepBtnShow(false);
                topView.setTwoStepBtnShow(false);
            }
            stepCountsTab0.put(currentBeanId, ste);
            editor.undoColorAdjust();
            // After the undo, the sticker's restored values are written back to the sliders, using
            // the inverse of the onProgressChanged scaling. For example, a saturation of 1.0 times
            // 50 gives progress 50, and an opacity of 0.4 times 100 gives 40.
            StickerItem stickerItem = editor.getCurrentBean();
            if (stickerItem != null && stickerItem instanceof  EmojiSticker) {
                EmojiSticker se = (EmojiSticker)stickerItem;
                hueSeekBar.setProgress((int)se.getHue());
                saturationSeekBar.setProgress((int)(se.getSaturation()*50));
                opacitySeekBar.setProgress((int)(se.getOpacity()*100));
                hardnessSeekBar.setProgress((int)(se.getHardness()*50));
            }
        }else if (currentTab==1){
            int ste = stepCountsTab1.get(currentBeanId)-1;
            if (ste>=2){
                topView.setTwoStepBtnShow(true);
                topView.setOneStepBtnShow(true);
            }else if (ste>=1){
                topView.setOneStepBtnShow(true);
                topView.setTwoStepBtnShow(false);
            }else {
                topView.setOneStepBtnShow(false);
                topView.setTwoStepBtnShow(false);
                // When the paint count reaches zero, the size bar, mode and style return to their
                // defaults.
                resetSizeAndModes();
            }
            stepCountsTab1.put(currentBeanId, ste);
            editor.undoPaint();
        }
    }

    @Override
    public void onTwoStepClicked() {
        // Drops the current tab's count straight to zero and clears both buttons. It then resets
        // that tab's controls before resetting the matching editor state.
        if (currentTab==0){
            stepCountsTab0.put(currentBeanId, 0);
            topView.setOneStepBtnShow(false);
            topView.setTwoStepBtnShow(false);
            resetSliderDefaults();
            editor.resetColorAdjust();
        }else if (currentTab==1){
            stepCountsTab1.put(currentBeanId, 0);
            topView.setOneStepBtnShow(false);
            topView.setTwoStepBtnShow(false);
            resetSizeAndModes();
            editor.resetPaint();
        }
    }

    @Override
    public void onPressChanged(boolean pressed) {
        // Passes the press state straight through, so setShowSrc is true only while the top view
        // reports a press.
        editor.setShowSrc(pressed);
    }

    /**
     * editor.getCurrentBean() must not be null here. The sticker's counts in both tabs are forced
     * to zero even if it already had entries, and this panel is registered as the editor's
     * listener.
     */
    public void setEditStickerView(StickerEditor stickerEditor) {
        this.editor = stickerEditor;
        currentBeanId = editor.getCurrentBean().hashCode();
        stepCountsTab0.put(currentBeanId, 0);
        stepCountsTab1.put(currentBeanId, 0);
        editor.setStickerEditSettingListener(this);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Showing the panel with no current sticker closes it again with the same steps as the
        // cancel button. The nested setVisibility(GONE) call does not re-enter this branch because
        // its value is not VISIBLE.
        if (visibility==VISIBLE && editor!=null){
            if (editor.getCurrentBean()==null){
                setVisibility(View.GONE);
                topView.setOneStepBtnShow(false);
                topView.setTwoStepBtnShow(false);
                editor.setCanPaint(true);
                editor.cancelSettings();
                if (stickerSettingListener != null)
                    stickerSettingListener.onEditFinished();
                resetAll();
            }else {
                // A newly selected sticker gets zero counts. One seen before keeps its counts.
                currentBeanId = editor.getCurrentBean().hashCode();
                if (!stepCountsTab0.containsKey(currentBeanId))
                    stepCountsTab0.put(currentBeanId,0);
                if (!stepCountsTab1.containsKey(currentBeanId))
                    stepCountsTab1.put(currentBeanId,0);
            }
        }
    }

    @Override
    public void onProgressChanged(CustomSizeSeekBar seekbar, int progress, boolean fromUser) {
        // Only the size bar with id a2_ drives the paint width, passing progress 0 to 100
        // unchanged.
        if (editor != null && seekbar.getId() == R.id.a2_) {
                editor.setPaintWidth(progress);
        }
    }

    @Override
    public void onStartTracking(CustomSizeSeekBar seekbar) {
        // The width preview circle is drawn only between the start and stop of a size bar drag.
        editor.setDrawPaintWidthCircle(true);
    }

    @Override
    public void onStopTracking(CustomSizeSeekBar seekbar) {
        editor.setDrawPaintWidthCircle(false);
    }

    public void resetAll(){
        // Counts are zeroed before showSecondTab, so its button check reads 0 and hides both step
        // buttons.
        resetStepCounts();
        showSecondTab();
        resetSliderDefaults();
        resetSizeAndModes();
    }

    private void resetStepCounts(){
        // put on a key that already exists changes only a value, not the HashMap's structure, so
        // updating while iterating keySet does not throw ConcurrentModificationException.
        for (Integer integer:stepCountsTab0.keySet()){
            stepCountsTab0.put(integer,0);
        }
        for (Integer integer:stepCountsTab1.keySet()){
            stepCountsTab1.put(integer,0);
        }
    }

    public void resetSliderDefaults(){
        // Hue starts at 0 and opacity at 0. Saturation and hardness start at 50, which
        // onProgressChanged turns into 1.0.
        hueSeekBar.setProgress(0);
        saturationSeekBar.setProgress(50);
        opacitySeekBar.setProgress(0);
        hardnessSeekBar.setProgress(50);
    }

    public void resetSizeAndModes(){
        // Resets width to 50 of 100, paint (not erase) mode and the first style. It changes only
        // these controls and does not call the editor directly.
        sizeSeekBar.setProgress(50);
        selectPaintMode();
        selectFirstStyle();
    }

    public void setTopView(StickerSettingTopView topView) {
        this.topView = topView;
        this.topView.setStickerTopTabListener(this);
    }

    public void setStickerSettingListener(StickerSettingListener listener) {
        this.stickerSettingListener = listener;
    }

    @Override
    public void onRedo() {
        // Raises the paint-tab count by one whatever tab is showing, and updates the buttons
        // without calling the editor. For example, a count of 0 becomes 1, which shows the
        // one-step button.
        int ste = stepCountsTab1.get(currentBeanId)+1;
        if (ste>=2){
            topView.setTwoStepBtnShow(true);
            topView.setOneStepBtnShow(true);
        }else if (ste>=1){
            topView.setOneStepBtnShow(true);
            topView.setTwoStepBtnShow(false);
        }else {
            topView.setOneStepBtnShow(false);
            topView.setTwoStepBtnShow(false);
        }
        stepCountsTab1.put(currentBeanId, ste);
    }

    @Override
    public void onBeanSelected(StickerItem bean) {
        EmojiSticker stickerEntity = null;
        // Only EmojiSticker selections are handled, and any other item type leaves the panel
        // unchanged.
        if (bean instanceof EmojiSticker) {
            stickerEntity = (EmojiSticker)bean;
        }
        if (stickerEntity != null) {
            currentBeanId = stickerEntity.hashCode();
            if (!stepCountsTab0.containsKey(currentBeanId))
                stepCountsTab0.put(currentBeanId,0);
            if (!stepCountsTab1.containsKey(currentBeanId))
                stepCountsTab1.put(currentBeanId,0);
            int s;
            // The buttons follow the count of the tab now showing, so the same sticker can show
            // different buttons on each tab.
            if (currentTab == 0) s = stepCountsTab0.get(currentBeanId);
            else s = stepCountsTab1.get(currentBeanId);
            if (s >= 2) {
                topView.setTwoStepBtnShow(true);
                topView.setOneStepBtnShow(true);
            } else if (s >= 1) {
                topView.setOneStepBtnShow(true);
                topView.setTwoStepBtnShow(false);
            } else {
                topView.setOneStepBtnShow(false);
                topView.setTwoStepBtnShow(false);
            }

            // Loads the sticker's stored settings into every control with the same scaling as
            // onOneStepClicked. Paint mode 1 selects erase, style 1 selects the second style, and
            // any other value selects the defaults.
            hueSeekBar.setProgress((int) stickerEntity.getHue());
            saturationSeekBar.setProgress((int) (stickerEntity.getSaturation() * 50));
            opacitySeekBar.setProgress((int) (stickerEntity.getOpacity() * 100));
            hardnessSeekBar.setProgress((int) (stickerEntity.getHardness() * 50));

            if (stickerEntity.getPaintMode() == 1)
                selectEraseMode();
            else
                selectPaintMode();

            if (stickerEntity.getPaintStyle() == 1)
                selectSecondStyle();
            else
                selectFirstStyle();

            sizeSeekBar.setProgress(stickerEntity.getPaintWidth());
        }
    }

    @Override
    public void onProgressChanged(CustomSimpleSeekBar seekBar, int progress) {
        switch (seekBar.getId()) {
            case R.id.a22:
                    if (editor!=null) editor.setHue((float) progress);
                    // The hue label shows a percentage of the full circle. For example, progress
                    // 180 gives 180 / 360 × 100 = 50. The other labels show the raw progress.
                    hueValueText.setText(getResources().getString(R.string.ja, (int)((float)progress/(float)360*100)));
                    break;
                case R.id.a23:
                    // Saturation and hardness divide by 50, so progress 75 sends 1.5. Opacity
                    // divides by 100, so 75 sends 0.75.
                    if (editor!=null) editor.setSaturation(progress*1f/50);
                    saturationValueText.setText(getResources().getString(R.string.j8, progress));
                    break;
                case R.id.a26:
                    if (editor!=null) editor.setOpacity(progress/(float)100);
                    opacityValueText.setText(getResources().getString(R.string.j6, progress));
                    break;
                case R.id.a27:
                    if (editor!=null) editor.setHardness(progress*1f/50);
                    hardnessValueText.setText(getResources().getString(R.string.j7, progress));
                    break;
                default:
                    break;
        }

    }

    @Override
    public void onStartTrackingTouch(CustomSimpleSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(CustomSimpleSeekBar seekBar) {
        if (editor != null) {
            // Each release of any of the four color sliders counts as one color-tab step, whatever
            // tab is showing. The step is recorded only when an editor is set, and
            // saveColorAdjustStep stores it so undoColorAdjust can return to it.
            int ste = stepCountsTab0.get(currentBeanId)+1;
            if (ste>=2){
                topView.setOneStepBtnShow(true);
                topView.setTwoStepBtnShow(true);
            }else if (ste>=1){
                topView.setOneStepBtnShow(true);
                topView.setTwoStepBtnShow(false);
            }else {
                topView.setOneStepBtnShow(false);
                topView.setTwoStepBtnShow(false);
            }
            stepCountsTab0.put(currentBeanId, ste);
            editor.saveColorAdjustStep();
        }
    }

    /**
     * Called after the panel closes through cancel, apply, or setVisibility finding no current
     * sticker. It is skipped when no listener is set.
     */
    public interface StickerSettingListener {
        void onEditFinished();
    }
}
