package defaultpackage;

import com.zaldavex.photoeditorpro.ui.entrance.view.AdItemBean;

import java.util.List;

/**
 * Loads the native ads shown between the home feed's rows, for one placement. The app's ad layer
 * with no ad network in this build: a load answers "no ad" at once, so none is ever ready.
 */
public class FlowAdLoader {
    /** A loader for the placement (e.g. "store_flow"), its ad unit and its config slot. */
    public static FlowAdLoader create(String placement, String unitId, int slotId) {
        return new FlowAdLoader();
    }

    /** The listener hears how the load went: there is no ad network, so it hears onAdFailed now. */
    public void setListener(Analytics.NativeAdListener listener) {
        if (listener != null) {
            listener.onAdFailed("no_ad");
        }
    }

    /** Whether loaded ads wait to be shown: never. */
    public boolean isReady() {
        return false;
    }

    /** Shows the loaded ads (there are none). */
    public void show() {
    }

    /** Puts the loaded ads between the items: there are none, the items stay as they are. */
    public void fill(List<ListItem> items) {
    }

    /** Replaces expired ads among the items; true when it changed them (never, with no ads). */
    public boolean refresh(List<ListItem> items) {
        return false;
    }

    /** Puts the ads of the feed's last build back at their places among its new items. */
    public void reinsertAds(List<ListItem> items, List<AdItemBean> ads) {
        for (AdItemBean ad : ads) {
            items.add(Math.min(ad.getAdIndex(), items.size()), ad);
        }
    }

    /** Drops the loaded ads (there are none). */
    public void release() {
    }
}
