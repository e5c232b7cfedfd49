package com.zaldavex.photoeditorpro.ui.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaldavex.photoeditorpro.image.collage.templet.Ratio;
import com.zaldavex.photoeditorpro.model.BitmapBean;

import defaultpackage.Templet;

import java.util.List;

/**
 * The collage picture. In mirror mode (1) it draws its one source picture into the template's
 * cells, each showing the template's region of the source (cropped to the cell's shape) turned
 * over as the cell says, within the largest rectangle of its ratio. In a list it is a thumbnail of
 * the crop size.
 */
public class CollageRelativeLayout extends RelativeLayout {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private Bitmap source;
    private List<BitmapBean> sourceBeans;
    private Templet templet;
    private Ratio.RATIO ratio = Ratio.RATIO.RATIO_1_1;
    private int mode;
    private boolean shareOperation;
    private boolean list;
    private int cropWidth;
    private int cropHeight;

    public CollageRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** The source picture (mirror mode has one). */
    public void setSourceBitmaps(Bitmap bitmap) {
        source = bitmap;
        invalidate();
    }

    /** The beans of the source pictures. */
    public void setSourceBitmapBeans(List<BitmapBean> beans) {
        sourceBeans = beans;
    }

    /** 1: mirror, the one source in every cell. */
    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    /** Whether the cells share one source and its operations (as mirror cells do). */
    public void setShareOperation(boolean share) {
        shareOperation = share;
    }

    /** In a list: a thumbnail of the crop size. */
    public void setList(boolean list) {
        this.list = list;
        requestLayout();
    }

    public void setType(Ratio.RATIO ratio) {
        this.ratio = ratio;
        invalidate();
    }

    public void setTemplet(Templet templet) {
        this.templet = templet;
        invalidate();
    }

    /** Whether its size is known (the crop size has been set). */
    public boolean isLayoutReady() {
        return cropWidth > 0 && cropHeight > 0;
    }

    public void setCropSize(int width, int height) {
        cropWidth = width;
        cropHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (list && isLayoutReady()) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(cropWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(cropHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mode != 1 || templet == null || source == null || source.isRecycled()) {
            return;
        }
        float scale = Math.min(getWidth() / (float) ratio.width, getHeight() / (float) ratio.height);
        float outWidth = ratio.width * scale;
        float outHeight = ratio.height * scale;
        RectF out = new RectF((getWidth() - outWidth) / 2, (getHeight() - outHeight) / 2,
                (getWidth() + outWidth) / 2, (getHeight() + outHeight) / 2);
        for (int i = 0; i < templet.cells.length; i++) {
            RectF cell = templet.cells[i];
            RectF dst = new RectF(out.left + cell.left * out.width(), out.top + cell.top * out.height(),
                    out.left + cell.right * out.width(), out.top + cell.bottom * out.height());
            canvas.save();
            canvas.clipRect(dst);
            canvas.scale((templet.flips[i] & Templet.FLIP_HORIZONTAL) != 0 ? -1 : 1,
                    (templet.flips[i] & Templet.FLIP_VERTICAL) != 0 ? -1 : 1, dst.centerX(), dst.centerY());
            canvas.drawBitmap(source, sourceRegion(dst.width() / dst.height()), dst, paint);
            canvas.restore();
        }
    }

    /** The template's region of the source, cut to the cell's shape around its centre. */
    private Rect sourceRegion(float cellAspect) {
        RectF region = new RectF(templet.source.left * source.getWidth(), templet.source.top * source.getHeight(),
                templet.source.right * source.getWidth(), templet.source.bottom * source.getHeight());
        if (region.width() / region.height() > cellAspect) {
            region.inset((region.width() - region.height() * cellAspect) / 2, 0);
        } else {
            region.inset(0, (region.height() - region.width() / cellAspect) / 2);
        }
        Rect rect = new Rect();
        region.round(rect);
        return rect;
    }

    /** Hears a collage's pictures exchanged: the picture at one position moved to another. */
    public interface CollageListener {
        void moveItem(int startPosition, int endPosition);
    }
}
