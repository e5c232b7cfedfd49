package defaultpackage;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * One item on a sticker canvas (a picture sticker or a text): its frame, in the canvas's
 * coordinates, turned by its rotation about the frame's centre and maybe flipped; its kind draws it.
 */
public abstract class StickerItem {
    protected final RectF bounds;
    protected float rotation;
    protected boolean flipped;

    protected StickerItem(RectF bounds, float rotation) {
        this.bounds = new RectF(bounds);
        this.rotation = rotation;
    }

    /** 1 a picture sticker, 2 a text. */
    public abstract int getType();

    /** Draws the item, unturned, into its frame. */
    protected abstract void drawContent(Canvas canvas, RectF frame);

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.rotate(rotation, bounds.centerX(), bounds.centerY());
        if (flipped) {
            canvas.scale(-1, 1, bounds.centerX(), bounds.centerY());
        }
        drawContent(canvas, bounds);
        canvas.restore();
    }

    /** The canvas point in the item's own frame, as fractions (0..1 inside) of its width and height. */
    public PointF toFraction(float x, float y) {
        Matrix matrix = new Matrix();
        matrix.setRotate(-rotation, bounds.centerX(), bounds.centerY());
        if (flipped) {
            matrix.postScale(-1, 1, bounds.centerX(), bounds.centerY());
        }
        float[] point = {x, y};
        matrix.mapPoints(point);
        return new PointF((point[0] - bounds.left) / bounds.width(), (point[1] - bounds.top) / bounds.height());
    }

    public boolean contains(float x, float y) {
        PointF fraction = toFraction(x, y);
        return fraction.x >= 0 && fraction.x <= 1 && fraction.y >= 0 && fraction.y <= 1;
    }

    /** Where a corner of the frame (0 top left, 1 top right, 2 bottom right, 3 bottom left) lies on the canvas. */
    public PointF getCorner(int corner) {
        float[] point = {corner == 1 || corner == 2 ? bounds.right : bounds.left, corner >= 2 ? bounds.bottom : bounds.top};
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation, bounds.centerX(), bounds.centerY());
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    public void move(float dx, float dy) {
        bounds.offset(dx, dy);
    }

    /** Grows (factor above 1) or shrinks the item about its centre. */
    public void scale(float factor) {
        float halfWidth = bounds.width() * factor / 2;
        float halfHeight = bounds.height() * factor / 2;
        bounds.set(bounds.centerX() - halfWidth, bounds.centerY() - halfHeight,
                bounds.centerX() + halfWidth, bounds.centerY() + halfHeight);
    }

    public void rotate(float degrees) {
        rotation = (rotation + degrees) % 360;
    }

    public void flip() {
        flipped = !flipped;
    }

    public RectF getBounds() {
        return bounds;
    }

    public float getRotation() {
        return rotation;
    }
}
