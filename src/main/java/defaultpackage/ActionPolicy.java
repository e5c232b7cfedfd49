package defaultpackage;

/** The ad kit's on/off switches passed to its screens as int extras (0: off). */
public final class ActionPolicy {

    public static boolean isActive(int flag) {
        return flag != 0;
    }
}
