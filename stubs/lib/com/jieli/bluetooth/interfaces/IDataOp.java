// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.interfaces;

/** A value with a byte form. */
public interface IDataOp {
    byte[] toData();

    /** Returns the number of bytes read. */
    int parseData(byte[] data);
}
