package defaultpackage;

/** What the ad kit's screens share: whether the interstitial now showing was started again as its extension. */
public final class AdActivityState {
    private static final AdActivityState INSTANCE = new AdActivityState();

    private boolean extendFlag;

    public static AdActivityState getInstance() {
        return INSTANCE;
    }

    public void setExtendFlag(boolean extendFlag) {
        this.extendFlag = extendFlag;
    }
}
