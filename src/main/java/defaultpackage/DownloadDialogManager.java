package defaultpackage;

import android.app.Activity;

import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;

/** Shows a store item's download dialog (DownloadDialog, tag "download_dialog") and records why it was not shown. */
public class DownloadDialogManager {
    private static final DownloadDialogManager INSTANCE = new DownloadDialogManager();

    public static DownloadDialogManager getInstance() {
        return INSTANCE;
    }

    /** Readies the ad the dialog shows for the item of the resource type: there is no ad network, nothing to ready. */
    public void preload(StoreOnlineBean bean, int resType) {
    }

    /** Shows the download dialog of the item over the activity; the callback hears the user's confirm and the result. */
    public void showDialog(Activity activity, StoreOnlineBean bean, DownloadDialogCallback callback) {
        DownloadDialog dialog = DownloadDialog.newInstance(bean);
        dialog.setCallback(callback);
        dialog.show(activity.getFragmentManager(), "download_dialog");
    }

    /** Records why the dialog was not shown. */
    public void reportError(String code) {
        Analytics2.logEvent("download_dialog", "error", code);
    }

    /** Hears the download dialog; both do nothing unless overridden. */
    public static class DownloadDialogCallback {
        /** The user asked to use the downloaded item. */
        public void onConfirm() {
        }

        /** The dialog closed: success when the download finished, showAd when it showed an ad. */
        public void onResult(boolean success, boolean showAd) {
        }
    }
}
