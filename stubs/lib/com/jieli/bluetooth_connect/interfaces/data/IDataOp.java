// Stand-in for part of the JieLi bluetooth_connect scan library (not served here): only the members this code calls.
package com.jieli.bluetooth_connect.interfaces.data;

/** A value with a byte form. */
public interface IDataOp {
    /** Reads from offset; returns the bytes read, or a negative value when the data does not fit. */
    int parse(byte[] data, int offset);

    byte[] toData();
}
