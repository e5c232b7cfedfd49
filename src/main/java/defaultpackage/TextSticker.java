package defaultpackage;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.zaldavex.photoeditorpro.R;

/**
 * A text on a sticker canvas: its words in a colour and font, in one of four styles (0 the colour,
 * 1 white or black words on a box of the colour, 2 and 3 the colour on a dark or a light box); its
 * frame fits the words and keeps its centre when they change.
 */
public class TextSticker extends StickerItem {
    /** The text's height in canvas units. */
    private static final float TEXT_SIZE = 64;
    private static final float PADDING = 16;

    private String text;
    private int color = Color.WHITE;
    private int style;
    private Typeface typeface = Typeface.DEFAULT_BOLD;
    private String fontPackageName;

    /** A text centred in the area. */
    public TextSticker(String text, RectF area) {
        super(area, 0);
        this.text = text;
        fitText();
    }

    @Override
    public int getType() {
        return 2;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }

    public int getStyle() {
        return style;
    }

    public boolean isBold() {
        return typeface.isBold();
    }

    public boolean hasText() {
        return text != null && !text.isEmpty();
    }

    public boolean hasShadow() {
        return false;
    }

    public String getFontPackageName() {
        return fontPackageName;
    }

    /** Takes what the text editor chose. */
    public void applyEdit(int color, int style, String text) {
        this.color = color;
        this.style = style;
        this.text = text;
        fitText();
    }

    public void setFont(Typeface typeface, String fontPackageName) {
        this.typeface = Typeface.create(typeface, Typeface.BOLD);
        this.fontPackageName = fontPackageName;
        fitText();
    }

    private Paint textPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(TEXT_SIZE);
        paint.setTypeface(typeface);
        return paint;
    }

    private void fitText() {
        Paint paint = textPaint();
        float halfWidth = paint.measureText(text) / 2 + PADDING;
        float halfHeight = (paint.descent() - paint.ascent()) / 2 + PADDING;
        float centerX = bounds.centerX();
        float centerY = bounds.centerY();
        bounds.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
    }

    @Override
    protected void drawContent(Canvas canvas, RectF frame) {
        Paint paint = textPaint();
        int textColor = color;
        if (style != 0) {
            Paint box = new Paint(Paint.ANTI_ALIAS_FLAG);
            box.setColor(style == 1 ? color : AppContext.getContext().getResources().getColor(style == 2 ? R.color.er : R.color.eq));
            canvas.drawRoundRect(frame, PADDING, PADDING, box);
            if (style == 1) {
                textColor = color == Color.WHITE ? Color.BLACK : Color.WHITE;
            }
        }
        paint.setColor(textColor);
        float scale = frame.height() / (paint.descent() - paint.ascent() + 2 * PADDING);
        canvas.save();
        canvas.scale(scale, scale, frame.centerX(), frame.centerY());
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, frame.centerX(), frame.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
        canvas.restore();
    }
}
