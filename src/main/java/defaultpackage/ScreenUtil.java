package defaultpackage;

/** The screen's size. */
public class ScreenUtil {
    public static int getScreenWidth() {
        return AppContext.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
