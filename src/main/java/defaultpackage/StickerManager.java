package defaultpackage;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a screen's soft keyboard for its text stickers: from the window's visible part it tells the
 * listener each new keyboard height, and when the keyboard goes away, that the text edit is done.
 */
public class StickerManager {

    /** Hears the keyboard of a screen editing a text sticker. */
    public interface StickerManagerListener {
        void onKeyboardHeightChanged(int height);

        /** The keyboard (this high before) went away. */
        void onTextEditDone(int keyboardHeight);
    }

    public static void register(Activity activity, final StickerManagerListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int keyboardHeight;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int height = Math.max(0, root.getHeight() - visible.bottom);
                if (height != keyboardHeight) {
                    int before = keyboardHeight;
                    keyboardHeight = height;
                    listener.onKeyboardHeightChanged(height);
                    if (height == 0) {
                        listener.onTextEditDone(before);
                    }
                }
            }
        });
    }
}
