// Stand-in for the phone's package installer: before the app starts it grants what installing an
// app that targets API 29 grants (the normal permissions, and the Bluetooth ones such an app passes
// implicitly on a newer phone), then the app's own MyApplication starts. Named as the application in
// src/test/resources/robolectric.properties. Permissions a user grants at run time are not given.
package device;

import android.Manifest;

import com.selviro.nankasound.MyApplication;

import static org.robolectric.Shadows.shadowOf;

public class InstalledApplication extends MyApplication {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.WAKE_LOCK);
        super.onCreate();
    }
}
