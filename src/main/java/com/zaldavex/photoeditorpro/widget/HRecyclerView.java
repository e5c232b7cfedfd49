package com.zaldavex.photoeditorpro.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/** A RecyclerView that lists its items in one horizontal row, with a set spacing between them. */
public class HRecyclerView extends RecyclerView {
    public HRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    /** Puts spacing pixels between neighbouring items (negative: they overlap). */
    public void setSpacing(final int spacing) {
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.left = spacing;
                }
            }
        });
    }

    /** Scrolls smoothly to the item at position (none for -1). */
    public void setSelection(int position) {
        if (position >= 0) {
            smoothScrollToPosition(position);
        }
    }

    /** Scrolls at once to the item at position (none for -1). */
    public void setSelectionNoAni(int position) {
        if (position >= 0) {
            scrollToPosition(position);
        }
    }
}
