package defaultpackage;

import android.app.Activity;
import android.content.Intent;

import com.zaldavex.photoeditorpro.R;

/** Shares the app: a SEND chooser with a text inviting to it (its store link), from a named place. */
public class CacheCleaner {
    private final Activity activity;
    private final String text;
    private String source;

    /** text: what to share; null shares the app's invitation with its store link. */
    public CacheCleaner(Activity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    /** Where the share was started (for the analytics). */
    public void setSource(String source) {
        this.source = source;
    }

    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        send.putExtra(Intent.EXTRA_TEXT, text != null ? text
                : activity.getString(R.string.share_app_text, activity.getPackageName()));
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share_app_title)));
        Analytics2.logEvent("share_app", "source", source);
    }
}
