// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.device.music;

/** ID3 tags of the playing track. Only passed through events here. */
public class ID3MusicInfo {
}
