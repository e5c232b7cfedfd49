package defaultpackage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaldavex.photoeditorpro.controller.UseEffectInfo;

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

    /**
     * The rate-effect bundle handed on with a saved edit: the source picture and its media type, the
     * saved file and its type, and what the edit used.
     */
    public static Bundle buildBundle(String sourcePath, int sourceType, String outputPath, int outputType,
                                     UseEffectInfo effectInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("source_path", sourcePath);
        bundle.putInt("source_type", sourceType);
        bundle.putString("output_path", outputPath);
        bundle.putInt("output_type", outputType);
        bundle.putSerializable("effect_info", effectInfo);
        return bundle;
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
