package com.zaldavex.photoeditorpro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The page indicator of a sticker pack with many pages: a line with a mark at the current page;
 * touching or dragging along it picks a page.
 */
public class LineIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentPage;
    private int pageCount = 1;
    private String pkgName;
    private int lineColor;
    private int markColor;
    private boolean touching;
    private OnPageChangeListener listener;

    public LineIndicator(Context context) {
        super(context);
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    public void setPageCount(int pageCount) {
        this.pageCount = Math.max(1, pageCount);
        invalidate();
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setColors(int lineColor, int markColor) {
        this.lineColor = lineColor;
        this.markColor = markColor;
        invalidate();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Whether a finger is on the line. */
    public boolean getTouching() {
        return touching;
    }

    /** Moves the mark to the page (the pages moved on their own). */
    public void jumpToPage(int page) {
        setCurrentPage(page);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        touching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        int page = (int) (event.getX() / Math.max(1, getWidth()) * pageCount);
        page = Math.max(0, Math.min(pageCount - 1, page));
        if (page != currentPage) {
            setCurrentPage(page);
            if (listener != null) {
                listener.onPageChanged(page);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float step = getWidth() / (float) pageCount;
        paint.setStrokeWidth(getHeight() / 8f);
        paint.setColor(lineColor);
        paint.setAlpha(0x66);
        canvas.drawLine(0, y, getWidth(), y, paint);
        paint.setColor(markColor);
        canvas.drawLine(step * currentPage, y, step * (currentPage + 1), y, paint);
    }

    public interface OnPageChangeListener {
        void onPageChanged(int newPosition);
    }
}
