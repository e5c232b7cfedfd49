package defaultpackage;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the status bar of a screen laid out under a translucent status bar (a tint view at
 * the top of the window) and tells the status bar's height.
 */
public class StatusBarHelper {
    private final Activity activity;
    private View tintView;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (tintView == null) {
            tintView = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getConfig().getStatusBarHeight(), Gravity.TOP);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(tintView, params);
        }
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintColor(int color) {
        tintView.setBackgroundColor(color);
    }

    public Config getConfig() {
        return new Config(activity.getResources());
    }

    /** The system bars' sizes. */
    public static class Config {
        private final int statusBarHeight;
        private final int navigationBarHeight;

        Config(Resources resources) {
            int id = resources.getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = id > 0 ? resources.getDimensionPixelSize(id) : 0;
            id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            navigationBarHeight = id > 0 ? resources.getDimensionPixelSize(id) : 0;
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }

        public int getNavigationBarHeight() {
            return navigationBarHeight;
        }
    }
}
