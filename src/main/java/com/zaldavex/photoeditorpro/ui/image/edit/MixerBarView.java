/*
 * Bottom edit bar for image mixing with three tab buttons. Cancel asks the activity to hide the
 * toolbar, eraser switches the activity into erase mode, and mixer opens a panel, inflated from a
 * stub on first use, that lists mix modes. Two mode fields are kept: currentMode is the mode being
 * previewed, and savedMode is the last confirmed one. confirmMode copies current into saved,
 * cancelMode rolls current back to saved, and both close the panel and push the saved mode's id to
 * the mixer view. init() must run after inflation, and setActivity and setMixerView before any
 * click, since those paths dereference the fields unchecked.
 */
package com.zaldavex.photoeditorpro.ui.image.edit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ui.image.ImageEditActivity;
import com.zaldavex.photoeditorpro.ui.image.mixer.ImageMixerView;
import com.zaldavex.photoeditorpro.widget.HRecyclerView;

import defaultpackage.ItemClickHelper;
import defaultpackage.MixerMode;
import defaultpackage.MixerModeAdapter;

public class MixerBarView extends RelativeLayout {
    /**
     * These stay null until init() runs bindButtons, so clicks and tinting depend on init having
     * been called.
     */
    private CustomTabButton cancelButton, eraserButton, mixerButton;
    /**
     * Stays null until the first mixer click inflates the stub; reset, confirmMode and cancelMode
     * use this null check to tell whether the panel exists.
     */
    private ViewGroup mixerPanel;

    private HRecyclerView modeRecycler;
    /**
     * Mode picked in the list and already applied to mixerView, but not yet confirmed.
     */
    private MixerMode currentMode;
    /**
     * Mode last confirmed, which cancelMode restores. Every reset assigns both fields the same new
     * MixerMode(1) instance.
     */
    private MixerMode savedMode;

    private ImageMixerView mixerView;
    private ImageEditActivity activity;

    public MixerBarView(Context context) {
        super(context);
    }

    public MixerBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MixerBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Call once after the layout is inflated and before any click can arrive.
     */
    public void init() {
        setupDefaults();
    }

    private void setupDefaults() {
        bindButtons();
        tintButtons(super.getResources().getColor(R.color.bq), super.getResources().getColor(R.color.f));
        this.currentMode = new MixerMode(1);
        this.savedMode = currentMode;
    }

    private void bindButtons() {
        this.cancelButton = (CustomTabButton) findViewById(R.id.a1o);
        this.cancelButton.setOnClickListener(clickListener);
        this.eraserButton = (CustomTabButton) findViewById(R.id.a1p);
        this.eraserButton.setOnClickListener(clickListener);
        this.mixerButton = (CustomTabButton) findViewById(R.id.a1q);
        this.mixerButton.setOnClickListener(clickListener);
    }

    /**
     * Each button gets one icon with no second image (-1), and the given foreground color for both
     * of its text colors.
     */
    public void tintButtons(int foreground, int background) {
        this.cancelButton.setImages(R.drawable.m1, -1);
        this.cancelButton.setTextColors(foreground, foreground);
        this.eraserButton.setImages(R.drawable.i8, -1);
        this.eraserButton.setTextColors(foreground, foreground);
        this.mixerButton.setImages(R.drawable.ra, -1);
        this.mixerButton.setTextColors(foreground, foreground);
    }

    /**
     * When the mixer view reports that its image was deleted, eraser and mixer are disabled, both
     * modes go back to a fresh MixerMode(1), and the list selection is synced. selectMode does
     * nothing if the panel was never inflated.
     */
    public void setMixerView(ImageMixerView mixerView) {
        this.mixerView = mixerView;
        this.mixerView.setOnImageDeleteListener(new ImageMixerView.OnImageDeleteListener() {

            @Override
            public void onImageDelete() {
                setEraserAndMixerBtnEnable(false);
                currentMode = new MixerMode(1);
                savedMode = currentMode;
                selectMode(currentMode);
            }
        });
    }

    public void setEraserAndMixerBtnEnable(boolean enable) {
        this.eraserButton.setEnabled(enable);
        this.mixerButton.setEnabled(enable);
        // Disabled buttons are drawn at half opacity so their state is visible; enabling restores
        // full opacity.
        float alpha = enable ? 1f : 0.5f;
        this.eraserButton.setAlpha(alpha);
        this.mixerButton.setAlpha(alpha);
    }

    public void setActivity(ImageEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Restores the default mode and re-enables both buttons, but does not push the mode to
     * mixerView.
     */
    public void reset() {
        this.currentMode = new MixerMode(1);
        this.savedMode = currentMode;

        if (this.mixerPanel != null)
            this.mixerPanel.setVisibility(GONE);

        setEraserAndMixerBtnEnable(true);
    }

    /**
     * A ViewStub can be inflated only once because it replaces itself in the hierarchy, so the
     * null check on mixerPanel is what keeps a second call from looking up a stub that is gone.
     */
    private void ensurePanel(){
        if (this.mixerPanel == null) {
            ViewStub mixerPanelStub = (ViewStub) findViewById(R.id.a1r);
            this.mixerPanel = (ViewGroup) mixerPanelStub.inflate();
            this.modeRecycler = (HRecyclerView) this.mixerPanel.findViewById(R.id.a9y);
            this.currentMode = new MixerMode(1);
            this.savedMode = currentMode;
            MixerModeAdapter modeAdapter = new MixerModeAdapter();
            modeAdapter.setItems(MixerMode.getDefaultModes());
            this.modeRecycler.setAdapter(modeAdapter);
            ItemClickHelper helper = new ItemClickHelper(this.modeRecycler, modeAdapter);
            modeAdapter.setListener(helper);
            // Picking an item applies that mode live, but only when mixerView is set. Only
            // currentMode changes, so cancelMode can still undo the pick.
            helper.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {

                @Override
                public void onItemClick(RecyclerView parent, View view, int position, long id) {
                    MixerModeAdapter adapter = (MixerModeAdapter) parent.getAdapter();
                    // Drops clicks on positions the item list does not hold, for example position
                    // 5 in a list of 5.
                    if (adapter.getItems() == null || adapter.getItems().size() <= position)
                        return;
                    MixerMode mode = adapter.getItems().get(position);
                    if (mixerView != null) {
                        currentMode = mode;
                        mixerView.setMixMode(mode.getModeId());
                        adapter.updateSelection(position, view);
                    }
                }
            });
        }
    }

    /**
     * Finds the mode's position with the adapter's indexOf, then selects it and scrolls to it. A
     * null mode clears the selection with -1. Before the panel is inflated this does nothing.
     */
    private void selectMode(MixerMode mode) {
        if (this.modeRecycler != null) {
            if (mode != null) {
                int i = ((MixerModeAdapter) this.modeRecycler.getAdapter()).indexOf(mode);
                ((MixerModeAdapter) this.modeRecycler.getAdapter()).setSelectedIndex(i);
                this.modeRecycler.scrollToPosition(i);
            } else {
                ((MixerModeAdapter) this.modeRecycler.getAdapter()).setSelectedIndex(-1);
                this.modeRecycler.scrollToPosition(-1);
            }
        }
    }

    /**
     * Returns false when it handled the action by closing the open panel, and true when the panel
     * was not open so the caller handles it.
     */
    public boolean confirmMode() {
        if (this.mixerPanel != null && this.mixerPanel.getVisibility() == View.VISIBLE) {
            this.mixerPanel.setVisibility(GONE);
            this.activity.showBarTip(R.string.fr, R.drawable.rs);
            // Commits the previewed mode and reapplies its id so the list and the mixer view
            // agree.
            this.savedMode = currentMode;
            selectMode(this.savedMode);
            this.mixerView.setMixMode(this.savedMode.getModeId());
            return false;
        }
        return true;
    }

    /**
     * Discards any previewed mode: currentMode goes back to savedMode, and the saved id is
     * reapplied to the mixer view to undo the preview.
     */
    public boolean cancelMode() {
        if (this.mixerPanel != null && this.mixerPanel.getVisibility() == View.VISIBLE) {
            this.mixerPanel.setVisibility(GONE);
            this.activity.showBarTip(R.string.fr, R.drawable.rs);
            this.currentMode = this.savedMode;
            selectMode(this.savedMode);
            this.mixerView.setMixMode(this.savedMode.getModeId());
            return false;
        }
        return true;
    }

    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            // Dispatches by view id, since the same listener is shared by all three buttons.
            int i = view.getId();
            if (i == R.id.a1o) {
                activity.hideToolbarWithAnimation();
            } else if (i == R.id.a1p) {
                activity.switchEraseMode(true, false);
            } else if (i == R.id.a1q) {
                if (mixerPanel == null)
                    ensurePanel();
                // Syncs the list selection to currentMode before showing the panel.
                // notifyDataSetChanged redraws the items so the new selection shows.
                selectMode(currentMode);
                modeRecycler.getAdapter().notifyDataSetChanged();
                mixerPanel.setVisibility(View.VISIBLE);
                activity.showBarTip(R.string.g7, -1);
            }
        }
    };
}
