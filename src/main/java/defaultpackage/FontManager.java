package defaultpackage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.ImageView;

import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The text tools' fonts: the device's own families, built in, then any font pack installed from the
 * store (its folder's font file). Gives each one's typeface and draws its preview.
 */
public class FontManager {
    private static final String[] FAMILIES = {"sans-serif", "serif", "monospace", "sans-serif-condensed"};
    private static final int PREVIEW_SIZE = 96;

    private static final FontManager INSTANCE = new FontManager();

    private final List<StoreOnlineBean> fonts = new ArrayList<StoreOnlineBean>();

    public static FontManager getInstance() {
        return INSTANCE;
    }

    private FontManager() {
        for (String family : FAMILIES) {
            StoreOnlineBean font = new StoreOnlineBean();
            font.setName(family);
            font.setPkgName("font." + family);
            font.setBuildin(true);
            fonts.add(font);
        }
    }

    public List<StoreOnlineBean> getFonts() {
        return fonts;
    }

    /** Whether the font can be used: built in, or its pack installed. */
    public static boolean isInstalled(StoreOnlineBean font) {
        return font.isBuildin() || AppInstallChecker.getInstance().isInstalled(font.getPkgName());
    }

    public static Typeface getTypeface(StoreOnlineBean font) {
        if (font.isBuildin()) {
            return Typeface.create(font.getName(), Typeface.NORMAL);
        }
        File[] files = new File(AppInstallChecker.getInstance().getInstalledPath(font.getPkgName())).listFiles();
        return files != null && files.length > 0 ? Typeface.createFromFile(files[0]) : Typeface.DEFAULT;
    }

    /** Shows "Aa" in the font (in the default one until its pack is installed). */
    public static void loadPreview(StoreOnlineBean font, ImageView view) {
        Bitmap preview = Bitmap.createBitmap(PREVIEW_SIZE, PREVIEW_SIZE, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(PREVIEW_SIZE / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(isInstalled(font) ? getTypeface(font) : Typeface.DEFAULT);
        new Canvas(preview).drawText("Aa", PREVIEW_SIZE / 2f, PREVIEW_SIZE * 2 / 3f, paint);
        view.setImageBitmap(preview);
    }
}
