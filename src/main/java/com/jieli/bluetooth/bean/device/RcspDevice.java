/*
 * Represents a device keyed by its MAC string and carries its connection mode and data handler,
 * which are set through chainable setters that return this. Equality and hash code use only the
 * MAC, so instances that differ only in connection or handler count as the same device.
 */
package com.jieli.bluetooth.bean.device;

import com.jieli.bluetooth.tool.handler.IDataHandler;

import java.util.Objects;

/**
 * Rcsp设备对象
 */
public class RcspDevice {

    /**
     * Final because equals and hashCode depend on it; a changing value would break lookups in
     * hash-based collections.
     */
    private final String mac;
    private int connection;//连接方式
    private IDataHandler dataHandler;

    public RcspDevice(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }

    public int getConnection() {
        return connection;
    }

    public RcspDevice setConnection(int connection) {
        this.connection = connection;
        return this;
    }

    public IDataHandler getDataHandler() {
        return dataHandler;
    }

    public RcspDevice setDataHandler(IDataHandler dataHandler) {
        this.dataHandler = dataHandler;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RcspDevice device = (RcspDevice) o;

        // Objects.equals lets two devices with null MACs compare equal.
        return Objects.equals(mac, device.mac);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mac);
    }

    @Override
    public String toString() {
        return "RcspDevice{" +
                "mac='" + mac + '\'' +
                ", connection=" + connection +
                ", dataHandler=" + dataHandler +
                '}';
    }
}
