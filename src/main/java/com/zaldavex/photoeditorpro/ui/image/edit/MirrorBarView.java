/*
 * Shows collage templates in a horizontal list and reports the tapped template to a
 * CollageListener. setData builds a fresh adapter on each call. setBaseImage hands its image to
 * the current adapter, or setData passes it on later, so the two can be called in either order.
 */
package com.zaldavex.photoeditorpro.ui.image.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.image.collage.templet.Ratio;
import com.zaldavex.photoeditorpro.model.BitmapBean;
import com.zaldavex.photoeditorpro.ui.image.ImageEditActivity;
import com.zaldavex.photoeditorpro.widget.HorizontalListView;

import defaultpackage.CollageListener;
import defaultpackage.Templet;
import defaultpackage.CollageTemplateAdapter;

import java.util.ArrayList;

public class MirrorBarView extends RelativeLayout
{
    private HorizontalListView listView;
    private CollageTemplateAdapter adapter;
    private CollageListener selectListener;
    private Bitmap baseBitmap;
    private BitmapBean bean;
    private ImageEditActivity editActivity;

    public MirrorBarView(Context context)
    {
        this(context, null);
    }

    public MirrorBarView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public MirrorBarView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // The view must be inflated inside an ImageEditActivity, since its context is cast to one
        // here.
        editActivity = (ImageEditActivity) getContext();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        listView = (HorizontalListView) findViewById(R.id.a1n);
    }

    public void setData(ArrayList<Templet> data, Ratio.RATIO ratio, CollageListener listener)
    {
        selectListener = listener;
        // An image stored earlier by setBaseImage is given to the new adapter before it is
        // attached to the list.
        adapter = new CollageTemplateAdapter(getContext(), data, ratio);
        if (baseBitmap != null)
        {
            adapter.setSourceImage(baseBitmap, bean);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The adapter marks the item first, then the listener receives the template at
                // that position.
                adapter.selectItem(position, view);
                if (selectListener != null)
                {
                    selectListener.onTempletSelected(adapter.getItemAt(position));
                }
            }
        });
    }

    public void selectFirst()
    {
        // Needs setData to have run, since adapter is null before that.
        adapter.setSelectedIndex(0);
    }

    public void setBaseImage(Bitmap base, BitmapBean bean)
    {
        this.baseBitmap = base;
        this.bean = bean;
        if (adapter != null)
        {
            adapter.setSourceImage(base, bean);
        }
    }

    public Bitmap getBaseBitmap()
    {
        return baseBitmap;
    }
}
