package defaultpackage;

import android.content.Context;

import com.zaldavex.photoeditorpro.db.ExtraBean;
import com.zaldavex.photoeditorpro.model.EmojiBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Reads the sticker panel's packs: the GIF search first, then each installed sticker pack's pictures. */
public class StickerLoader {
    /** The package name of the GIF search page. */
    public static final String GIF_PACKAGE = "com.photolab.photoeditor.sticker.gif";

    public static ArrayList<StickerPackage> load(Context context) {
        ArrayList<StickerPackage> packages = new ArrayList<StickerPackage>();
        packages.add(new StickerPackage(GIF_PACKAGE, null, Collections.<EmojiBean>emptyList()));
        for (ExtraBean record : AppInstallChecker.getInstance().getStickers()) {
            File[] files = new File(record.getZipPath()).listFiles();
            if (files == null || files.length == 0) {
                continue;
            }
            Arrays.sort(files);
            List<EmojiBean> emojis = new ArrayList<EmojiBean>();
            for (File file : files) {
                emojis.add(new EmojiBean(record.getPkgName(), file.getAbsolutePath()));
            }
            packages.add(new StickerPackage(record.getPkgName(), files[0].getAbsolutePath(), emojis));
        }
        return packages;
    }
}
