package defaultpackage;

import android.content.Context;

/**
 * Stands in for the cross-promotion network's base of an ad format (not in the first commit; the
 * network is not rebuilt): the request the ad answers (its context, placement, errors and the
 * app's callbacks) and its start. Nothing requests an ad from the network here, so there is no
 * request.
 */
public abstract class BaseAd {
    public Request getRequest() {
        return null;
    }

    public abstract void initialize();

    /** The app's request of an ad at a placement, and its callbacks. */
    public interface Request {
        Context getContext();

        String getPlacementId();

        ErrorFactory getErrorFactory();

        void onLoaded();

        void onError(AdError error);

        void onClosed();
    }

    /** Makes the error of a network's error code. */
    public interface ErrorFactory {
        AdError create(String code);
    }
}
