package defaultpackage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.b1.b2.b3.ui.view.AdCardViewLayout;

/**
 * AdCardViewLayout's old card has slid out: the card takes the new ad's place (fresh heads and
 * fonts) and its cover slides in.
 */
public class AnimateOutListener extends AnimatorListenerAdapter {
    private final AdCardViewLayout layout;
    private final Object ad;

    public AnimateOutListener(AdCardViewLayout layout, Object ad) {
        this.layout = layout;
        this.ad = ad;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        AdCardViewLayout.getItemContainer(layout).animate().setListener(null);
        AdCardViewLayout.setLoading(layout, false);
        if (ad == null) {
            AdCardViewLayout.callCloseActivity(layout);
            return;
        }
        AdCardViewLayout.callRefreshHeads(layout);
        AdCardViewLayout.callApplyTypeface(layout);
        AdCardViewLayout.callAnimateToCover(layout);
    }
}
