/*
 * Holds the device and transport choice the UI sets, and routes connect, disconnect, write and
 * read-listener registration to either a BLE or an SPP transport. The transport is built on the
 * first access to bluetoothMode, so ifModeSpp must be set before that; changing it later has no
 * effect. connect() passes the transport four callbacks, each of which logs and then calls one of
 * the abstract hooks a subclass implements. bluetoothDeviceFromUI must be set, usually via
 * setDevice, before connect(), because connect() and its callbacks read it with !!.
 */
package org.beldetec.android.core

import android.bluetooth.BluetoothDevice
import org.beldetec.android.core.communication.BluetoothMode
import org.beldetec.android.core.communication.IReadFromCommunication
import org.beldetec.android.core.communication.ble.BluetoothModeBle
import org.beldetec.android.core.communication.spp.BluetoothModeSpp
import org.beldetec.android.core.utils.WuQiLog

/**
 * 蓝牙操作的上下文 ，UI层只认识此类
 *
 */
abstract class BasicOperationContext {
    protected val TAG = this.javaClass.simpleName

    /**
     * Read with !! inside every connect callback, so clearing it to null while a connection is in
     * progress makes a later callback throw.
     */
    var bluetoothDeviceFromUI: BluetoothDevice? = null //UI操作选择的蓝牙设备

    var ifModeSpp: Boolean = true // 是否使用SPP模式进行连接设备 ， false的话就是 BLE模式

    //取决于蓝牙的模式，做出来的操作不一样
    protected val bluetoothMode: BluetoothMode by lazy {
        // Evaluated once: with the default true, the first access creates BluetoothModeSpp and
        // that instance is kept from then on.
        if (!ifModeSpp) {
            BluetoothModeBle()
        } else {
            BluetoothModeSpp()
        }
    }

    fun setDevice(device: BluetoothDevice) {
        bluetoothDeviceFromUI = device
    }

    //默认蓝牙连接流程

    /**
     * 连接蓝牙
     */
    open fun connect() {
        // 开始连接
        bluetoothMode?.connect(
            device = bluetoothDeviceFromUI!!,
            startMethod = {
                WuQiLog.writeLogI(TAG, "蓝牙连接开始")
                startConnectMethod(bluetoothDeviceFromUI!!)
            },
            succesfulMethod = {
                WuQiLog.writeLogI(TAG, "蓝牙连接成功")
                connectSuccessMethod(bluetoothDeviceFromUI!!)
            },
            disconnectedMethod = {
                WuQiLog.writeLogI(TAG, "蓝牙断开连接")
                disConnectedMethod()
            },
            failMethod = {
                WuQiLog.writeLogI(TAG, "蓝牙连接失败")
                connectedFailMethod()
            },
        )
    }

    /**
     * Touching bluetoothMode here creates the transport if it does not exist yet, so the SPP/BLE
     * choice is fixed from this call on.
     */
    fun setUUIDCustomValue(vararg uuid: String) {
        bluetoothMode.setUUIDCustomValue(*uuid)
    }

    //断开蓝牙连接
    open fun disconnectBluetooth() {
        bluetoothMode?.disConnect()
    }

    //蓝牙重新连接
    open fun reConnectBluetooth() {

    }

    //开始连接方法
    abstract fun startConnectMethod(connectedDevice: BluetoothDevice)

    //连接成功方法 - 需要自己在对应具体实现中调用回调
    abstract fun connectSuccessMethod(connectedDevice: BluetoothDevice)

    //连接失败方法 - 需要自己在对应具体实现中调用回调
    abstract fun connectedFailMethod()

    //断开连接方法 - 需要自己在对应具体实现中调用回调
    abstract fun disConnectedMethod()

    /**
     * 监听事件，监听蓝牙发出来的数据并进行分发处理
     */
    fun setReadListener(readFromCommunication: IReadFromCommunication) {
        bluetoothMode?.setReadFromCommunication(readFromCommunication)
    }

    // 发送数据
    fun write(data: ByteArray) {
        bluetoothMode?.write(data)
    }
}
