package defaultpackage;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Arrays;

/** The mirror templates: a half (or a quarter) of the picture and its mirror images. */
public class MirrorTemplets {
    private static final RectF LEFT = new RectF(0, 0, 0.5f, 1);
    private static final RectF RIGHT = new RectF(0.5f, 0, 1, 1);
    private static final RectF TOP = new RectF(0, 0, 1, 0.5f);
    private static final RectF BOTTOM = new RectF(0, 0.5f, 1, 1);
    private static final int H = Templet.FLIP_HORIZONTAL;
    private static final int V = Templet.FLIP_VERTICAL;

    public static final ArrayList<Templet> templets = new ArrayList<Templet>(Arrays.asList(
            new Templet(1, LEFT, new RectF[]{LEFT, RIGHT}, new int[]{0, H}),
            new Templet(1, RIGHT, new RectF[]{LEFT, RIGHT}, new int[]{H, 0}),
            new Templet(1, TOP, new RectF[]{TOP, BOTTOM}, new int[]{0, V}),
            new Templet(1, BOTTOM, new RectF[]{TOP, BOTTOM}, new int[]{V, 0}),
            new Templet(1, new RectF(0, 0, 0.5f, 0.5f), new RectF[]{new RectF(0, 0, 0.5f, 0.5f),
                    new RectF(0.5f, 0, 1, 0.5f), new RectF(0, 0.5f, 0.5f, 1), new RectF(0.5f, 0.5f, 1, 1)},
                    new int[]{0, H, V, H | V})));
}
