/*
 * Context extensions for app-level chores: opening a URI in a viewing activity, listing the
 * manifest's requested permissions, reading the status bar height and building a version string.
 * checkUpgrade simply delegates to toAppMarket. The permission and version helpers query
 * PackageManager for the app's own package and let NameNotFoundException reach the caller.
 */
@file:JvmName("RtkContextWrapperKt")

package com.tordalia.androidx.core.content

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import com.realsil.sdk.core.logger.ZLogger
import java.util.Arrays
import java.util.Locale

fun Context.checkUpgrade(uriString: String = "") {
    toAppMarket(uriString)
}

@Throws(PackageManager.NameNotFoundException::class)
fun Context.getAppRequestedPermissions(): Array<String> {
    val packageName = this.packageName
    val packageManager = this.packageManager
    val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
    val array = packageInfo.requestedPermissions
    // A package that requests no permissions yields null here, which is turned into an empty array
    // so callers never receive null.
    if (null == array) {
        ZLogger.v("getAppRequestedPermissions($packageName) null")
        return arrayOf()
    }
    val info = Arrays.toString(array)
    ZLogger.v("getAppRequestedPermissions($packageName) $info")
    return array
}

fun Context.getStatusBarHeight(): Int {
    val res = resources
    val resourceId = res.getIdentifier("status_bar_height", "dimen", "android")
    // getIdentifier returns 0 when the framework has no such dimen, so 0 is also the fallback
    // height.
    if (resourceId > 0) {
        return res.getDimensionPixelSize(resourceId)
    }
    return 0
}

@Throws(PackageManager.NameNotFoundException::class)
fun Context.getVersionNumber(): String {
    val packageName = this.packageName
    val packageManager = this.packageManager
    val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
    // For example, versionName "1.2" with code 5 gives "1.2.5", and Locale.US keeps the digits
    // ASCII. From API 28 the long code is used, which also carries the major version bits.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        String.format(Locale.US, "%s.%d", packageInfo.versionName, packageInfo.longVersionCode)
    } else {
        @Suppress("DEPRECATION")
        String.format(Locale.US, "%s.%d", packageInfo.versionName, packageInfo.versionCode)
    }
}

fun Context.toAppMarket(uriString: String = "") {
    // startActivity throws if no activity handles the Uri; any exception here is only printed and
    // never reaches the caller.
    try {
        val uri = Uri.parse(uriString)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        this.startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
