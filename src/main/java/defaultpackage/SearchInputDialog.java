package defaultpackage;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.app.XActivity;

/** Asks for the keyword of a web image search; an empty keyword is refused (the dialog stays). */
public class SearchInputDialog {
    private final XActivity activity;
    private final OnSearchListener listener;

    public SearchInputDialog(XActivity activity, OnSearchListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Shows the dialog with this text typed. */
    public void showWithText(String text) {
        final EditText input = new EditText(activity);
        input.setSingleLine(true);
        input.setText(text);
        input.setSelection(input.getText().length());
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(input)
                .setPositiveButton(R.string.search_go, null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = input.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    Toast.makeText(activity, R.string.search_empty_keyword, Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismiss();
                listener.onSearch(keyword);
            }
        });
    }

    public interface OnSearchListener {
        void onSearch(String keyword);
    }
}
