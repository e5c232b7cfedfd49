/*
 * Growable list of PointF values with add, size, clear and indexed reads that tolerate bad
 * indices.
 */
package defaultpackage;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class PointList {

    private List<PointF> mList;

    public PointList() {
        mList = new ArrayList<>();

    }

    public void add(PointF p) {
        mList.add(p);
    }

    public int size() {
        return mList.size();
    }

    // Out-of-range indices yield an origin point instead of throwing.
    public PointF get(int i) {
        // A valid index returns the stored PointF itself, so changing it changes the list; the
        // fallback is a new object on each call.
        if (i >= mList.size() || i < 0)
            return new PointF(0, 0);
        else
            return mList.get(i);
    }

    public void clear() {
        mList.clear();
    }

}
