package defaultpackage;

/** Names of the store's resource types, as the statistics report them; the store load's listener. */
public class BeanChecker {
    /** 1 filter, 3 sticker, 4 background, 5 template, 6 gif (the catalogue's module names); else "unknown". */
    public static String getTypeName(int type) {
        switch (type) {
            case 1:
                return "filter";
            case 3:
                return "sticker";
            case 4:
                return "background";
            case 5:
                return "template";
            case 6:
                return "gif";
            default:
                return "unknown";
        }
    }

    /** Hears that a load of the store catalogue ended, and whether it succeeded. */
    public interface CheckListener {
        void onCheckResult(boolean success);
    }
}
