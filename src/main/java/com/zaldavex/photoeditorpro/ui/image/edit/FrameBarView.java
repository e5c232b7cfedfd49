/*
 * Holds a horizontal frame list that is looked up once inflation ends. release empties the list,
 * and setListEnabled forwards an enable flag to a FrameListener when one is held.
 */
package com.zaldavex.photoeditorpro.ui.image.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.widget.HorizontalListView;

import defaultpackage.FrameListener;

public class FrameBarView extends FrameLayout
{
    private HorizontalListView listView;
    private FrameListener listener;

    public FrameBarView(Context context)
    {
        this(context, null);
    }

    public FrameBarView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public FrameBarView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The list is assigned only here, so release needs inflation to have finished.
        listView = (HorizontalListView) findViewById(R.id.a1l);
    }

    /** Lets the frame list go (all: the listener too). */
    public void release(boolean all)
    {
        listView.setAdapter(null);
        if (all)
        {
            listener = null;
        }
    }

    public void setListEnabled(boolean isEnabled)
    {
        // Without a listener the call does nothing.
        if (listener != null)
        {
            listener.setListEnabled(isEnabled);
        }
    }
}
