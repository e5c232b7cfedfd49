package defaultpackage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.zaldavex.photoeditorpro.R;

/** Opens a mail app (through a chooser) on a feedback message with the app and device versions. */
public class FeedbackHelper {
    public static void startFeedback(Context context) {
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        mail.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_subject));
        mail.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.feedback_body,
                AppVersionHelper.getVersionName(context, context.getPackageName()),
                Build.MODEL, Build.VERSION.RELEASE));
        Intent chooser = Intent.createChooser(mail, context.getString(R.string.feedback_subject));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
