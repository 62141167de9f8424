// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.interfaces;

public interface OnThreadStateListener {
    void onStart(long threadId, String threadName);

    void onEnd(long threadId, String threadName);
}
