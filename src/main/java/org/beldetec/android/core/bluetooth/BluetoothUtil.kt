/*
 * Checks whether Bluetooth can be used and relays adapter on/off changes to listener interfaces.
 * The caller sets the adapter and the listeners, then calls start(). start() runs one check, which
 * calls a single BluetoothPermission callback, and then registers a receiver. That receiver passes
 * each later ACTION_STATE_CHANGED state to BluetoothStateChanged until unregisterReceiver() is
 * called.
 */
package org.beldetec.android.core.bluetooth

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import org.beldetec.android.core.utils.WuQiLog

/**
 *蓝牙工具类
 */
class BluetoothUtil(val context: Context) {
    companion object {
        const val REQUEST_LOCAL_BT = 0x0078
        const val REQUEST_ENABLE_BT = 0x0082
    }

    /**
     * Stays null until setBluetoothAdapter is called, so calling start() before that makes the
     * check report -1 (unsupported).
     */
    private var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Both listeners are called with ?., so when one is unset its events are dropped silently.
     */
    private var changed: BluetoothStateChanged? = null
    private var bluetoothPermission: BluetoothPermission? = null

    private val TAG = this.javaClass.simpleName

    interface BluetoothStateChanged {
        fun stateTurningOn()
        fun stateOn()
        fun stateTurningOff()
        fun stateOff()
    }

    interface BluetoothPermission {
        fun openBluetooth()
        fun handleNormal()
        fun handleUnSupport()
        fun handleSetLocal()

    }


    fun getBluetoothAdapter(): BluetoothAdapter? {
        return bluetoothAdapter
    }

    fun setBluetoothAdapter(bluetoothAdapter: BluetoothAdapter?) {
        this.bluetoothAdapter = bluetoothAdapter
    }

    fun getChanged(): BluetoothStateChanged? {
        return changed
    }

    fun setChanged(changed: BluetoothStateChanged?) {
        this.changed = changed
    }

    fun getBluetoothPermission(): BluetoothPermission? {
        return bluetoothPermission
    }

    fun setBluetoothPermission(bluetoothPermission: BluetoothPermission?) {
        this.bluetoothPermission = bluetoothPermission
    }

    /**
     * The check runs first, so the current state is reported through BluetoothPermission. The
     * receiver then reports only transitions that happen afterwards, not the state at
     * registration.
     */
    fun start() {
        handleBluetoothPermission()// 处理蓝牙权限
        registerStateChangedBroadcast()// 注册广播
    }

    /**
     * 注册蓝牙改变的广播
     */
    fun registerStateChangedBroadcast() {
        val filter = IntentFilter()
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        context.registerReceiver(bluetoothStateChangedReceiver, filter)
    }

    /**
     * 检查权限
     * -1 表示手机系统不支持蓝牙
     * -2 表示定位功能没有开启
     * -3 表示手机蓝牙没有开启
     * 0 表示通过权限
     */
    private fun checkBluetoothPermission(): Int {
        // Branches are tried in order and the first match wins. If GPS and Bluetooth are both off,
        // the result is -2 and never -3. With a null adapter it is -1, whatever GPS says.
        when {
            bluetoothAdapter == null -> {//1 检查手机系统是否支持蓝牙功能
                return -1
            }
            // Only the GPS provider counts here, so a device with only network location enabled
            // still gets -2.
            !(context.getSystemService(Context.LOCATION_SERVICE)
                    as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER) -> {//2 检查手机定位功能是否开启
                return -2
            }
            // The !! cannot hit null here because the first branch already returned -1 for a null
            // adapter.
            !bluetoothAdapter!!.isEnabled -> {//3 检查蓝牙功能是否开启
                return -3

            }
            else -> {
                return 0
            }
        }

    }

    /**
     *处理蓝牙权限
     */
    fun handleBluetoothPermission() {

        // Each code maps to exactly one callback. With no BluetoothPermission set, no branch has
        // any effect.
        when (checkBluetoothPermission()) {
            -1 -> {
                bluetoothPermission?.handleUnSupport()

            }
            -2 -> {
                bluetoothPermission?.handleSetLocal()

            }
            -3 -> {
                bluetoothPermission?.openBluetooth()

            }
            0 -> {
                bluetoothPermission?.handleNormal()

            }
        }

    }

    /**
     * 蓝牙开启关闭的广播监听
     */
    private val bluetoothStateChangedReceiver = object : BroadcastReceiver() {
        // A null intent gives a null action, which matches no branch, so it is ignored.
        override fun onReceive(context: Context, intent: Intent?) {
            when (intent?.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // A missing extra reads as -1, which matches no state constant. That value,
                    // like any other unlisted state, falls through without a callback or log.
                    when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)) {
                        BluetoothAdapter.STATE_TURNING_ON -> {
                            WuQiLog.logI(
                                TAG,
                                "bluetoothStateChangedReceiver onReceive---------蓝牙正在打开中"
                            )
                            changed?.stateTurningOn()
                        }
                        BluetoothAdapter.STATE_ON -> {
                            WuQiLog.logI(
                                TAG,
                                "bluetoothStateChangedReceiver onReceive---------蓝牙已经打开"
                            )
                            changed?.stateOn()

                        }
                        BluetoothAdapter.STATE_TURNING_OFF -> {
                            WuQiLog.logI(
                                TAG,
                                "bluetoothStateChangedReceiver onReceive---------蓝牙正在关闭中"
                            )
                            changed?.stateTurningOff()

                        }
                        BluetoothAdapter.STATE_OFF -> {
                            WuQiLog.logI(
                                TAG,
                                "bluetoothStateChangedReceiver onReceive---------蓝牙已经关闭"
                            )
                            changed?.stateOff()
                        }
                    }

                }
            }
        }
    }

    fun unregisterReceiver() {
        // Any exception is swallowed, such as the one Android throws when the receiver is not
        // registered. Calling this twice, or before start(), therefore does nothing.
        try {
            context.unregisterReceiver(bluetoothStateChangedReceiver)
        } catch (e: Exception) {

        }
    }
}
