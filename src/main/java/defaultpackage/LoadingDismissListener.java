package defaultpackage;

import android.content.DialogInterface;

import com.b1.b2.b3.ui.view.AdCardViewLayout;

/** AdCardViewLayout's loading dialog is gone: the card no longer waits for the ad nor times out. */
public class LoadingDismissListener implements DialogInterface.OnDismissListener {
    private final AdCardViewLayout layout;

    public LoadingDismissListener(AdCardViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AdCardViewLayout.setLoading(layout, false);
        AdCardViewLayout.getMainHandler().removeCallbacks(AdCardViewLayout.getTimeoutTask(layout));
    }
}
