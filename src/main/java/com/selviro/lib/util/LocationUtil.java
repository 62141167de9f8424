package com.selviro.lib.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

public class LocationUtil {

    /**
     * Opens the system location settings, so the user can switch location on.
     */
    public static void jumpLocationSetting(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
