package defaultpackage;

/** The ad placements' configuration: the slots an ad may fill. */
public class AdPlacementConfig {

    /** One configured slot: how its ad reacts to touches, its values by index, and its shape. */
    public interface AdSlot {
        int getTouchType();

        /** The slot's value at index (e.g. an ad unit), or defaultValue when it has none. */
        String getValue(int index, String defaultValue);

        boolean isIcon();

        boolean isBanner();

        /** The page types (e.g. "album,store") whose opening may show the slot's ad. */
        String getTriggers();
    }
}
