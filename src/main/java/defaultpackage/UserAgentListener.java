package defaultpackage;

import android.content.Context;
import android.webkit.WebSettings;

/** Reads the device's web user agent once, in the background, for HexUtils.getUserAgent. */
class UserAgentListener implements Runnable {
    private final Context context;

    UserAgentListener(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            HexUtils.userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Throwable e) {
            // no web view on this device: HexUtils answers with the http agent
        }
    }
}
