package defaultpackage;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.R;

/** The app's confirm dialog: a title, a message, and a positive and a negative button. */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    public void setMessage(CharSequence message) {
        ((TextView) findViewById(R.id.confirm_dialog_message)).setText(message);
    }

    /** Builds a ConfirmDialog from string resources and click listeners, and shows it. */
    public static class CommonDialogBuilder {
        private final Context context;
        private int titleId;
        private int messageId;
        private int positiveTextId;
        private int negativeTextId;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public CommonDialogBuilder(Context context) {
            this.context = context;
        }

        public CommonDialogBuilder setTitle(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public CommonDialogBuilder setMessage(int messageId) {
            this.messageId = messageId;
            return this;
        }

        public CommonDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            this.positiveTextId = textId;
            this.positiveListener = listener;
            return this;
        }

        public CommonDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            this.negativeTextId = textId;
            this.negativeListener = listener;
            return this;
        }

        /** Shows the dialog; a button tells its listener (which dismisses the dialog if it should). */
        public ConfirmDialog show() {
            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.confirm_dialog);
            ((TextView) dialog.findViewById(R.id.confirm_dialog_title)).setText(titleId);
            ((TextView) dialog.findViewById(R.id.confirm_dialog_message)).setText(messageId);
            setButton(dialog, R.id.confirm_dialog_positive, positiveTextId, positiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, R.id.confirm_dialog_negative, negativeTextId, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            dialog.show();
            return dialog;
        }

        private static void setButton(final ConfirmDialog dialog, int viewId, int textId,
                                      final DialogInterface.OnClickListener listener, final int which) {
            TextView button = (TextView) dialog.findViewById(viewId);
            if (listener == null) {
                // a dialog built without this button shows none
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(textId);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
