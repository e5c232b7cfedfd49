/*
 * Lazily created singleton that registers one notification channel, with the id and name from the
 * public static fields, on Android 8.0 (API 26) and later.
 */
package defaultpackage;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

public class NotificationChannelManager {

    public static String channelId = "channel_data";
    public static String channelName = "channel_data";
    public static int requestCode = 4008;
    private static NotificationChannelManager instance = null; //单例

    /**
     * The instance is created at most once, under the class lock; once it exists, calls skip the
     * lock.
     */
    public static NotificationChannelManager getInstance() {
        if (null == instance) {
            synchronized (NotificationChannelManager.class) {
                if (null == instance) {
                    instance = new NotificationChannelManager();
                }
            }
        }
        return instance;
    }

    private NotificationChannelManager() {
    }

    //创建渠道函数，Android 8.0 及以上才需要
    public void createChannel(Context context) {
        // Notification channels only exist from API 26 onward, so on older versions this method
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationnManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String Id = channelId;
            String Name = channelName;
            // Default importance, a green light color, and private visibility on the lock screen.
            NotificationChannel mChannel = new NotificationChannel(Id, Name, NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setLightColor(Color.GREEN);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            if (notificationnManager != null) {
                notificationnManager.createNotificationChannel(mChannel);
            }
        }
    }
}
