package defaultpackage;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The template collage's grid layouts for a number of pictures: rows of equal cells (the last row's
 * cells share its width), the same turned into columns, and one row and one column of all of them;
 * each layout once. A grid template's cells each show their own picture (its source region is the
 * whole picture).
 */
public class CollageTemplets {
    private static final RectF WHOLE = new RectF(0, 0, 1, 1);

    public static ArrayList<Templet> forCount(int count) {
        int columns = (int) Math.ceil(Math.sqrt(count));
        ArrayList<Templet> templets = new ArrayList<Templet>();
        for (RectF[] cells : new RectF[][]{rows(count, columns), turned(rows(count, columns)),
                rows(count, count), turned(rows(count, count))}) {
            boolean known = false;
            for (Templet templet : templets) {
                known |= new HashSet<RectF>(Arrays.asList(templet.cells)).equals(new HashSet<RectF>(Arrays.asList(cells)));
            }
            if (!known) {
                templets.add(new Templet(1, WHOLE, cells, new int[count]));
            }
        }
        return templets;
    }

    /** count cells in rows of columns cells; the last row's cells share its width. */
    private static RectF[] rows(int count, int columns) {
        int rowCount = (count + columns - 1) / columns;
        RectF[] cells = new RectF[count];
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            int inRow = row == rowCount - 1 ? count - row * columns : columns;
            int column = i % columns;
            cells[i] = new RectF((float) column / inRow, (float) row / rowCount,
                    (float) (column + 1) / inRow, (float) (row + 1) / rowCount);
        }
        return cells;
    }

    private static RectF[] turned(RectF[] cells) {
        RectF[] turned = new RectF[cells.length];
        for (int i = 0; i < cells.length; i++) {
            turned[i] = new RectF(cells[i].top, cells[i].left, cells[i].bottom, cells[i].right);
        }
        return turned;
    }
}
