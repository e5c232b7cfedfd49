package defaultpackage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ox.gpuimage.GPUImageFilter;

/**
 * A filter that draws a picture of its own over each frame it filters: the one its provider gives for
 * the frame's time (an animated picture's stickers, or a whole free-style collage), stretched over the
 * frame. The encoder running the filters sets each frame's time before it filters that frame.
 */
public class BitmapSource extends GPUImageFilter {

    /** Gives the picture at a time (pts, milliseconds from the start). */
    public interface FrameProvider {
        Bitmap getFrameBitmap(long pts);
    }

    private final FrameProvider provider;
    private boolean needRecycle;
    private long frameTime;

    public BitmapSource(FrameProvider provider) {
        this.provider = provider;
    }

    /** Whether the provider's picture is recycled once drawn (a provider giving a new one each time). */
    public void setNeedRecycle(boolean needRecycle) {
        this.needRecycle = needRecycle;
    }

    public void setFrameTime(long pts) {
        frameTime = pts;
    }

    @Override
    public Bitmap apply(Bitmap source) {
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap picture = provider.getFrameBitmap(frameTime);
        if (picture != null) {
            new Canvas(result).drawBitmap(picture, null, new Rect(0, 0, result.getWidth(), result.getHeight()),
                    new Paint(Paint.FILTER_BITMAP_FLAG));
            if (needRecycle) {
                picture.recycle();
            }
        }
        return result;
    }
}
