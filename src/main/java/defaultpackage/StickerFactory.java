package defaultpackage;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A built-in sticker drawn in code rather than read from a pack (its kind an id such as 111..115):
 * a frame, inset by its crop, on the canvas. As a factory it makes a new sticker of its kind,
 * centred on a point or fitted into an area.
 */
public class StickerFactory extends StickerItem {
    /** A new sticker's side, in canvas units, when it is put on a point. */
    private static final float SIZE = 200;

    private final int kind;
    private final RectF crop = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** A factory of stickers of this kind. */
    public StickerFactory(int kind) {
        this(kind, new RectF(0, 0, SIZE, SIZE), 0, 0, 0, 0, 0);
    }

    /** A sticker of this kind at its place, its frame cut by the crop (in canvas units) on each side. */
    public StickerFactory(int kind, RectF bounds, float rotation, int cropLeft, int cropTop, int cropRight, int cropBottom) {
        super(bounds, rotation);
        this.kind = kind;
        crop.set(cropLeft, cropTop, cropRight, cropBottom);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
    }

    /** A new sticker of this kind centred on the point. */
    public StickerItem create(float centerX, float centerY) {
        return new StickerFactory(kind, new RectF(centerX - SIZE / 2, centerY - SIZE / 2, centerX + SIZE / 2, centerY + SIZE / 2), 0, 0, 0, 0, 0);
    }

    /** A new sticker of this kind in the middle of the area, its side 0.4 of the area's shorter one. */
    public StickerItem create(RectF area) {
        float half = Math.min(area.width(), area.height()) * 0.2f;
        return new StickerFactory(kind, new RectF(area.centerX() - half, area.centerY() - half, area.centerX() + half, area.centerY() + half), 0, 0, 0, 0, 0);
    }

    @Override
    public int getType() {
        return kind;
    }

    @Override
    protected void drawContent(Canvas canvas, RectF frame) {
        paint.setStrokeWidth(frame.width() / 20);
        canvas.drawRect(frame.left + crop.left, frame.top + crop.top, frame.right - crop.right, frame.bottom - crop.bottom, paint);
    }
}
