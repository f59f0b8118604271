/*
 * Creates the notification channel on Android O and later, then posts single-line notifications
 * under one fixed id, so each post replaces the last one from this instance.
 */
package com.wellebex.hyjj.widget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Posts a notification under one id.
 */
public class NotifyUtil {
    private static final String CHANNEL_ID = "hyjj_push";
    private final Context context;
    private final int notifyId;
    private final NotificationManager manager;

    public NotifyUtil(Context context, int notifyId) {
        this.context = context;
        this.notifyId = notifyId;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists leaves its importance and sound as the user
            // or the first creation set them.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /** A one-line notification that opens pendingIntent when tapped (and then goes away). */
    public void notify_normal_singline(PendingIntent pendingIntent, int smallIcon, String ticker, String title,
                                       String content, boolean sound, boolean vibrate, boolean lights) {
        // On O and later a notification needs a channel; older systems take the builder without
        // one.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        // These flags only have effect before O; from O on, sound, vibration and lights come from
        // the channel.
        int defaults = 0;
        if (sound)
            defaults |= Notification.DEFAULT_SOUND;
        if (vibrate)
            defaults |= Notification.DEFAULT_VIBRATE;
        if (lights)
            defaults |= Notification.DEFAULT_LIGHTS;
        builder.setSmallIcon(smallIcon).setTicker(ticker).setContentTitle(title).setContentText(content)
                .setContentIntent(pendingIntent).setAutoCancel(true).setDefaults(defaults)
                .setWhen(System.currentTimeMillis());
        // Reusing notifyId replaces the one already showing instead of adding another.
        manager.notify(notifyId, builder.build());
    }
}
