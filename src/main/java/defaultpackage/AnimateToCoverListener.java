package defaultpackage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.b1.b2.b3.ui.view.AdCardViewLayout;

/** AdCardViewLayout's cover has reached the ad's place: the ad goes back into the card, which shows again. */
public class AnimateToCoverListener extends AnimatorListenerAdapter {
    private final AdCardViewLayout layout;
    private final int[] location;
    private final View adLayout;

    public AnimateToCoverListener(AdCardViewLayout layout, int[] location, View adLayout) {
        this.layout = layout;
        this.location = location;
        this.adLayout = adLayout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        AdCardViewLayout.getCoverContainer(layout).animate().setListener(null);
        AdCardViewLayout.getCoverContainer(layout).removeView(adLayout);
        AdCardViewLayout.getCoverContainer(layout).setVisibility(View.GONE);
        AdCardViewLayout.getContentContainer(layout).addView(adLayout);
        AdCardViewLayout.getContentContainer(layout).setAlpha(1);
        AdCardViewLayout.getItemContainer(layout).setAlpha(1);
    }
}
