// Stand-in for part of the JieLi file-browse SDK (not served here): only the members this code calls.
package com.jieli.filebrowse.interfaces.lrc;

public interface OnLrcCallback {
    void onLrcReadFailed(int reason);

    void onLrcDataReceive(byte[] data);
}
