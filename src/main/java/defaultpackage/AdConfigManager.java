package defaultpackage;

/**
 * The ad slots configured by slot id. The app's ad layer with no ad network in this build: no
 * slot is configured, so every ad screen takes its no-ad path.
 */
public class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    /** The slot configured under the id: none. */
    public AdPlacementConfig.AdSlot getSlot(int slotId) {
        return null;
    }

    /**
     * Whether the slot may load the ad unit for the placement of the module; when not, errMsgs[0]
     * says why.
     */
    public boolean checkProtocol(int slotId, String adUnit, String placement, String module,
                                 AdPlacementConfig.AdSlot slot, String[] errMsgs) {
        if (slot == null) {
            errMsgs[0] = "no_slot";
            return false;
        }
        return true;
    }

    /** Counts an ad of the unit shown for the placement against the slot's limits: no slot is configured, nothing counts. */
    public void recordAdShow(int slotId, String adUnit, String placement) {
    }

    /** The user group the ad configuration was made for: 0, the default group (no configuration is loaded). */
    public int getUserType() {
        return 0;
    }

    /** Whether the store's ads are switched off: no switch is set, so they are not. */
    public boolean isAdDisabled() {
        return false;
    }
}
