/*
 * Shows a one-time finger hint: once the layout has a nonzero height, it adds a single image child
 * that plays a three-frame, one-shot frame animation. The child is pinned to the top-right with
 * the given top margin, and one float property of it is animated from the layout's height down to
 * zero. A call to show made before the first size change is stored and replayed from
 * onSizeChanged. The played flag limits the whole sequence to one run per instance. The child, its
 * drawable and the animator are handed to FingerAnimatorListener together with this layout.
 */
package com.b1.b2.b3.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.b1.b2.b3.R;

import defaultpackage.DisplayUtils;
import defaultpackage.FingerAnimatorListener;
import defaultpackage.StringDecoder;

public class FingerHintView extends RelativeLayout {
    /**
     * Frames run first image, second image, then the first again. At 200 ms each, one pass lasts
     * 600 ms.
     */
    private static final int[] frameResIds = new int[]{R.drawable.ad_button_animation_finger_1, R.drawable.ad_button_animation_finger_2, R.drawable.ad_button_animation_finger_1};
    private int viewHeight;

    public static int[] getFrameResIds() {
        return frameResIds;
    }

    private boolean played;

    /**
     * Together with pendingShow, holds a show request made before the height was known.
     */
    private int pendingTopMargin;
    private boolean pendingShow;

    public FingerHintView(Context context) {
        super(context);
    }

    public FingerHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FingerHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        // Replays a deferred request. If h is still 0, show just stores the request again.
        if (pendingShow) {
            show(pendingTopMargin);
        }
    }

    public void show(int topMargin) {
        if (!played) {
            // A zero height means the layout has not been sized yet, so the request waits for
            // onSizeChanged.
            if (viewHeight == 0) {
                pendingTopMargin = topMargin;
                pendingShow = true;
            } else {
                pendingShow = false;

                // Set before any view is built, so every later call to show returns without doing
                // anything.
                played = true;

                final ImageView view = new ImageView(getContext());
                final AnimationDrawable animationDrawable = new AnimationDrawable();
                for (int frameResId : frameResIds) {
                    animationDrawable.addFrame(getResources().getDrawable(frameResId), 200);
                }
                // One-shot makes the animation stop on its last frame instead of looping.
                animationDrawable.setOneShot(true);
                view.setImageDrawable(animationDrawable);

                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(ALIGN_PARENT_TOP);
                layoutParams.addRule(ALIGN_PARENT_RIGHT);
                layoutParams.topMargin = topMargin;
                // The right margin is 50 dp converted to pixels for the current display density.
                layoutParams.rightMargin = DisplayUtils.dpToPx(getContext(), 50.0F);
                addView(view, layoutParams);
                // The child is added hidden, and nothing in this method makes it visible.
                view.setVisibility(GONE);

                // The decoded property goes from viewHeight down to 0. For an 800 px tall layout
                // it runs 800 to 0 over 1000 ms, starting 500 ms after start().
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, StringDecoder.decode("HxYSCjtMKDseBS0S"), viewHeight, 0);
                objectAnimator.setStartDelay(500);
                objectAnimator.setDuration(1000);
                objectAnimator.addListener(new FingerAnimatorListener(this, view, animationDrawable, objectAnimator));
                objectAnimator.start();
            }
        }
    }
}
