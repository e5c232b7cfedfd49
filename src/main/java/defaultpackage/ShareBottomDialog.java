package defaultpackage;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;

/** The share page's "more" sheet: a dialog that slides up from the bottom of the screen. */
public class ShareBottomDialog extends BottomSheetDialog {
    public ShareBottomDialog(Context context) {
        super(context);
    }
}
