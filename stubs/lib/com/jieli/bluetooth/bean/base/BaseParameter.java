// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.base;

/** The payload of a command; subclasses give their bytes. */
public abstract class BaseParameter {
    public byte[] getParamData() { return new byte[0]; }
}
