/*
 * Enlarges three child views, found by id after inflation, and shifts them. LinearLayout first
 * measures and places the children as usual. Each of the three is then measured again with padding
 * added on every side and placed again, moved up by padding and left by growing multiples of
 * padding.
 */
package com.zaldavex.photoeditorpro.svip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zaldavex.photoeditorpro.R;

import defaultpackage.AppContext;
import defaultpackage.DisplayUtils;

/**
 * 购买linearlayout
 */
public class SVipPurchaseLinearLayout extends LinearLayout {

    /**
     * padding is 10 dp converted to pixels once, through the application context, and shared by
     * all instances.
     */
    private static final int padding = DisplayUtils.dpToPx(AppContext.getContext(), 10.0F);

    private View firstItem, secondItem, thirdItem;

    public SVipPurchaseLinearLayout(Context context) {
        this(context, null);
    }

    public SVipPurchaseLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVipPurchaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // All three ids must be present among the inflated children, because onMeasure and
        // onLayout use these fields without null checks.
        firstItem = findViewById(R.id.o2);
        secondItem = findViewById(R.id.o5);
        thirdItem = findViewById(R.id.o_);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This runs after super.onMeasure, so the measured sizes are the ones LinearLayout chose.
        // Each grows by twice the padding: with padding 30 px, a 100 × 40 child becomes 160 × 100.
        measureWithPadding(firstItem);
        measureWithPadding(secondItem);
        measureWithPadding(thirdItem);
    }

    private void measureWithPadding(View view) {
        view.measure(MeasureSpec.makeMeasureSpec(view.getMeasuredWidth() + padding * 2, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(view.getMeasuredHeight() + padding * 2, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The horizontal shift grows by two paddings per item (1, 3, then 5 times padding), while
        // every item moves up by one padding.
        placeView(firstItem, padding, padding);
        placeView(secondItem, padding * 3, padding);
        placeView(thirdItem, padding * 5, padding);
    }

    private void placeView(View view, int layoutPaddingX, int layoutPaddingY) {
        int[] parentLocation = new int[2];
        this.getLocationInWindow(parentLocation);

        int[] childLocation = new int[2];
        view.getLocationInWindow(childLocation);

        // The child's offset inside this layout comes from the difference of window coordinates,
        // minus the requested shift. For example, a child at x 200 with padding 30 placed as the
        // third item gets left 200 − 150 = 50.
        int left = childLocation[0] - parentLocation[0] - layoutPaddingX;
        int top = childLocation[1] - parentLocation[1] - layoutPaddingY;

        int right = left + view.getMeasuredWidth();
        int height = top + view.getMeasuredHeight();
        view.layout(left, top, right, height);
    }
}
