package compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.talrovan.magiceraser.utils.BaseUtils;

/**
 * Creates the app's default notification channel (API 26 and above); creating it again is a
 * no-op.
 */
public final class ChannelHelper {
    public static final String CHANNEL_ID = "default";

    private ChannelHelper() {
    }

    public static void ensureChannel() {
        Context context = BaseUtils.getAppContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "General", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
