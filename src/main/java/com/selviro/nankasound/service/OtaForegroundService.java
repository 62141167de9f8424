/*
 * Keeps the app running in the foreground while a device firmware upgrade is in progress, by
 * showing an ongoing low-importance notification. Callers use the two static helpers, which send
 * this service an intent tagged with a start or stop action. onStartCommand then either promotes
 * the service with the notification or removes it and stops. The channel is created in onCreate,
 * which runs before the first onStartCommand, so startForeground always finds its channel. The
 * service cannot be bound.
 */
package com.selviro.nankasound.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.selviro.nankasound.R;

public class OtaForegroundService extends Service {

    private static final String CHANNEL_ID = "ota_upgrade_channel";
    /**
     * Each start posts under this fixed id, so a repeated start replaces the notification instead
     * of adding a second one.
     */
    private static final int NOTIFICATION_ID = 1001;

    private static final String ACTION_START_FOREGROUND = "com.selviro.nankasound.START_FOREGROUND";
    private static final String ACTION_STOP_FOREGROUND = "com.selviro.nankasound.STOP_FOREGROUND";

    @Override
    public void onCreate() {
        super.onCreate();
        createNotificationChannel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents with any other action fall through and change nothing.
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_START_FOREGROUND.equals(action)) {
                Notification notification = createNotification();
                // Because the start helper uses startForegroundService, the system requires this
                // call soon after the start, or it treats the service as failing.
                startForeground(NOTIFICATION_ID, notification);
            } else if (ACTION_STOP_FOREGROUND.equals(action)) {
                // true removes the notification as well as leaving the foreground state.
                stopForeground(true);
                stopSelf();
            }
        }
        // After the process is killed the system does not recreate the service, so an interrupted
        // upgrade leaves no notification behind.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Creating a channel whose id already exists only updates its name and description, so running
     * this on each onCreate is harmless.
     */
    private void createNotificationChannel() {
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                "OTA升级服务",
                NotificationManager.IMPORTANCE_LOW
        );
        channel.setDescription("用于OTA固件升级期间保持应用运行");

        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(channel);
    }

    private Notification createNotification() {
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("OTA升级进行中")
                .setContentText("正在升级设备固件，请勿关闭应用")
                .setSmallIcon(R.drawable.ic_ota_logo)
                .setOngoing(true)
                .build();
    }

    public static void startForegroundService(Context context) {
        Intent intent = new Intent(context, OtaForegroundService.class);
        intent.setAction(ACTION_START_FOREGROUND);
        context.startForegroundService(intent);
    }

    public static void stopForegroundService(Context context) {
        Intent intent = new Intent(context, OtaForegroundService.class);
        intent.setAction(ACTION_STOP_FOREGROUND);
        // The stop request uses plain startService, so the stop path does not have to call
        // startForeground.
        context.startService(intent);
    }
}
