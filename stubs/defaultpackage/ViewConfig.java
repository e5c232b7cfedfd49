package defaultpackage;

import java.util.List;

/**
 * Stands in for the cross-promotion network's answer to an ad request (not in the first commit;
 * the network is not rebuilt): its status, its ads with their info and display settings, its
 * tracking URLs and its image tile. The network answers no ad, so none is ever made.
 */
public interface ViewConfig {
    Status getStatus();

    List<ConfigHolder> getAds();

    Tracking getTracking();

    TileInfo getTileInfo();

    interface Status {
        int getCode();

        String getMessage();
    }

    interface Tracking {
        List<String> getLoadUrls();
    }

    /** One ad of the answer. */
    interface ConfigHolder {
        AdInfo getAdInfo();

        DisplayConfig getDisplayConfig();
    }

    interface AdInfo {
        long getId();

        String getPackageName();

        List<String> getCloseTrackingUrls();
    }

    interface DisplayConfig {
        int getExpireMinutes();

        int getLayoutType();

        int getTileMode();
    }

    interface TileInfo {
        String getImageUrl();

        String getClickUrl();

        int getWidth();

        int getHeight();
    }
}
