package defaultpackage;

import android.view.View;

import java.util.List;

/**
 * Stands in for the ad aggregator's base of a network's native ad adapter (not in the first
 * commit; the aggregator is not rebuilt): the ad unit, the loaded ad (none: no network loads one
 * here), what a network does to load and drop its ad, and the hooks run as the ad's view is
 * prepared and seen, which do nothing more here.
 */
public abstract class BaseNativeAdapter {
    protected String adUnitId;
    protected Object loadedAd;

    protected abstract long getCacheTimeoutMillis();

    protected abstract void loadAd();

    protected abstract void invalidate(Object ad);

    protected void prepare(View view, View clickView, List<View> clickableViews) {
    }

    protected void onViewPrepared() {
    }

    protected void recordImpression(Object ad) {
    }
}
