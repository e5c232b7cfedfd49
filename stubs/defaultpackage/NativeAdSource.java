package defaultpackage;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Stands in for the ad aggregator's view of a network's native ad (not in the first commit; the
 * aggregator is not rebuilt): the network's name and type, and the ad's texts, images and media.
 */
public interface NativeAdSource {
    String sdkName();

    int getAdTypeId();

    String getTitle();

    String getText();

    String getCallToAction();

    float getStarRating();

    String getMainImageUrl();

    Drawable getMainImageDrawable();

    String getIconImageUrl();

    Drawable getIconDrawable();

    View getMediaView();

    void onMediaViewAttached(View mediaView);
}
