package defaultpackage;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

/** Base of the app's fragments: runs work on the UI thread, now or later. */
public class BaseFragment extends Fragment {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void runOnUi(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mHandler.post(task);
        }
    }

    public void runOnUiDelayed(Runnable task, long delayMillis) {
        mHandler.postDelayed(task, delayMillis);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }
}
