/*
 * Top bar with three ripple image buttons for sticker settings. Clicks on the one-step and
 * two-step buttons go to a StickerTopTabListener, and the third button reports press and release
 * through onPressChanged from a touch listener. With no listener set, all events are dropped. The
 * show setters change visibility only when the state actually differs, and the one-step button and
 * the touch button are shown or hidden together.
 */
package com.zaldavex.photoeditorpro.ui.image.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ox.component.ui.widget.ripple.RippleImageView;
import com.zaldavex.photoeditorpro.R;

public class StickerSettingTopView extends RelativeLayout implements View.OnClickListener {

    /**
     * Package-private and bound in onFinishInflate, so they are null before inflation finishes.
     */
    RippleImageView oneStepButton, twoStepButton, oneStepTouchButton;
    private StickerTopTabListener tabListener;

    public StickerSettingTopView(Context context) {
        this(context, null);
    }

    public StickerSettingTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerSettingTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        oneStepButton = (RippleImageView) findViewById(R.id.a2g);
        twoStepButton = (RippleImageView) findViewById(R.id.a2h);
        oneStepTouchButton = (RippleImageView) findViewById(R.id.a2i);

        oneStepButton.setOnClickListener(this);
        twoStepButton.setOnClickListener(this);
        oneStepTouchButton.setOnClickListener(this);

        // Returning false leaves the event unconsumed, so the view's own touch handling, including
        // click detection, still runs.
        oneStepTouchButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (tabListener != null) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        tabListener.onPressChanged(true);
                    } else if (event.getAction() == MotionEvent.ACTION_UP ||
                            event.getAction() == MotionEvent.ACTION_CANCEL) {
                        tabListener.onPressChanged(false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * The state is read from oneStepButton alone, and the touch button follows it; a call matching
     * the current state does nothing.
     */
    public void setOneStepBtnShow(boolean show) {
        if (show && oneStepButton.getVisibility() != View.VISIBLE) {
            oneStepButton.setVisibility(VISIBLE);
            oneStepTouchButton.setVisibility(VISIBLE);
        } else if (!show && oneStepButton.getVisibility() == View.VISIBLE) {
            oneStepButton.setVisibility(GONE);
            oneStepTouchButton.setVisibility(GONE);
        }
    }

    public void setTwoStepBtnShow(boolean show) {
        if (show && twoStepButton.getVisibility() != View.VISIBLE) {
            twoStepButton.setVisibility(VISIBLE);
        } else if (!show && twoStepButton.getVisibility() == View.VISIBLE) {
            twoStepButton.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (tabListener != null) {
            // The touch button also has this click listener, but no case matches its id, so its
            // clicks do nothing here.
            switch (view.getId()) {
                case R.id.a2g:
                    tabListener.onOneStepClicked();
                    break;
                case R.id.a2h:
                    tabListener.onTwoStepClicked();
                    break;
            }
        }
    }

    public void setStickerTopTabListener(StickerTopTabListener listener) {
        this.tabListener = listener;
    }

    /**
     * Callbacks for the bar. onPressChanged(true) fires on press of the touch button, and false on
     * its release or cancel.
     */
    public interface StickerTopTabListener {
        public void onTwoStepClicked();

        public void onOneStepClicked();

        public void onPressChanged(boolean pressed);
    }
}
