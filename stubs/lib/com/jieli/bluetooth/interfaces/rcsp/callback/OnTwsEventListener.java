// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.interfaces.rcsp.callback;

/** ITwsEventListener doing nothing; override what you need. */
public abstract class OnTwsEventListener implements ITwsEventListener {
}
