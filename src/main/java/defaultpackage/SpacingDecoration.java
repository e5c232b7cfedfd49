package defaultpackage;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Puts a space between neighbouring items of a list, along the list's direction. */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final LinearLayoutManager layoutManager;

    public SpacingDecoration(int spacing, LinearLayoutManager layoutManager) {
        this.spacing = spacing;
        this.layoutManager = layoutManager;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                outRect.left = spacing;
            } else {
                outRect.top = spacing;
            }
        }
    }
}
