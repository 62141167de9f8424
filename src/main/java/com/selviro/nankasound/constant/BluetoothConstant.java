/*
 * UUID strings for three BLE service sets, plus an MTU limit. Each set has a service, a write
 * characteristic and a notify characteristic, all written as 16-bit values in the Bluetooth base
 * UUID form. BLE_MTU here is 300, while Constant.BLE_MTU is 255, so the value a caller gets
 * depends on which class it reads.
 */
package com.selviro.nankasound.constant;

public class BluetoothConstant {

    // 通用的 UUID
    public static final String COMMON_SERVICE_UUID = "0000ff77-0000-1000-8000-00805f9b34fb";
    public static final String COMMON_CHARACTERISTIC_WRITE_UUID = "0000ff88-0000-1000-8000-00805f9b34fb";
    public static final String COMMON_CHARACTERISTIC_NOTIFY_UUID = "0000ff99-0000-1000-8000-00805f9b34fb";
    /**
     * This is the standard client configuration descriptor. The same value appears in all three
     * sets, so enabling notifications does not depend on which set is in use.
     */
    public static final String COMMON_DESCRIPTOR_NOTIFY_UUID = "00002902-0000-1000-8000-00805f9b34fb";

    // 外观的 UUID
    public static final String SHOW_COMMON_SERVICE_UUID = "00006800-0000-1000-8000-00805f9b34fb";
    public static final String SHOW_COMMON_CHARACTERISTIC_WRITE_UUID = "00006801-0000-1000-8000-00805f9b34fb";
    public static final String SHOW_COMMON_CHARACTERISTIC_NOTIFY_UUID = "00006802-0000-1000-8000-00805f9b34fb";
    public static final String SHOW_COMMON_DESCRIPTOR_NOTIFY_UUID = "00002902-0000-1000-8000-00805f9b34fb";

    // HX 的 UUID
    public static final String HX_COMMON_SERVICE_UUID = "0000fdb3-0000-1000-8000-00805f9b34fb";
    public static final String HX_COMMON_CHARACTERISTIC_WRITE_UUID = "0000ff17-0000-1000-8000-00805f9b34fb";
    public static final String HX_COMMON_CHARACTERISTIC_NOTIFY_UUID = "0000ff18-0000-1000-8000-00805f9b34fb";
    public static final String HX_COMMON_DESCRIPTOR_NOTIFY_UUID = "00002902-0000-1000-8000-00805f9b34fb";


    // MTU 最大值
    public static final int BLE_MTU = 300;

}
