package defaultpackage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zaldavex.photoeditorpro.store.activity.DownloadADActivity;

/**
 * Starts the screen shown while a store item downloads (DownloadADActivity), and the ad offered in
 * place of a reward video. With no ad network in this build the screen takes its no-ad path and no
 * ad is offered.
 */
public class DownloadDialogLauncher {

    /** Starts DownloadADActivity for a store download (forWhat 1: its ad, fromWhere 1: the store). */
    public static void launch(Context context) {
        Intent intent = new Intent(context, DownloadADActivity.class);
        intent.putExtra("forWhat", 1);
        intent.putExtra("fromWhere", 1);
        context.startActivity(intent);
    }

    /** Shows an ad in place of a reward video, telling the callback how it ended; false when there is none (always). */
    public static boolean tryShow(Activity activity, boolean force, Callback callback) {
        return false;
    }

    /** Hears how the ad shown by tryShow ended. */
    public interface Callback {
        void onComplete();

        void onCancel();
    }
}
