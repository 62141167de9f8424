// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.interfaces.bluetooth;

/** IBluetoothCallback doing nothing; override what you need. */
public class BluetoothCallbackImpl implements IBluetoothCallback {
}
