package defaultpackage;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;

/**
 * The resources of an installed template pack. A pack installed here is a folder of pictures (it has
 * no APK of its own), so its resources are the app's and its pictures are read as files.
 */
public class ApkResourceLoader {
    /** The pack's resources, or null when nothing is installed at its path. */
    public static Resources loadResources(Context context, String apkPath) {
        return apkPath != null && new File(apkPath).exists() ? context.getResources() : null;
    }
}
