package defaultpackage;

import android.app.Activity;
import android.app.ProgressDialog;

/** The app's dialogs made in one place. */
public class DialogFactory {
    /** Shows a spinner dialog over the activity while a picture is saved; the caller dismisses it. */
    public static ProgressDialog createProgressDialog(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
