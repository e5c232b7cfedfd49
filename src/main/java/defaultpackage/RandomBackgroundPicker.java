package defaultpackage;

import com.zaldavex.photoeditorpro.R;

import java.util.Random;

/** Picks one of the ad action button's backgrounds at random; its name goes into the ad's statistics. */
public class RandomBackgroundPicker {
    private static final int[] BACKGROUNDS = {
            R.drawable.ad_btn_bg_a, R.drawable.ad_btn_bg_b, R.drawable.ad_btn_bg_c};
    private static final Random random = new Random();

    public static int pickId() {
        return BACKGROUNDS[random.nextInt(BACKGROUNDS.length)];
    }

    /** The background's resource name. */
    public static String getName(int id) {
        return AppContext.getContext().getResources().getResourceEntryName(id);
    }
}
