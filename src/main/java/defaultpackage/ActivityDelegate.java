package defaultpackage;

import android.app.Activity;
import android.os.Bundle;

/**
 * A screen of the cross-promotion kit hosted by LorlezaActivity, which makes it (through this
 * (Activity) constructor) from the class its intent names and hands it its lifecycle.
 */
public abstract class ActivityDelegate {
    protected final Activity activity;

    protected ActivityDelegate(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
