package defaultpackage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.zaldavex.photoeditorpro.model.EmojiBean;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A picture sticker: a sticker file's picture (an animated GIF's frames), with its colour settings
 * (hue 0..360, saturation and hardness 0..2 with 1 unchanged, opacity 0..1 the share faded away) and
 * brush strokes that erase parts of it or paint them back.
 */
public class EmojiSticker extends StickerItem {
    private final EmojiBean emojiBean;
    private final List<Bitmap> frames;
    private final int[] delays;
    private int frameIndex;

    private float hue;
    private float saturation = 1;
    private float opacity;
    private float hardness = 1;
    private final List<float[]> colorSteps = new ArrayList<float[]>();

    private int paintMode;
    private int paintStyle;
    private int paintWidth = 50;
    private final List<Stroke> strokes = new ArrayList<Stroke>();
    private Stroke stroke;

    private EmojiSticker(EmojiBean emojiBean, List<Bitmap> frames, int[] delays, RectF bounds) {
        super(bounds, 0);
        this.emojiBean = emojiBean;
        this.frames = frames;
        this.delays = delays;
    }

    /** The sticker of the bean's file, its longer side as long as size, centred on (centerX, centerY); null if it doesn't load. */
    public static EmojiSticker load(EmojiBean bean, float centerX, float centerY, float size) {
        List<Bitmap> frames = new ArrayList<Bitmap>();
        List<Integer> delays = new ArrayList<Integer>();
        if (!decodeFrames(bean.getPath(), frames, delays)) {
            return null;
        }
        Bitmap first = frames.get(0);
        float scale = size / Math.max(first.getWidth(), first.getHeight());
        float halfWidth = first.getWidth() * scale / 2;
        float halfHeight = first.getHeight() * scale / 2;
        int[] delayArray = new int[delays.size()];
        for (int i = 0; i < delayArray.length; i++) {
            delayArray[i] = delays.get(i);
        }
        return new EmojiSticker(bean, frames, delayArray,
                new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight));
    }

    /** Reads the picture file's frames (a GIF's each, else the one picture) and their delays (ms); false if it can't be read. */
    public static boolean decodeFrames(String path, List<Bitmap> frames, List<Integer> delays) {
        try {
            StandardGifDecoder decoder = new StandardGifDecoder(new FrameProvider());
            byte[] data = Files.readAllBytes(new File(path).toPath());
            if (decoder.read(data) == GifDecoder.STATUS_OK && decoder.getFrameCount() > 0) {
                for (int i = 0; i < decoder.getFrameCount(); i++) {
                    decoder.advance();
                    frames.add(decoder.getNextFrame().copy(Bitmap.Config.ARGB_8888, false));
                    delays.add(decoder.getDelay(i));
                }
            }
        } catch (IOException e) {
            return false;
        }
        if (frames.isEmpty()) {
            Bitmap picture = BitmapFactory.decodeFile(path);
            if (picture == null) {
                return false;
            }
            frames.add(picture);
            delays.add(0);
        }
        return true;
    }

    @Override
    public int getType() {
        return 1;
    }

    public EmojiBean getEmojiBean() {
        return emojiBean;
    }

    public int getFrameCount() {
        return frames.size();
    }

    /** How long each frame shows, in milliseconds (0 for a still picture). */
    public int[] getDelays() {
        return delays;
    }

    /** Which frame draws. */
    public void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex % frames.size();
    }

    @Override
    protected void drawContent(Canvas canvas, RectF frame) {
        drawPicture(canvas, frame, false);
    }

    /** Draws the sticker; its source is the picture as loaded, before colour settings and strokes. */
    public void drawPicture(Canvas canvas, RectF frame, boolean source) {
        Bitmap picture = frames.get(frameIndex);
        if (source) {
            canvas.drawBitmap(picture, null, frame, new Paint(Paint.FILTER_BITMAP_FLAG));
            return;
        }
        Bitmap painted = picture.copy(Bitmap.Config.ARGB_8888, true);
        Canvas paintedCanvas = new Canvas(painted);
        float scale = picture.getWidth() / bounds.width();
        for (Stroke each : strokes) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(each.width * scale);
            if (each.style == 1) {
                paint.setMaskFilter(new BlurMaskFilter(each.width * scale / 2, BlurMaskFilter.Blur.NORMAL));
            }
            if (each.mode == 1) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            } else {
                paint.setShader(new BitmapShader(picture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            }
            Path path = new Path(each.path);
            path.transform(scaleMatrix(picture));
            paintedCanvas.drawPath(path, paint);
        }
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix()));
        paint.setAlpha(Math.round(255 * (1 - opacity)));
        canvas.drawBitmap(painted, null, frame, paint);
    }

    /** Maps the strokes' coordinates (fractions of the frame) onto the picture's pixels. */
    private static android.graphics.Matrix scaleMatrix(Bitmap picture) {
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setScale(picture.getWidth(), picture.getHeight());
        return matrix;
    }

    private ColorMatrix colorMatrix() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        double radians = Math.toRadians(hue);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        float lr = 0.213f;
        float lg = 0.715f;
        float lb = 0.072f;
        matrix.postConcat(new ColorMatrix(new float[]{
                lr + cos * (1 - lr) + sin * -lr, lg + cos * -lg + sin * -lg, lb + cos * -lb + sin * (1 - lb), 0, 0,
                lr + cos * -lr + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * -lb + sin * -0.283f, 0, 0,
                lr + cos * -lr + sin * -(1 - lr), lg + cos * -lg + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0}));
        float offset = 128 * (1 - hardness);
        matrix.postConcat(new ColorMatrix(new float[]{
                hardness, 0, 0, 0, offset,
                0, hardness, 0, 0, offset,
                0, 0, hardness, 0, offset,
                0, 0, 0, 1, 0}));
        return matrix;
    }

    public float getHue() {
        return hue;
    }

    public void setHue(float hue) {
        this.hue = hue;
    }

    public float getSaturation() {
        return saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public float getHardness() {
        return hardness;
    }

    public void setHardness(float hardness) {
        this.hardness = hardness;
    }

    /** Remembers the colour settings as a step to go back to. */
    public void saveColorStep() {
        colorSteps.add(new float[]{hue, saturation, opacity, hardness});
    }

    /** Goes back to the colour settings before the last step. */
    public void undoColorStep() {
        if (!colorSteps.isEmpty()) {
            colorSteps.remove(colorSteps.size() - 1);
        }
        float[] step = colorSteps.isEmpty() ? new float[]{0, 1, 0, 1} : colorSteps.get(colorSteps.size() - 1);
        hue = step[0];
        saturation = step[1];
        opacity = step[2];
        hardness = step[3];
    }

    public void resetColor() {
        colorSteps.clear();
        undoColorStep();
    }

    public int getPaintMode() {
        return paintMode;
    }

    public void setPaintMode(int paintMode) {
        this.paintMode = paintMode;
    }

    public int getPaintStyle() {
        return paintStyle;
    }

    public void setPaintStyle(int paintStyle) {
        this.paintStyle = paintStyle;
    }

    public int getPaintWidth() {
        return paintWidth;
    }

    public void setPaintWidth(int paintWidth) {
        this.paintWidth = paintWidth;
    }

    /** The brush's width on the canvas, in the frame's units, for a brush size of 0..100. */
    public float brushWidth(float density) {
        return (4 + paintWidth * 0.4f) * density;
    }

    /** Starts a stroke of the current brush at a point given as fractions of the frame. */
    public void startStroke(float fx, float fy, float width) {
        stroke = new Stroke(paintMode, paintStyle, width);
        stroke.path.moveTo(fx, fy);
        stroke.path.lineTo(fx, fy);
        strokes.add(stroke);
    }

    public void continueStroke(float fx, float fy) {
        if (stroke != null) {
            stroke.path.lineTo(fx, fy);
        }
    }

    public void endStroke() {
        stroke = null;
    }

    public int getStrokeCount() {
        return strokes.size();
    }

    public void undoStroke() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
        }
    }

    /** Drops the strokes from the index-th on (all of them at 0). */
    public void dropStrokes(int from) {
        while (strokes.size() > from) {
            strokes.remove(strokes.size() - 1);
        }
    }

    /** The colour settings, to be restored by restoreColor. */
    public float[] colorState() {
        return new float[]{hue, saturation, opacity, hardness};
    }

    public void restoreColor(float[] state) {
        hue = state[0];
        saturation = state[1];
        opacity = state[2];
        hardness = state[3];
        colorSteps.clear();
    }

    private static class Stroke {
        final Path path = new Path();
        final int mode;
        final int style;
        /** In canvas units; the path is in fractions of the frame. */
        final float width;

        Stroke(int mode, int style, float width) {
            this.mode = mode;
            this.style = style;
            this.width = width;
        }
    }

    /** Gives the GIF decoder plain bitmaps and arrays. */
    private static class FrameProvider implements GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
