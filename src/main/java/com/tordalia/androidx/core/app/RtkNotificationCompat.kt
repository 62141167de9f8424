/*
 * Registers a notification channel with the system and returns its id, so callers can pass it
 * straight to a notification builder.
 */
package com.tordalia.androidx.core.app

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color

object RtkNotificationCompat {

    fun configureNotificationChannel(context: Context, channelId: String?, channelName: String?): String? {
        // IMPORTANCE_NONE keeps notifications posted on this channel from being shown.
        val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_NONE)
        //设置通知出现时的灯光
        channel.lightColor = Color.BLUE
        //设置锁屏可见 VISIBILITY_PRIVATE=隐私的
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        // If the service is missing, the channel is not created but the id is still returned.
        val service = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        service?.createNotificationChannel(channel)
        return channelId
    }
}
