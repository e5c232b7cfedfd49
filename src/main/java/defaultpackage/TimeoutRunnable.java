package defaultpackage;

import android.app.ProgressDialog;

import com.b1.b2.b3.ui.view.AdCardViewLayout;

/** AdCardViewLayout waited too long for a new ad: the loading dialog goes and the ad screen closes. */
public class TimeoutRunnable implements Runnable {
    private final AdCardViewLayout layout;

    public TimeoutRunnable(AdCardViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        ProgressDialog dialog = AdCardViewLayout.getProgressDialog(layout);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AdCardViewLayout.setLoading(layout, false);
        AdCardViewLayout.callCloseActivity(layout);
    }
}
