package defaultpackage;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.R;

/** The tip dialog an editor shows the first time a tool opens: the tool's tip and a button that closes it. */
public class StickerDialog extends Dialog {
    public StickerDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.sticker_dialog);
        findViewById(R.id.sticker_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** Shows the tip of this kind (0 the stickers, 1 the mixer, then the beauty tools). */
    public void show(int kind) {
        String[] tips = getContext().getResources().getStringArray(R.array.sticker_dialog_tips);
        ((TextView) findViewById(R.id.sticker_dialog_tip)).setText(tips[Math.min(kind, tips.length - 1)]);
        show();
    }
}
