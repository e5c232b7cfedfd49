package defaultpackage;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zaldavex.photoeditorpro.widget.transition.TransitionOptions;

/**
 * A screen that grows out of a tapped view: the launcher passes the view's screen bounds in the
 * intent, and the new screen's content then scales and moves from those bounds to its full size.
 */
public class ActivityTransitions {
    private static final String EXTRA_START_BOUNDS = "transition_start_bounds";

    /** Starts the intent for a result from the options' activity, carrying the start bounds, without a window animation. */
    public static void startWithOptions(Intent intent, int requestCode, TransitionOptions options) {
        Activity activity = options.getActivity();
        intent.putExtra(EXTRA_START_BOUNDS, options.getStartBounds());
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Grows the activity's content from the start bounds in its intent, once it is laid out.
     * Answers false (and animates nothing) when the activity was not started with bounds.
     */
    public static boolean runEnterAnimation(Activity activity, final long duration,
                                            final TimeInterpolator interpolator,
                                            final Animator.AnimatorListener listener) {
        final Rect start = activity.getIntent().getParcelableExtra(EXTRA_START_BOUNDS);
        if (start == null) {
            return false;
        }
        final View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                content.getViewTreeObserver().removeOnPreDrawListener(this);
                int[] location = new int[2];
                content.getLocationOnScreen(location);
                content.setPivotX(0f);
                content.setPivotY(0f);
                float scaleX = start.width() / (float) Math.max(1, content.getWidth());
                float scaleY = start.height() / (float) Math.max(1, content.getHeight());
                AnimatorSet set = new AnimatorSet();
                set.playTogether(
                        ObjectAnimator.ofFloat(content, View.SCALE_X, scaleX, 1f),
                        ObjectAnimator.ofFloat(content, View.SCALE_Y, scaleY, 1f),
                        ObjectAnimator.ofFloat(content, View.TRANSLATION_X, start.left - location[0], 0f),
                        ObjectAnimator.ofFloat(content, View.TRANSLATION_Y, start.top - location[1], 0f));
                set.setDuration(duration);
                set.setInterpolator(interpolator);
                set.addListener(listener);
                set.start();
                return true;
            }
        });
        return true;
    }
}
