package com.zaldavex.photoeditorpro.image.collage.templet;

import com.zaldavex.photoeditorpro.R;

/** The shapes a collage or mirror picture can take, in the order the ratio bar lists them. */
public class Ratio {

    public enum RATIO {
        RATIO_1_1(1, 1), RATIO_4_5(4, 5), RATIO_4_3(4, 3), RATIO_2_1(2, 1), RATIO_2_3(2, 3),
        /** a cover photo's banner shape */
        RATIO_COVER(851, 315),
        RATIO_16_9(16, 9), RATIO_9_16(9, 16), RATIO_3_4(3, 4);

        public final int width;
        public final int height;

        RATIO(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** Each ratio's icon and label, in the ratios' order. */
    public static final int[] ICONS = {R.drawable.ratio_1_1, R.drawable.ratio_4_5, R.drawable.ratio_4_3,
            R.drawable.ratio_2_1, R.drawable.ratio_2_3, R.drawable.ratio_cover, R.drawable.ratio_16_9,
            R.drawable.ratio_9_16, R.drawable.ratio_3_4};
    public static final String[] LABELS = {"1:1", "4:5", "4:3", "2:1", "2:3", "cover", "16:9", "9:16", "3:4"};

    public static String toLabel(RATIO ratio) {
        return LABELS[ratio.ordinal()];
    }
}
