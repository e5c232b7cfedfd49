package defaultpackage;

import java.util.ArrayList;
import java.util.List;

/** The lipsticks: red, coral, pink, berry matte, then pink and nude sheer. */
public class LipColors {
    private static final int[] COLORS = {0xFFE73F57, 0xFFFF6F61, 0xFFE75480, 0xFF8E2C48, 0xFFFF9AA2, 0xFFD8A48F};
    private static final int[] MODES = {0, 0, 0, 0, 1, 1};

    public static List<ColorItem> getAll() {
        List<ColorItem> items = new ArrayList<ColorItem>();
        for (int i = 0; i < COLORS.length; i++) {
            items.add(new LipColorItem(COLORS[i], MODES[i]));
        }
        return items;
    }
}
