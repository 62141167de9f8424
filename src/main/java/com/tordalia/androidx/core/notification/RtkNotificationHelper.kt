/*
 * Checks and opens the system notification-listener settings for this app. Enabled state comes
 * from the listener packages that NotificationManagerCompat reports. Running and crashed state
 * come from scanning ActivityManager's running services for a matching class name. The settings
 * intent is built in one place and is used by openNotificationListenSettings, which swallows start
 * failures.
 */
package com.tordalia.androidx.core.notification

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.realsil.sdk.core.logger.ZLogger

object RtkNotificationHelper {

    fun createOpenNotificationListenSettingsIntentCompat(): Intent {
        return Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
    }

    fun isNotificationListenerEnabled(context: Context): Boolean {
        val enableListenerNames = NotificationManagerCompat.getEnabledListenerPackages(context)
        // Matches by package name only, so any enabled listener service in this package makes the
        // result true.
        return enableListenerNames.contains(context.packageName)
    }

    fun isNotificationListenerServiceRunning(context: Context, serviceClassName: String): Boolean {
        val myManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Int.MAX_VALUE asks for every running service the manager will return; the match is on
        // class name alone, so a class with the same name in another package also counts.
        val runningService = myManager.getRunningServices(Int.MAX_VALUE)
        if (runningService != null) {
            for (i in runningService.indices) {
                val comp = runningService[i].service
                ZLogger.v("pkg=${comp.packageName}, clss=${comp.className}")
                if (serviceClassName == comp.className) {
                    return true
                }
            }
        }
        return false
    }

    fun isNotificationListenerServiceCrashed(context: Context, serviceClassName: String): Boolean {
        val myManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningService = myManager
                .getRunningServices(Int.MAX_VALUE)
        if (runningService != null) {
            for (i in runningService.indices) {
                val info = runningService[i]
                ZLogger.v("pkg=${info.service.packageName}, clss=${info.service.className}")

                // A service counts as crashed only while it is still listed as running and its
                // crashCount is above zero.
                if (serviceClassName == info.service.className && info.crashCount > 0) {
                    return true
                }
            }
        }
        return false
    }

    fun openNotificationListenSettings(context: Context) {
        try {
            // Any exception from startActivity, such as a missing settings activity, is printed
            // and the call returns normally.
            context.startActivity(createOpenNotificationListenSettingsIntentCompat())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
