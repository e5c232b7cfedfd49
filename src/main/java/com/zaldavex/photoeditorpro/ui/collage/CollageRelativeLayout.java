package com.zaldavex.photoeditorpro.ui.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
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
 * over as the cell says, within the largest rectangle of its ratio; with no source yet the cells
 * show as grey blocks. In collage mode (2) each cell shows its own picture (cropped to the cell's
 * shape), the cells set apart by the border and rounded by the corner, on white; an overlay (a
 * magazine's page) then lies over it all and gives the shape. In a list it is a thumbnail of the
 * crop size.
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
    private List<Bitmap> pictures;
    private Bitmap overlay;
    /** The space between cells and the corners' radius, as shares of the picture's shorter side. */
    private float border;
    private float corner;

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

    /** Collage mode's pictures, one for each cell. */
    public void setCollageBitmaps(List<Bitmap> pictures) {
        this.pictures = pictures;
        invalidate();
    }

    /** A picture over the collage, whose shape the collage then takes (null: none). */
    public void setOverlay(Bitmap overlay) {
        this.overlay = overlay;
        invalidate();
    }

    public void setBorder(float border) {
        this.border = border;
        invalidate();
    }

    public void setCorner(float corner) {
        this.corner = corner;
        invalidate();
    }

    /** Lets the source picture go. */
    public void release() {
        source = null;
    }

    /** The collage (in mirror mode, the mirror) as a picture whose longer side is longSide. */
    public Bitmap createBitmap(int longSide) {
        float aspect = aspect();
        int width = Math.round(aspect >= 1 ? longSide : longSide * aspect);
        int height = Math.round(aspect >= 1 ? longSide / aspect : longSide);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (mode == 1) {
            drawMirror(new Canvas(bitmap), new RectF(0, 0, width, height));
        } else {
            drawCollage(new Canvas(bitmap), new RectF(0, 0, width, height));
        }
        return bitmap;
    }

    private float aspect() {
        return overlay != null ? overlay.getWidth() / (float) overlay.getHeight() : ratio.width / (float) ratio.height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float aspect = aspect();
        float outWidth = Math.min(getWidth(), getHeight() * aspect);
        float outHeight = outWidth / aspect;
        RectF out = new RectF((getWidth() - outWidth) / 2, (getHeight() - outHeight) / 2,
                (getWidth() + outWidth) / 2, (getHeight() + outHeight) / 2);
        if (mode == 2) {
            drawCollage(canvas, out);
        } else if (mode == 1 && templet != null && (source == null || source.isRecycled())) {
            Paint grey = new Paint();
            grey.setColor(0xFFCCCCCC);
            for (RectF cell : templet.cells) {
                RectF dst = place(cell, out);
                dst.inset(1, 1);
                canvas.drawRect(dst, grey);
            }
        } else if (mode == 1 && templet != null) {
            drawMirror(canvas, out);
        }
    }

    private static RectF place(RectF cell, RectF out) {
        return new RectF(out.left + cell.left * out.width(), out.top + cell.top * out.height(),
                out.left + cell.right * out.width(), out.top + cell.bottom * out.height());
    }

    private void drawCollage(Canvas canvas, RectF out) {
        Paint white = new Paint();
        white.setColor(0xFFFFFFFF);
        canvas.drawRect(out, white);
        float side = Math.min(out.width(), out.height());
        float space = border * side;
        for (int i = 0; templet != null && pictures != null && i < templet.cells.length && i < pictures.size(); i++) {
            RectF area = new RectF(out);
            area.inset(space / 2, space / 2);
            RectF dst = place(templet.cells[i], area);
            dst.inset(space / 2, space / 2);
            Bitmap picture = pictures.get(i);
            if (dst.width() <= 0 || dst.height() <= 0 || picture == null || picture.isRecycled()) {
                continue;
            }
            canvas.save();
            Path clip = new Path();
            clip.addRoundRect(dst, corner * side, corner * side, Path.Direction.CW);
            canvas.clipPath(clip);
            canvas.drawBitmap(picture, cut(new RectF(0, 0, picture.getWidth(), picture.getHeight()),
                    dst.width() / dst.height()), dst, paint);
            canvas.restore();
        }
        if (overlay != null) {
            canvas.drawBitmap(overlay, null, out, paint);
        }
    }

    private void drawMirror(Canvas canvas, RectF out) {
        for (int i = 0; i < templet.cells.length; i++) {
            RectF dst = place(templet.cells[i], out);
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
        return cut(new RectF(templet.source.left * source.getWidth(), templet.source.top * source.getHeight(),
                templet.source.right * source.getWidth(), templet.source.bottom * source.getHeight()), cellAspect);
    }

    /** The region cut to the cell's shape around its centre. */
    private static Rect cut(RectF region, float cellAspect) {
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
