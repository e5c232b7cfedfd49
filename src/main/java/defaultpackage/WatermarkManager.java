package defaultpackage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ui.image.watermark.Watermark;

import java.util.ArrayList;
import java.util.List;

/**
 * The editors' watermarks: none, or the app's name in white or in black. The chosen one is the
 * current watermark; saving it keeps it (SaveCounter "watermark_id") for the next edit. Listeners
 * hear each change of the current watermark.
 */
public class WatermarkManager {
    private static final String KEY = "watermark_id";
    private static final int[] TEXT_COLORS = {0, Color.WHITE, Color.BLACK};

    private final Context context;
    private final List<Watermark> watermarks = new ArrayList<Watermark>();
    private Watermark current;
    private WatermarkChangeListener listener;

    public WatermarkManager(Context context) {
        this.context = context;
        watermarks.add(new Watermark(0, R.drawable.svip_remove_watermark));
        watermarks.add(new Watermark(1, R.drawable.watermark_white));
        watermarks.add(new Watermark(2, R.drawable.watermark_black));
        current = watermarks.get(Math.min(watermarks.size() - 1, SaveCounter.getInt(KEY, 1)));
    }

    public List<Watermark> getWatermarks() {
        return watermarks;
    }

    public Watermark getCurrentWatermark() {
        return current;
    }

    public void setCurrentWatermark(Watermark watermark) {
        current = watermark;
        if (listener != null) {
            listener.onWatermarkChanged();
        }
    }

    /** Chooses no watermark. */
    public void clearSelection() {
        setCurrentWatermark(watermarks.get(0));
    }

    public boolean isNoWatermark(Watermark watermark) {
        return watermark == null || watermark.getId() == 0;
    }

    /** Whether a saved picture gets a watermark. */
    public boolean isWatermarkEnabled() {
        return !isNoWatermark(current);
    }

    /** Keeps the current watermark for the next edit. */
    public void saveCurrentWatermark() {
        SaveCounter.setInt(KEY, current.getId());
    }

    /** The watermark as it goes on a picture: the app's name in its colour; null for none. */
    public Bitmap getWatermarkBitmap(Watermark watermark) {
        if (isNoWatermark(watermark)) {
            return null;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(48);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setColor(TEXT_COLORS[watermark.getId()]);
        String name = context.getString(R.string.app_name);
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(name)),
                (int) Math.ceil(paint.descent() - paint.ascent()), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(name, 0, -paint.ascent(), paint);
        return bitmap;
    }

    public void setListener(WatermarkChangeListener listener) {
        this.listener = listener;
    }

    /** Hears that the current watermark changed. */
    public interface WatermarkChangeListener {
        void onWatermarkChanged();
    }
}
