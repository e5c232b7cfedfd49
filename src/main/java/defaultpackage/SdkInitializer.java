/*
 * Holds one shared SDK setup for the whole process. init checks the context, the app key and the
 * channel, then stores them on the singleton. It then starts an InitTask in the background and
 * logs an analytics event. Checks that fail throw RequestException, which init catches and logs
 * instead of rethrowing. The callback is only handed to the background task.
 */
package defaultpackage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lorleza.error.RequestException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdkInitializer {
    /**
     * The field is volatile so that the double-checked locking in getInstance gives other threads
     * a fully built instance.
     */
    private static volatile SdkInitializer instance;
    private String channel;
    private String appKey;
    Context context;

    public String getAppKey() {
        return appKey;
    }

    public Context getContext() {
        return context;
    }

    private SdkInitializer() {
    }

    public static SdkInitializer getInstance() {
        if (instance == null)
            synchronized (SdkInitializer.class) {
                if (instance == null) {
                    instance = new SdkInitializer();
                }
            }
        return instance;
    }

    private void setChannel(ChannelConfig2 channelConfig) {
        if (channelConfig != null) {
            channel = channelConfig.getChannel();
        }
    }

    private void logInitError(Exception e) {
        if (e instanceof RequestException) {
            Log.e("AdKit", String.format("Initialization failed:%s.", e.getMessage()));
        }
    }

    /**
     * A null config or an empty channel counts as valid. A channel fails if it has any character
     * other than a letter, a digit, an underscore or a hyphen. For example, "my_app-1" passes,
     * while "my app" fails because of the space.
     */
    private boolean isValidChannel(ChannelConfig2 channelConfig) {
        if (channelConfig != null) {
            if (!TextUtils.isEmpty(channelConfig.getChannel())) {
                try {
                    Pattern p = Pattern.compile("[^0-9a-zA-Z_-]+");
                    Matcher m = p.matcher(channelConfig.getChannel());
                    if (m.find()) {
                        return false;
                    }
                } catch (Exception e) {
                    return true;
                }
            }
        }

        return true;
    }

    public void init(Context context, String appKey, ChannelConfig2 channelConfig, InitCallback callback) {
        try {
            if (context == null) {
                throw new RequestException("Context can not be null");
            }

            if (TextUtils.isEmpty(appKey)) {
                throw new RequestException("AppKey is required");
            }

            if (!isValidChannel(channelConfig)) {
                throw new RequestException("Only letters(a-z,A-Z),characters(-,_) " +
                        "and numbers to setChannel.");
            }
            // A second init with the same key is rejected. A different key overwrites the stored
            // state and starts another task.
            if (appKey.equals(this.appKey)) {
                throw new RequestException("Already initialized.");
            }
            // The application context is stored instead of the caller's context, so the singleton
            // does not keep a short-lived context such as an activity.
            this.context = context.getApplicationContext();
            this.appKey = appKey;
            // A null config leaves any channel stored earlier unchanged.
            setChannel(channelConfig);

            ThreadHelper.runInBackground(new InitTask(this, callback));
            Analytics2.logEvent("AdKit", appKey);
        } catch (Exception e) {
            // Only RequestException messages get logged; other exceptions stop here with no
            // output.
            logInitError(e);
        }
    }

    public String getChannel() {
        return channel;
    }
}
