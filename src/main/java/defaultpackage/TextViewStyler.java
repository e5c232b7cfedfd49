package defaultpackage;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/** The app's text look: its typeface on text views, the bold face on titles, and on every text of a shown dialog. */
public class TextViewStyler {
    /** The app's typeface, also set on paints that draw text themselves. */
    public static final Typeface typeface = Typeface.DEFAULT;

    /** Sets the app's typeface on each view; null views are skipped. */
    public static void applyTextStyles(TextView... views) {
        for (TextView view : views) {
            if (view != null) {
                view.setTypeface(typeface);
            }
        }
    }

    /** Sets the bold face of the app's typeface on each title view; null views are skipped. */
    public static void applyTitleStyle(TextView... views) {
        for (TextView view : views) {
            if (view != null) {
                view.setTypeface(typeface, Typeface.BOLD);
            }
        }
    }

    /** Sets the app's typeface on every text view of the dialog's window (call it once the dialog is shown). */
    public static void applyDialogStyle(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            styleTree(window.getDecorView());
        }
    }

    private static void styleTree(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                styleTree(group.getChildAt(i));
            }
        }
    }
}
