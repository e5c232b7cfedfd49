package defaultpackage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.zaldavex.photoeditorpro.R;

/**
 * Asks the user to let the app draw over other apps; "Allow" opens the system page for it
 * (request 4008, which the screens answer with an ActivityResultEvent).
 */
public class OverlayPermissionDialog {

    public static void show(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.overlay_permission_title)
                .setMessage(R.string.overlay_permission_message)
                .setNegativeButton(R.string.overlay_permission_later, null)
                .setPositiveButton(R.string.overlay_permission_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivityForResult(intent, 4008);
                    }
                })
                .show();
    }
}
