package defaultpackage;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.zaldavex.photoeditorpro.controller.UseEffectInfo;
import com.zaldavex.photoeditorpro.R;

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

    /**
     * The prompt to rate the app that follows a picture or video made with store effects (the editors'
     * rate bundle, null: none); fromShare: shown on the share page, else on the preview.
     */
    public static Launcher create(Bundle rateBundle, boolean fromShare) {
        return rateBundle != null ? new Launcher(fromShare) : null;
    }

    /** Asks the user to rate the app: "rate" opens its store page. */
    public static class Launcher {
        private final boolean fromShare;

        private Launcher(boolean fromShare) {
            this.fromShare = fromShare;
        }

        public void show(final Activity activity) {
            Analytics2.logEvent("rate_effect_show", fromShare ? "share" : "preview");
            new ConfirmDialog.CommonDialogBuilder(activity).setTitle(R.string.rate_effect_title)
                    .setMessage(R.string.rate_effect_message)
                    .setNegativeButton(R.string.rate_effect_later, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.rate_effect_rate, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            UrlOpener.open(activity, "https://play.google.com/store/apps/details?id="
                                    + activity.getPackageName());
                        }
                    }).show();
        }
    }
}
