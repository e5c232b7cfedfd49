package defaultpackage;

import android.view.MotionEvent;
import android.view.View;

import com.lorleza.FullscreenAdView;

/** A tap on a FullscreenAdView's layout, while it shows an ad, is a click on the ad: its callback is told. */
public class InterstitialTouchHandler implements View.OnTouchListener {
    private final FullscreenAdView view;

    public InterstitialTouchHandler(FullscreenAdView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && ((BaseAdView) view).getAdInfo() != null
                && FullscreenAdView.getCallback(view) != null) {
            FullscreenAdView.getCallback(view).onAdClicked(view);
        }
        return true;
    }
}
