package defaultpackage;

import android.content.Context;
import android.provider.Settings;

/** The device's identifier: its Android ID ("" when it has none). */
public class DeviceIdHelper {

    public static String getDeviceIdentifier(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
