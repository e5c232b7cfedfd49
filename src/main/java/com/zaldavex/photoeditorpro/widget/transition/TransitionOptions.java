package com.zaldavex.photoeditorpro.widget.transition;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/** Where a screen transition starts: the launching activity and the on-screen bounds of the view it grows from. */
public class TransitionOptions {
    private final Activity activity;
    private final Rect startBounds;

    private TransitionOptions(Activity activity, Rect startBounds) {
        this.activity = activity;
        this.startBounds = startBounds;
    }

    /** Records the activity and the current screen bounds of the view the next screen grows from. */
    public static TransitionOptions create(Activity activity, View fromView) {
        int[] location = new int[2];
        fromView.getLocationOnScreen(location);
        Rect bounds = new Rect(location[0], location[1],
                location[0] + fromView.getWidth(), location[1] + fromView.getHeight());
        return new TransitionOptions(activity, bounds);
    }

    public Activity getActivity() {
        return activity;
    }

    public Rect getStartBounds() {
        return startBounds;
    }
}
