package defaultpackage;

import android.content.Context;

import com.lorleza.FullscreenAdView;

/** A cross-promotion ad the app shows in its own views: its ad unit's loader and the controller of its views. */
public abstract class BaseAdView {
    protected final Context context;
    protected final AdLoader loader;
    private final AdViewController viewController = new AdViewController();

    protected BaseAdView(Context context, String adUnitId) {
        this.context = context;
        this.loader = new AdLoader(context, adUnitId);
    }

    public AdViewController getViewController() {
        return viewController;
    }

    /** The loaded ad's label, image size and tag; null while no ad is loaded. */
    protected FullscreenAdView.TaggedAdInfo getAdInfo() {
        return loader.getAdInfo();
    }
}
