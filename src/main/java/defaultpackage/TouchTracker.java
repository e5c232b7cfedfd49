package defaultpackage;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The file uris of shared media (some apps, such as Instagram, take a video only as a file uri): each
 * content uri resolved to its file once, kept until reset.
 */
public class TouchTracker {
    private static final Map<Uri, Uri> fileUris = new HashMap<Uri, Uri>();

    /** A screen that makes new media starts with the resolved uris forgotten: files may have moved since. */
    public TouchTracker(Activity activity) {
        reset();
    }

    /** The file uri of the media at uri (itself when it is not a content uri, or has no file). */
    public static synchronized Uri toFileUri(Uri uri) {
        if (!"content".equals(uri.getScheme())) {
            return uri;
        }
        Uri fileUri = fileUris.get(uri);
        if (fileUri == null) {
            fileUri = uri;
            Cursor cursor = AppContext.getContext().getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    fileUri = Uri.fromFile(new File(cursor.getString(0)));
                }
                cursor.close();
            }
            fileUris.put(uri, fileUri);
        }
        return fileUri;
    }

    /** Forgets the resolved uris: the media may have moved or gone since. */
    public static synchronized void reset() {
        fileUris.clear();
    }
}
