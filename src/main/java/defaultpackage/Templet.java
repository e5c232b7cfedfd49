package defaultpackage;

import android.graphics.RectF;

/**
 * A template: cells laid out in the picture (fractions of it); each cell shows the same region of
 * the source picture (fractions of it), turned over as its flip says. Type 1 is a mirror template, or a
 * collage grid (its source the whole picture: a collage shows each cell's own picture there).
 */
public class Templet {
    public static final int FLIP_NONE = 0;
    public static final int FLIP_HORIZONTAL = 1;
    public static final int FLIP_VERTICAL = 2;

    public final int type;
    public final RectF source;
    public final RectF[] cells;
    /** per cell: FLIP_HORIZONTAL and/or FLIP_VERTICAL */
    public final int[] flips;

    public Templet(int type, RectF source, RectF[] cells, int[] flips) {
        this.type = type;
        this.source = source;
        this.cells = cells;
        this.flips = flips;
    }

    public boolean isType(int type) {
        return this.type == type;
    }
}
