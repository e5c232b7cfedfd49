package com.zaldavex.photoeditorpro.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.R;

/**
 * The detail screens' rounded action button. It shows either the "get it on Google Play" style
 * (type 2) or the locked-pack style (type 1, unlock or use), and can shrink away before a download.
 */
public class ChangeableRectButton extends TextView {

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    private final GradientDrawable background = new GradientDrawable();
    private int type;

    public ChangeableRectButton(Context context) {
        this(context, null);
    }

    public ChangeableRectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        background.setCornerRadius(getResources().getDisplayMetrics().density * 24);
        setBackground(background);
    }

    /** 1: the locked-pack style, 2: the Google Play style. */
    public int getType() {
        return type;
    }

    /** Shows the button as a link to the pack's Google Play page. */
    public void showGooglePlayStyle() {
        type = 2;
        background.setColor(Color.rgb(0x1e, 0x88, 0xe5));
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ix, 0, 0, 0);
        setText(R.string.download_on_google_play);
        restore();
    }

    /** Shows the button for a locked pack with the given text; with the Google Play icon if it comes from there. */
    public void showRewardStyle(boolean downloadOnGP, int textRes) {
        type = 1;
        background.setColor(Color.rgb(0xff, 0x98, 0x00));
        setCompoundDrawablesWithIntrinsicBounds(downloadOnGP ? R.drawable.ix : 0, 0, 0, 0);
        setText(textRes);
        restore();
    }

    /** Shrinks the button to nothing, then tells the listener. */
    public void playHideAnimation(final OnAnimationEndListener listener) {
        animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(300L).withEndAction(new Runnable() {
            @Override
            public void run() {
                listener.onAnimationEnd();
            }
        }).start();
    }

    private void restore() {
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
        setAlpha(1f);
    }
}
