package defaultpackage;

import android.view.View;

/**
 * Stands in for the cross-promotion network's tracker of a banner's ad (not in the first commit;
 * the network is not rebuilt): the size asked for, and the loaded ad's view and modes, of which
 * there are none (no ad is ever loaded: no view, type, layout or scale mode 0).
 */
public class AdTracker {
    private AdSize2 adSize;

    public void setAdSize(AdSize2 adSize) {
        this.adSize = adSize;
    }

    public View getView() {
        return null;
    }

    public int getAdType() {
        return 0;
    }

    public int getLayoutMode() {
        return 0;
    }

    public int getScaleMode() {
        return 0;
    }

    public void release() {
        adSize = null;
    }
}
