/*
 * Watches every posted notification, logs its package, id and tag, and looks for lyrics text in
 * those from apps judged to be music players. For such apps the title and text extras are read,
 * and the text is logged when it contains the word lyrics with a space on each side. Removed
 * notifications are only logged. No state is kept between callbacks.
 */
package com.selviro.nankasound.service;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.selviro.lib.util.LogUtil;

public class MusicNotificationListenerService extends NotificationListenerService {
    private static final String TAG = "MusicNotification";

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        LogUtil.info(TAG, "Notification posted: " + sbn.getPackageName());
        LogUtil.info(TAG, "Notification ID: " + sbn.getId());
        LogUtil.info(TAG, "Notification tag: " + sbn.getTag());

        extractLyricsFromNotification(sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Log.d(TAG, "Notification removed: " + sbn.getPackageName());
    }

    private void extractLyricsFromNotification(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        String packageName = sbn.getPackageName();

        if (isMusicPlayer(packageName)) {
            // Bundle.getString yields null when the key is missing or holds a CharSequence that is
            // not a String, and the null check in parseLyricsFromNotificationData absorbs that.
            Bundle extras = notification.extras;
            String title = extras.getString(Notification.EXTRA_TITLE);
            String text = extras.getString(Notification.EXTRA_TEXT);

            parseLyricsFromNotificationData(packageName, title, text);
        }
    }

    private boolean isMusicPlayer(String packageName) {
        // A package passes if its name contains "music" or "player" anywhere (case-sensitive), or
        // equals one of the three listed names.
        return packageName.contains("music") ||
                packageName.contains("player") ||
                packageName.equals("com.spotify.client") ||
                packageName.equals("com.google.android.music") ||
                packageName.equals("com.tencent.qqmusic");
    }

    private void parseLyricsFromNotificationData(String packageName, String title, String text) {
        // The surrounding spaces mean a text that starts or ends with "lyrics", or has punctuation
        // right after it, does not match. The title and package name are not consulted.
        if (text != null && text.contains(" lyrics ")) {
            Log.d(TAG, "Found lyrics: " + text);
        }
    }
}
