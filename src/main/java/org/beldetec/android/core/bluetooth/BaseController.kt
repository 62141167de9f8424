/*
 * Keeps the connection state and turns each state change into a ConnectCallback event. Subclasses
 * assign connState, and the setter picks the callback by comparing the old and new states.
 * DisConnected after Connecting is reported as a failure, while DisConnected after Connected is
 * reported as a disconnection. currentDevice must be set before any change to Connecting,
 * Connected, DisConnected or ConnectFail while a callback is registered, because it is read with
 * !!.
 */
package org.beldetec.android.core.bluetooth

import android.bluetooth.BluetoothDevice
import org.beldetec.android.core.bluetooth.callback.ConnectCallback
import org.beldetec.android.core.utils.WuQiLog

/**
 * 蓝牙连接基础控制器
 */
abstract class BaseController {
    private val TAG = javaClass.simpleName

    // 连接状态
    var connState: BluetoothStatus = BluetoothStatus.Idle
        // 状态变更，回调连接状态变化
        protected set(value) {
            WuQiLog.logE(TAG, "BluetoothStatus $field --->change to---> ${value}")
            // Setting the same state again does nothing: no callback fires and nothing changes
            // beyond the log line.
            if (field != value) {
                when (value) {
                    BluetoothStatus.Idle -> {

                    }

                    BluetoothStatus.Connecting -> {
                        connectCallback?.onConnecting(currentDevice!!)
                    }

                    BluetoothStatus.Connected -> {
                        connectCallback?.onConnectSuccess(currentDevice!!)
                    }

                    is BluetoothStatus.DisConnected -> {
                        // Here field still holds the old state. For example, Connecting followed
                        // by DisConnected reports onConnectFail.
                        when (field) {
                            BluetoothStatus.Connecting -> {
                                connectCallback?.onConnectFail(currentDevice!!)
                            }

                            BluetoothStatus.Connected -> {
                                connectCallback?.onDisConnected(currentDevice!!)
                            }

                            else -> {
                                WuQiLog.logE(TAG, "有其他未知情况")
                            }
                        }
                    }

                    is BluetoothStatus.ConnectFail -> {
                        // 回传连接失败
                        connectCallback?.onConnectFail(currentDevice!!)
                    }
                }
                // The new state is stored only after the callback returns, so a callback that
                // reads connState still sees the previous state.
                field = value
            }
        }

    // 当前操作的设备
    protected var currentDevice: BluetoothDevice? = null

    /**
     * Only subclasses can assign the callback.
     */
    var connectCallback: ConnectCallback? = null
        protected set

}
