/*
 * Lays out two GIF search results side by side in one horizontal row, each sized by its aspect
 * ratio so the pair fits the screen width. setResults finds one side length shared by both items,
 * then rebuilds two GifItem children and passes each the keyword, its URL and the click callback
 * stored earlier. The callback therefore has to be set before setResults for the children to
 * receive it. The spacing values are computed once per class from the application context.
 */
package com.zaldavex.photoeditorpro.store.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zaldavex.photoeditorpro.gif.bean.TenorResult;

import defaultpackage.AppContext;
import defaultpackage.DisplayUtils;
import defaultpackage.StoreItemCallback;

public class GifContentItem extends LinearLayout {

    private static int screenWidth = DisplayUtils.getScreenWidth(AppContext.getContext());
    private static int itemSpacing = DisplayUtils.dpToPx(AppContext.getContext(), 8f);
    /**
     * Three gaps of itemSpacing are reserved: the left edge, the space between the items and the
     * right edge.
     */
    private static float maxRowWidth = screenWidth - itemSpacing * 3;
    private static int shrinkStep = DisplayUtils.dpToPx(AppContext.getContext(), 4f);
    private float itemSide;
    private TenorResult leftResult;
    private TenorResult rightResult;

    private StoreItemCallback downClickListener;


    public void setIDownClickListener(StoreItemCallback mDownClickListener) {
        downClickListener = mDownClickListener;
    }


    public GifContentItem(Context context) {
        this(context, null);
    }

    public GifContentItem(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GifContentItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(LinearLayout.HORIZONTAL);
        // The starting side is half the usable width, so two square items would exactly fill
        // maxRowWidth.
        itemSide = (screenWidth - itemSpacing * 3) * 0.5f;
        maxRowWidth = screenWidth - itemSpacing * 3;
    }

    public void setResults(TenorResult leftResult, TenorResult rightResult, String keywords) {
        // The results are compared by reference, so binding the same two objects again keeps the
        // existing children and their loads.
        if (!(this.leftResult == leftResult && this.rightResult == rightResult)) {
            this.leftResult = leftResult;
            this.rightResult = rightResult;
            // The ratio is size[0] over size[1]; it later multiplies the height side to give each
            // view's width, so index 0 is taken as the width.
            float leftRatio =
                    this.leftResult.getSize()[0] * 1f / this.leftResult.getSize()[1];
            float rightRatio =
                    this.rightResult.getSize()[0] * 1f / this.rightResult.getSize()[1];
            // Row width is measured before each shrink step, so the side always shrinks at least once
            itemSide = (screenWidth - itemSpacing * 3) * 0.5f;
            float rowWidth;
            // Example at 1080 px wide with 8 dp = 24 px and 4 dp = 12 px: maxRowWidth is 1008 and
            // the side starts at 504. Two square GIFs give a rowWidth of 1008, which is not above
            // the limit, so the loop stops with the side at 492.
            do {
                rowWidth = itemSide * leftRatio + itemSide * rightRatio;
                itemSide -= shrinkStep;
            } while (rowWidth > maxRowWidth);
            removeAllViews();
            // The leftover width is split into thirds: a full third at each outer edge and half a
            // third on each side of the middle gap. In the example, 1080 - 1008 leaves 72, so
            // padding is 24 and each middle margin is 12.
            float restWidth = screenWidth - rowWidth;
            float padding = restWidth / 3;
            // The views use the shrunk side, which is one step smaller than the side that produced
            // rowWidth.
            LayoutParams lp = new LayoutParams((int) (leftRatio * itemSide), (int) itemSide);
            lp.leftMargin = (int) padding;
            lp.rightMargin = (int) padding / 2;
            GifItem gifItem1 = new GifItem(getContext());
            gifItem1.bindGif(keywords, leftResult.getUrl(), downClickListener);


            addView(gifItem1, lp);
            lp = new LayoutParams((int) (rightRatio * itemSide), (int) itemSide);
            lp.rightMargin = (int) padding;
            lp.leftMargin = (int) padding / 2;
            GifItem gifItem2 = new GifItem(getContext());
            gifItem2.bindGif(keywords, rightResult.getUrl(), downClickListener);
            addView(gifItem2, lp);
        }
    }
}
