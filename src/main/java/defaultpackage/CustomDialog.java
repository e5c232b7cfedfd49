package defaultpackage;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.photolab.camera.R;

/** The app's small dialog: a layout with a positive button (id dialog_positive), built by its Builder. */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private final int layoutRes;
        private View.OnClickListener positiveListener;
        private String positiveText;

        public Builder(Context context, int layoutRes) {
            this.context = context;
            this.layoutRes = layoutRes;
        }

        /** Runs when the positive button is clicked, after the dialog is dismissed. */
        public Builder setPositiveListener(View.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveText(String text) {
            this.positiveText = text;
            return this;
        }

        public CustomDialog show() {
            final CustomDialog dialog = new CustomDialog(context);
            View content = LayoutInflater.from(context).inflate(layoutRes, null);
            TextView positive = (TextView) content.findViewById(R.id.dialog_positive);
            positive.setText(positiveText);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    positiveListener.onClick(view);
                }
            });
            dialog.setContentView(content);
            dialog.show();
            return dialog;
        }
    }
}
