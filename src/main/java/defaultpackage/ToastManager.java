package defaultpackage;

import android.content.Context;
import android.widget.Toast;

/** Shows short toasts, one at a time: a new toast replaces the one still on screen. */
public class ToastManager {
    private static final ToastManager instance = new ToastManager();

    private Toast currentToast;

    public static ToastManager getInstance() {
        return instance;
    }

    /** Shows text in a short toast; a null context means the application context. Call on the main thread. */
    public void showToast(Context context, CharSequence text) {
        Context target = context != null ? context : AppContext.getContext();
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = Toast.makeText(target, text, Toast.LENGTH_SHORT);
        currentToast.show();
    }
}
