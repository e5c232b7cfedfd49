package defaultpackage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.zaldavex.photoeditorpro.R;

/**
 * Asks the user to let the app draw over other apps; "Allow" opens the system page for it
 * (request 4008, which the screens answer with an ActivityResultEvent). Also asks for a runtime
 * permission from a fragment.
 */
public class OverlayPermissionDialog {

    /** Whether the app still lacks the runtime permission. */
    public static boolean needsPermission(String permission) {
        return ContextCompat.checkSelfPermission(AppContext.getContext(), permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permission with the system's dialog (true); once the user has refused it for good,
     * opens the app's settings page for requestCode instead (false).
     */
    public static boolean requestPermission(Fragment fragment, int requestCode, String permission) {
        String askedKey = "permission_asked_" + permission;
        if (!SaveCounter.getBoolean(askedKey, false) || fragment.shouldShowRequestPermissionRationale(permission)) {
            SaveCounter.setBoolean(askedKey, true);
            fragment.requestPermissions(new String[]{permission}, requestCode);
            return true;
        }
        fragment.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + fragment.getActivity().getPackageName())), requestCode);
        return false;
    }

    /** Opens the system page that lets the app draw over other apps, for request 4008. */
    public static void requestOverlayPermission(Fragment fragment) {
        fragment.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + fragment.getActivity().getPackageName())), 4008);
    }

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
