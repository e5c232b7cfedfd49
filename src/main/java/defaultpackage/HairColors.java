package defaultpackage;

import java.util.ArrayList;
import java.util.List;

/** The hair brush's colours: brown, black, blonde, auburn, red, purple, blue. */
public class HairColors {
    private static final int[] COLORS = {0xFF8B4513, 0xFF2B1B17, 0xFFE6BE8A, 0xFFA52A2A, 0xFFC0392B, 0xFF8E44AD, 0xFF2E86C1};

    public static List<ColorItem> getAll() {
        List<ColorItem> items = new ArrayList<ColorItem>();
        for (int color : COLORS) {
            items.add(new HairColorItem(color));
        }
        return items;
    }
}
