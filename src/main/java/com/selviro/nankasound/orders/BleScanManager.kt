/*
 * Scans for devices, connects to one device at a time and keeps that device's state in
 * connectDevice. A Nordic BLE scan turns each advert's manufacturer data into a DeviceInfoBean on
 * eventScan. The JieLi RCSPController connects to the device, reads and writes its settings, and
 * sends custom commands; a GAIA request reads EQ gains; the app's BleManager GATT link carries HX
 * frames. connect and connectBleManagerDevice set connectDevice and disconnect clears it, while
 * EventCallback and the HX listener copy device pushes into it and post it on LiveDataBus keys.
 * Most RCSP helpers return without any callback when no device is connected.
 */
package com.selviro.nankasound.orders

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.ParcelUuid
import com.i56s.ktlib.utils.LogUtils
import com.jieli.bluetooth.bean.base.BaseError
import com.jieli.bluetooth.bean.base.CommandBase
import com.jieli.bluetooth.bean.base.VoiceMode
import com.jieli.bluetooth.bean.command.custom.CustomCmd
import com.jieli.bluetooth.bean.command.tws.NotifyAdvInfoCmd
import com.jieli.bluetooth.bean.device.DeviceInfo
import com.jieli.bluetooth.bean.device.alarm.AlarmBean
import com.jieli.bluetooth.bean.device.alarm.AlarmListInfo
import com.jieli.bluetooth.bean.device.alarm.DefaultAlarmBell
import com.jieli.bluetooth.bean.device.eq.DynamicLimiterParam
import com.jieli.bluetooth.bean.device.eq.EqInfo
import com.jieli.bluetooth.bean.device.eq.EqPresetInfo
import com.jieli.bluetooth.bean.device.eq.ReverberationParam
import com.jieli.bluetooth.bean.device.fm.ChannelInfo
import com.jieli.bluetooth.bean.device.fm.FmStatusInfo
import com.jieli.bluetooth.bean.device.light.LightControlInfo
import com.jieli.bluetooth.bean.device.music.ID3MusicInfo
import com.jieli.bluetooth.bean.device.music.MusicNameInfo
import com.jieli.bluetooth.bean.device.music.MusicStatusInfo
import com.jieli.bluetooth.bean.device.music.PlayModeInfo
import com.jieli.bluetooth.bean.device.status.BatteryInfo
import com.jieli.bluetooth.bean.device.status.DevStorageInfo
import com.jieli.bluetooth.bean.device.voice.VolumeInfo
import com.jieli.bluetooth.bean.parameter.CustomParam
import com.jieli.bluetooth.bean.parameter.NotifyAdvInfoParam
import com.jieli.bluetooth.bean.parameter.SearchDevParam
import com.jieli.bluetooth.bean.response.ADVInfoResponse
import com.jieli.bluetooth.impl.rcsp.RCSPController
import com.jieli.bluetooth.interfaces.bluetooth.RcspCommandCallback
import com.jieli.bluetooth.interfaces.rcsp.callback.BTRcspEventCallback
import com.jieli.bluetooth.interfaces.rcsp.callback.OnRcspActionCallback
import com.jieli.bluetooth.tool.DeviceAddrManager
import com.jieli.bluetooth.utils.BluetoothUtil
import com.jieli.bluetooth.utils.CommandBuilder
import com.selviro.nankasound.bean.DeviceBean
import com.selviro.nankasound.bean.DeviceConnectBean
import com.selviro.nankasound.bean.DeviceInfoBean
import com.selviro.nankasound.bean.EqBean
import com.selviro.nankasound.bean.KeySettingBean
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.qualcomm.qti.gaiaclient.core.data.MusicProcessingInfo
import com.qualcomm.qti.gaiaclient.core.requests.qtil.GetMusicProcessingInfoRequest
import com.selviro.lib.util.ContextUtil
import com.selviro.nankasound.constant.BleServiceType
import com.selviro.nankasound.constant.BundleConstant
import com.selviro.nankasound.constant.protocol.AncMode
import com.selviro.nankasound.constant.protocol.HXBleCommand
import com.selviro.nankasound.manager.BleManager
import com.selviro.nankasound.utils.LiveDataBus
import java.util.UUID
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanCallback
import no.nordicsemi.android.support.v18.scanner.ScanFilter
import no.nordicsemi.android.support.v18.scanner.ScanResult
import no.nordicsemi.android.support.v18.scanner.ScanSettings

object BleScanManager {

    /**
     * Set to false by connect. None of the code shown here reads it.
     */
    private var isAutoConnect = true
    /**
     * RCSPController is a singleton. EventCallback is added once, when this object is first used,
     * so every RCSP event for any device reaches the same handler.
     */
    private val rCSPController = RCSPController.getInstance().apply {
        addBTRcspEventCallback(EventCallback())
    }
    /**
     * The one device this object works with. The scan callback never sets it. Device events are
     * applied only when their address matches its mac or its device address.
     */
    var connectDevice: DeviceInfoBean? = null
        /**
         * The JVM getter and setter are renamed to connectDevice. Without this, the property's
         * default getConnectDevice/setConnectDevice JVM signatures would clash with the functions
         * declared below.
         */
        @JvmName("connectDevice") get
        @JvmName("connectDevice") set
    /**
     * Guards startScan against starting twice. stopScan, onScanFailed and the adapter-off event
     * reset it.
     */
    var isScanning = false

    fun getConnectDevice(): DeviceInfoBean? = connectDevice

    fun setConnectDevice(device: DeviceInfoBean?) {
        connectDevice = device
    }

    fun getConnectDeviceFun(): DeviceInfoBean? = connectDevice

    /** The Bluetrum command channel of a connected device, kept by DeviceManager. */
    fun getDeviceCommManager(mac: String?): com.bluetrum.devicemanager.DefaultDeviceCommManager? =
        com.selviro.nankasound.manager.DeviceManager.getInstance().getDeviceCommManager(mac)

    /**
     * Does nothing when no device is selected.
     */
    fun setConnectDeviceConnected(connected: Boolean) {
        connectDevice?.isConnected = connected
    }

    /**
     * A single callback instance is needed because stopScan must pass the same object that
     * startScan registered.
     */
    private val callback = object : ScanCallback() {
        override fun onScanResult(
            callbackType: Int, result: ScanResult
        ) {
            // Only adverts carrying manufacturer data under key 0xC022 with at least 13 bytes are
            // used. The length check keeps the reads of indices 0..12 in range.
            val data = result.scanRecord?.getManufacturerSpecificData(0xC022)
            if (data == null || data.size < 13) {
                return
            } else {
                // Bytes 0 and 1 form a big-endian number: 0x01, 0x02 gives 258. Masking with 0xFF
                // keeps bytes above 0x7F from becoming negative. Bytes 2 and 3 give the serial
                // number the same way.
                val devSystemVersion = ((data[0].toInt() and 0xFF) shl 8) + (data[1].toInt() and 0xFF)
                val devSn = ((data[2].toInt() and 0xFF) shl 8) + (data[3].toInt() and 0xFF)
                val isLeftCharging = data[4].toInt()
                val devChargingStatus = data[5].toInt()
                val battery = data[6].toInt()
                // MAC 地址各字节与 0xad 异或
                val mac = "%02X".format((data[7].toInt() xor 0xad).toByte()) + ":" +
                        "%02X".format((data[8].toInt() xor 0xad).toByte()) + ":" +
                        "%02X".format((data[9].toInt() xor 0xad).toByte()) + ":" +
                        "%02X".format((data[10].toInt() xor 0xad).toByte()) + ":" +
                        "%02X".format((data[11].toInt() xor 0xad).toByte()) + ":" +
                        "%02X".format((data[12].toInt() xor 0xad).toByte())

                // Every accepted advert is posted, so a device is posted again on each advert it
                // sends. The listener gets RSSI and name from this result, next to the fields
                // parsed above.
                val dev = result.device
                LiveDataBus.with<DeviceInfoBean>("eventScan")
                    .setValue(
                        DeviceInfoBean(
                            devSystemVersion = devSystemVersion,
                            devSN = devSn,
                            powerL = devChargingStatus,
                            powerR = battery,
                            mac = mac,
                            rssi = result.rssi,
                            name = dev.name,
                            device = dev,
                        ))
            }
        }

        // Clearing the flag lets a later startScan try again, because its guard would otherwise
        // block it.
        override fun onScanFailed(errorCode: Int) {
            isScanning = false
        }
    }

    /**
     * 读取设备设置信息
     */
    fun readDeviceSettingsInfo(dev: BluetoothDevice?) {
        // Runs only for the device the controller is currently using. Calls for any other device
        // are ignored.
        if (null != dev && rCSPController.usingDevice?.address == dev.address) {
            rCSPController.getDeviceSettingsInfo(dev, -1, null)
        }
    }

    /**
     * A null filterUuid leaves the filter list empty, so every advertiser is reported. A UUID
     * limits results to devices advertising that service.
     */
    fun startScan(filterUuid: UUID? = null) {
        if (isScanning) return
        isScanning = true
        with(rCSPController) {
            // An RCSP link to a device other than the selected one is dropped before scanning, so
            // that only the selected device stays connected.
            if (isDeviceConnected && connectDevice?.mac != usingDevice.address) {
                LogUtils.w("扫描断开连接")
                disconnectDevice(usingDevice)
            }
        }

        // Report delay 0 sends each result to onScanResult at once instead of in batches. Hardware
        // filtering is off, so filters are applied in software.
        val scanSettings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY) //设置高功耗模式
            .setReportDelay(0) //设置蓝牙LE扫描的报告延迟的时间（以毫秒为单位）
            //设置蓝牙LE扫描滤波器硬件匹配的匹配模式
            .setUseHardwareFilteringIfSupported(false)
            .build()

        val filters: MutableList<ScanFilter> = ArrayList()
        if (null != filterUuid) {
            val scanFilter = ScanFilter.Builder()
                .setServiceUuid(ParcelUuid(filterUuid))
                .build()
            filters.add(scanFilter)
        }


        BluetoothLeScannerCompat.getScanner()
            .startScan(filters, scanSettings, callback)
    }

    /**
     * The flag is reset before the stop call, so it is cleared even if the scanner throws.
     */
    fun stopScan() {
        isScanning = false
        BluetoothLeScannerCompat.getScanner()
            .stopScan(callback)
    }

    /**
     * Steps in order: reject a bean with no BluetoothDevice; skip if the same bean, or one with
     * the same mac, is already connected; drop the current link; select the new device; post
     * status 1 on eventDeviceConnect; then start the RCSP connection.
     */
    fun connect(device: DeviceInfoBean) {
        isAutoConnect = false
        if (device.device == null) {
            LogUtils.w("未发现设备")
            return
        }

        if ((connectDevice == device || connectDevice?.mac == device.mac) && connectDevice?.isConnected == true) {
            LogUtils.w("设备已连接")
            return
        }

        // disconnect also sets connectDevice to null, so it has to run before the new device is
        // assigned.
        disconnect()
        connectDevice = device

        // Status 1 here is the same value onConnection posts for its status 3, so observers see
        // the connecting state before the controller reports anything.
        LiveDataBus.with<DeviceConnectBean>("eventDeviceConnect")
            .setValue(
                DeviceConnectBean(
                    mac = device.mac,
                    status = 1,
                    device = device.device
                )
            )

        // The remote device is looked up from the bean's mac text, while the connection below uses
        // the bean's own BluetoothDevice.
        val dev = BluetoothUtil.getRemoteDevice(device.mac)
        DeviceAddrManager.getInstance().saveDeviceConnectWay(dev, 1)

        rCSPController.connectDevice(device.device)
    }


    /**
     * Clears connectDevice even when no RCSP link exists, so after this call there is no selected
     * device at all.
     */
    fun disconnect() {
        if (rCSPController.isDeviceConnected) {
            LogUtils.w("执行断开连接")
            rCSPController.usingDevice?.let {
                rCSPController.disconnectDevice(it)
            }
        }
        connectDevice = null
    }

    /**
     * 读取设备的版本
     */
    fun readDeviceInfo(listener: ((DeviceBean) -> Unit)? = null) {
        // A disconnected state returns silently and the listener is never called.
        if (!rCSPController.isDeviceConnected) return
        rCSPController.requestDeviceInfo(rCSPController.usingDevice,
            Int.MAX_VALUE,
            object : OnRcspActionCallback<DeviceInfo?> {
                override fun onSuccess(dev: BluetoothDevice?, message: DeviceInfo?) {
                    LogUtils.i("信息读取成功：$message")
                    // A null DeviceInfo still reaches the listener, with a null version name and
                    // version code 0. Errors are only logged.
                    listener?.invoke(DeviceBean(message?.versionName, message?.versionCode ?: 0))
                }

                override fun onError(dev: BluetoothDevice?, error: BaseError?) {
                    LogUtils.i("信息读取失败：${error?.message}")
                }
            })
    }


    /**
     * 读取设备设置信息
     */
    fun readDeviceSettingsInfo(listener: ((DeviceInfoBean) -> Unit)? = null) {
        // The listener runs only on success, only for the selected device, and only while
        // connectDevice is non-null.
        if (!rCSPController.isDeviceConnected) return
        rCSPController.getDeviceSettingsInfo(rCSPController.usingDevice,
            Int.MAX_VALUE,
            object : OnRcspActionCallback<ADVInfoResponse?> {
                override fun onSuccess(dev: BluetoothDevice?, message: ADVInfoResponse?) {
                    LogUtils.i("设备信息读取成功：${message}")
                    // The reply is dropped unless its address matches either the bean's mac or its
                    // BluetoothDevice address.
                    if (dev?.address != connectDevice?.mac && dev?.address != connectDevice?.device?.address) {
                        return
                    }

                    // Battery, charging flags and key settings are copied into the shared bean
                    // before the listener sees it. A null key list on the device side becomes null
                    // here.
                    message?.let { v ->
                        connectDevice?.apply {
                            powerL = v.leftDeviceQuantity
                            chargeL = v.isLeftCharging
                            powerR = v.rightDeviceQuantity
                            chargeR = v.isRightCharging
                            powerBox = v.chargingBinQuantity
                            chargeBox = v.isDeviceCharging
                            keySettingsList = v.keySettingsList?.map {
                                KeySettingBean(it.keyNum, it.action, it.function)
                            }
                            listener?.invoke(this)
                        }
                    }
                }

                override fun onError(dev: BluetoothDevice?, error: BaseError?) {
                    LogUtils.e("设备信息读取失败：${error?.message}")
                }
            })
    }

    /**
     * The callback only reports success or failure. The EQ values this object sees arrive through
     * onEqChange, which posts them on eventEQUpdate.
     */
    fun readEqBean(listener: ((success: Boolean)-> Unit)?=null) {
        if (!rCSPController.isDeviceConnected) return
        rCSPController.getEqInfo(rCSPController.usingDevice, object : OnRcspActionCallback<Boolean> {
            override fun onSuccess(device: BluetoothDevice?, result: Boolean) {
                LogUtils.d("eq读取成功")
                listener?.invoke(result)
            }

            override fun onError(device: BluetoothDevice?, error: BaseError?) {
                LogUtils.e("eq读取失败 ${error?.message}")
                listener?.invoke(false)
            }
        })
    }

    /**
     * On success the listener gets the list it was given, not a list read back from the device. On
     * error it is not called.
     */
    fun writeKeySettingBean(list: List<KeySettingBean>, listener: ((List<KeySettingBean>)-> Unit)?=null) {
        if (!rCSPController.isDeviceConnected) return
        val dev = rCSPController.usingDevice
        // Each KeySettingBean becomes an ADVInfoResponse.KeySettings with the same keyNum, action
        // and function.
        rCSPController.configKeySettings(dev, list.map {
            ADVInfoResponse.KeySettings().apply {
                action = it.action
                keyNum  = it.keyNum
                function  = it.function
            }
        } , object : OnRcspActionCallback<Int>{
            override fun onSuccess(device: BluetoothDevice?, result: Int?) {
                LogUtils.i("按键修改成功：$list")
                listener?.invoke(list)
            }

            override fun onError(device: BluetoothDevice?, error: BaseError?) {
                LogUtils.e("按键修改失败：${error?.message}")
            }

        })
    }

    /**
     * Gains are narrowed with toByte, so values outside -128..127 wrap: 200 becomes -56. A null
     * value list is passed on as a null byte array.
     */
    fun writeEqBean(eqBean: EqBean, callBack: ((success: Boolean)->Unit)? = null) {
        if (!rCSPController.isDeviceConnected) return
        val dev = rCSPController.usingDevice
        rCSPController.configEqInfo(dev, EqInfo(eqBean.mode, eqBean.value?.map {  it.toByte() }?.toByteArray()), object : OnRcspActionCallback<Boolean> {
            override fun onSuccess(device: BluetoothDevice?, result: Boolean) {
                LogUtils.d("eq设置成功")
                callBack?.invoke(result)
            }

            override fun onError(device: BluetoothDevice?, error: BaseError?) {
                LogUtils.e("eq设置失败 ${error?.message}")
                callBack?.invoke(false)
            }

        })
    }

    /**
     * The value is passed to the controller unchanged. Errors call the listener with false.
     */
    fun writeVolume(value: Int, listener: ((success: Boolean)-> Unit)? = null) {
        if (!rCSPController.isDeviceConnected) return
        rCSPController.adjustVolume(rCSPController.usingDevice, value, object : OnRcspActionCallback<Boolean>{
            override fun onSuccess(device: BluetoothDevice?, result: Boolean) {
                LogUtils.e("音量调节成功")
                listener?.invoke(result)
            }

            override fun onError(device: BluetoothDevice?, error: BaseError?) {
                LogUtils.e("音量调节失败:${error?.message}")
                listener?.invoke(false)
            }

        })
    }

    /**
     * Asks for the noise-control mode, which arrives through EventCallback.onCurrentVoiceMode.
     */
    fun getCurrentVoiceMode() {
        if (!rCSPController.isDeviceConnected) return
        rCSPController.getCurrentVoiceMode(rCSPController.usingDevice, null)
    }

    /**
     * Sets the noise-control mode; the device echoes it through EventCallback.onCurrentVoiceMode.
     */
    fun setCurrentVoiceMode(mode: AncMode) {
        if (!rCSPController.isDeviceConnected) return
        rCSPController.setCurrentVoiceMode(rCSPController.usingDevice, VoiceMode(mode.value), null)
    }

    /**
     * Turns the device's ID3 pushes on or off. The callback gets false on error.
     */
    fun controlAdvBroadcast(enable: Boolean, callback: ((Boolean) -> Unit)? = null) {
        if (!rCSPController.isDeviceConnected) return
        rCSPController.controlAdvBroadcast(rCSPController.usingDevice, enable, actionCallback("ID3广播控制", callback))
    }

    /**
     * Asks for the ID3 tags, which arrive through EventCallback.onID3MusicInfo.
     */
    fun getID3MusicInfo(callback: ((Boolean) -> Unit)? = null) {
        if (!rCSPController.isDeviceConnected) return
        rCSPController.getID3MusicInfo(rCSPController.usingDevice, actionCallback("ID3读取", callback))
    }

    /**
     * The callback gets 2 when game mode is on, 1 when it is off; nothing on error.
     */
    fun getGameMode(callback: (Int) -> Unit) {
        if (!rCSPController.isDeviceConnected) return
        rCSPController.requestDeviceInfo(rCSPController.usingDevice, -1, object : OnRcspActionCallback<DeviceInfo?> {
            override fun onSuccess(dev: BluetoothDevice?, message: DeviceInfo?) {
                callback.invoke(if (message?.isGameMode == true) 2 else 1)
            }

            override fun onError(dev: BluetoothDevice?, error: BaseError?) {
                LogUtils.e("游戏模式读取失败：${error?.message}")
            }
        })
    }

    /**
     * No result is returned to the caller; the outcome is only logged through actionCallback.
     */
    fun setGameMode(enable: Boolean) {
        if (!rCSPController.isDeviceConnected) return
        rCSPController.setGameMode(rCSPController.usingDevice, enable, actionCallback("游戏模式设置", null))
    }

    /**
     * Asks a GAIA device for the user EQ gains of bands start..end; they arrive at the
     * MusicProcessingSubscriber as USER_SET_CONFIGURATION.
     */
    fun getUserEqSet(start: Int, end: Int) {
        // Unlike the RCSP helpers, this does not check any connection first. It sends the request
        // using the application context.
        GaiaClientService.getRequestManager().execute(
            ContextUtil.getAppContext(),
            GetMusicProcessingInfoRequest(MusicProcessingInfo.USER_SET_CONFIGURATION, intArrayOf(start, end))
        )
    }

    /**
     * Opens the app's own GATT link (BleManager) to a device, by its BLE MAC or else its MAC, and
     * makes it this manager's device. Returns a BundleConstant.DEVICE_CONNECT_* code.
     */
    fun connectBleManagerDevice(device: DeviceInfoBean): Int {
        // The BLE MAC is preferred. For example, a bean with a null bleMac and a valid mac uses
        // the mac. checkBluetoothAddress accepts only the colon-separated upper-case form, so
        // other text returns DEVICE_CONNECT_IS_NOT_FIND.
        val address = device.bleMac ?: device.mac
        if (address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return BundleConstant.DEVICE_CONNECT_IS_NOT_FIND
        }
        // The listener is registered before connecting, so frames sent right after the link opens
        // are already parsed.
        listenHX()
        // The device is selected even when already connected, so later HX battery replies update
        // this bean.
        connectDevice = device
        if (BleManager.getInstance().isBleConnected(address)) {
            device.isConnected = true
            return BundleConstant.DEVICE_CONNECT_IS_CONNECTED
        }
        BleManager.getInstance().connectGatt(BluetoothUtil.getRemoteDevice(address))
        return BundleConstant.DEVICE_CONNECT_IS_NORMAL
    }

    /**
     * Asks an HX device (BleManager link) for its firmware version; the answer is posted on
     * eventGetFirmwareVersion.
     */
    fun getHXFirmwareVersion() {
        // Registering is idempotent because listenHX returns early once a listener exists.
        listenHX()
        BleManager.getInstance().writeCommonData(HXBleCommand.getVersion())
    }

    /**
     * Asks an HX device for its battery; the levels go to connectDevice, which is posted on
     * eventDeviceInfoUpdate and handed to the listener.
     */
    fun getBattery(listener: ((DeviceInfoBean) -> Unit)?) {
        listenHX()
        // Each call replaces the previous listener. It stays set and also receives any later
        // battery frames.
        batteryListener = listener
        BleManager.getInstance().writeCommonData(HXBleCommand.getBattery())
    }

    /**
     * Called on every HX battery frame while connectDevice is non-null, not only after the
     * getBattery call that set it.
     */
    private var batteryListener: ((DeviceInfoBean) -> Unit)? = null
    /**
     * Non-null means the listener has been added to BleManager. It is never removed here, so it is
     * added at most once.
     */
    private var hxListener: BleManager.IBleEventListener? = null

    /**
     * Reads HX answers: [0xFE][command id][0][0][length][payload][CRC 2]. The version payload is
     * its text, the battery payload [left %][right %][case %].
     */
    private fun listenHX() {
        // Lets getHXFirmwareVersion, getBattery and connectBleManagerDevice all call this freely.
        if (hxListener != null) return
        hxListener = object : BleManager.IBleEventListener() {
            override fun onBleDataNotify(bluetoothDevice: BluetoothDevice?, bleServiceType: BleServiceType?, data: ByteArray?) {
                // Frames shorter than 7 bytes (header, length and CRC) or with another first byte
                // are ignored.
                if (data == null || data.size < 7 || data[0] != HXBleCommand.HEAD_FLAG) return
                // Takes the declared length from byte 4 but never reads into the 2-byte CRC. A
                // 10-byte frame declaring length 3 yields bytes 5..7. Declaring 9 is clipped to
                // the same end, index 8. A 7-byte frame yields an empty payload, and copyOfRange
                // cannot fail because both ends are at least 5.
                val payload = data.copyOfRange(5, minOf(data.size - 2, 5 + (data[4].toInt() and 0xFF)))
                when (data[1]) {
                    HXBleCommand.COMMAND_ID_GET_VERSION ->
                        LiveDataBus.with<String>("eventGetFirmwareVersion").setValue(String(payload).trim())

                    // Needs both earbud levels. The case level is read only when a third byte
                    // exists, otherwise powerBox keeps its old value.
                    HXBleCommand.COMMAND_ID_BATTERY -> connectDevice?.takeIf { payload.size >= 2 }?.apply {
                        powerL = payload[0].toInt()
                        powerR = payload[1].toInt()
                        if (payload.size >= 3) powerBox = payload[2].toInt()
                        LiveDataBus.with<DeviceInfoBean>("eventDeviceInfoUpdate").setValue(this)
                        batteryListener?.invoke(this)
                    }
                }
            }
        }
        BleManager.getInstance().addBleEventListener(hxListener)
    }

    /**
     * Logs each outcome with the given label and reports it to the optional callback: the
     * controller's result on success, false on error.
     */
    private fun actionCallback(what: String, callback: ((Boolean) -> Unit)?) = object : OnRcspActionCallback<Boolean> {
        override fun onSuccess(device: BluetoothDevice?, result: Boolean) {
            LogUtils.d("${what}成功")
            callback?.invoke(result)
        }

        override fun onError(device: BluetoothDevice?, error: BaseError?) {
            LogUtils.e("${what}失败 ${error?.message}")
            callback?.invoke(false)
        }
    }

    /**
     * Unlike the other senders, this does not check the connection. It always targets the
     * controller's current device.
     */
    fun sendCommand(array: ByteArray, callback: OnCommandCallback? = null) {
        rCSPController.sendRcspCommand(rCSPController.usingDevice, CommandBuilder.buildCustomCmd(array), object : RcspCommandCallback{
            override fun onCommandResponse(device: BluetoothDevice?, command: CommandBase?) {
                // A non-zero status, or a null command where status reads as null, counts as
                // failure: onFailed gets that status, then onResult(false).
                if (command?.status != 0) {
                    callback?.onFailed(command?.status)
                    callback?.onResult(false)
                    return
                }
                LogUtils.w("指令发送成功")
                callback?.onSuccess()
                callback?.onResult(true)
                (command as CustomCmd).apply {
                    param = CustomParam(byteArrayOf())
                    status = 0
                    rCSPController.sendRcspResponse(device, this)
                }
            }

            // Transport errors report the error's subCode through onFailed, then onResult(false).
            override fun onErrCode(device: BluetoothDevice?, error: BaseError?) {
                LogUtils.e("指令发送失败：${error?.message}")
                callback?.onFailed(error?.subCode)
                callback?.onResult(false)
            }

        })
    }

    /**
     * The outcome of a custom command: onSuccess / onFailed(status or error code), then
     * onResult(success) either way.
     */
    interface OnCommandCallback {
        fun onSuccess() {}
        fun onFailed(state: Int?) {}
        fun onResult(success: Boolean) {}
    }



    /**
     * Events that only log have no effect on state. The handlers that change state (EQ, voice
     * mode, settings, custom commands, adapter, connection and bond) first check that the event's
     * device is the selected one, except onAdapterStatus.
     */
    private class EventCallback : BTRcspEventCallback() {
        override fun onDeviceModeChange(device: BluetoothDevice?, devMode: Int) {
            LogUtils.w("设备模式：$devMode")
        }

        override fun onVolumeChange(dev: BluetoothDevice?, volume: VolumeInfo?) {
            LogUtils.w("设备音量：${volume?.volume}")
        }

        override fun onEqChange(dev: BluetoothDevice?, eqInfo: EqInfo?) {
            LogUtils.w("设备均衡器调节参数：mode = ${eqInfo?.mode} values = ${eqInfo?.value?.joinToString(",")}")

            // EQ pushes from any other device are logged above but not posted.
            if (dev?.address != connectDevice?.mac && dev?.address != connectDevice?.device?.address) {
                return
            }

            eqInfo?.let {
                // The bytes are widened with their sign, so a gain byte of 0xF6 is posted as -10.
                LiveDataBus.with<EqBean>("eventEQUpdate")
                    .setValue(
                        EqBean(
                            mode = it.mode,
                            value = it.value.map { v ->  v.toInt() }
                        )
                    )
            }

        }

        override fun onDevStorageInfoChange(dev: BluetoothDevice?, info: DevStorageInfo?) {
            LogUtils.w("设备存储信息：$info")
        }

        override fun onFileFormatChange(dev: BluetoothDevice?, info: String?) {
            LogUtils.w("设备支持的播放格式")
        }

        override fun onMusicNameChange(dev: BluetoothDevice?, info: MusicNameInfo?) {
            LogUtils.w("设备音乐名信息")
        }

        override fun onMusicStatusChange(dev: BluetoothDevice?, info: MusicStatusInfo?) {
            LogUtils.w("设备音乐状态信息")
        }

        override fun onPlayModeChange(dev: BluetoothDevice?, info: PlayModeInfo?) {
            LogUtils.w("设备播放模式信息")
        }

        override fun onAuxStatusChange(dev: BluetoothDevice?, isPlaying: Boolean) {
            LogUtils.w("设备外接设备播放状态")
        }

        override fun onFmChannelsChange(dev: BluetoothDevice?, info: MutableList<ChannelInfo>?) {
            LogUtils.w("设备FM频道列表信息")
        }

        override fun onFmStatusChange(dev: BluetoothDevice?, info: FmStatusInfo?) {
            LogUtils.w("设备FM状态信息")
        }

        override fun onAlarmListChange(dev: BluetoothDevice?, info: AlarmListInfo?) {
            LogUtils.w("设备闹钟列表信息")
        }

        override fun onAlarmDefaultBellListChange(dev: BluetoothDevice?, list: MutableList<DefaultAlarmBell>?) {
            LogUtils.w("设备闹钟默认铃声列表")
        }

        override fun onAlarmNotify(dev: BluetoothDevice?, info: AlarmBean?) {
            LogUtils.w("设备闹钟提醒")
        }

        override fun onAlarmStop(dev: BluetoothDevice?, info: AlarmBean?) {
            LogUtils.w("设备闹钟停止")
        }

        override fun onID3MusicInfo(dev: BluetoothDevice?, info: ID3MusicInfo?) {
            LogUtils.w("设备ID3音乐信息")
        }

        override fun onHighAndBassChange(dev: BluetoothDevice?, high: Int, bass: Int) {
            LogUtils.w("设备高低音信息")
        }

        override fun onEqPresetChange(dev: BluetoothDevice?, eqPresetInfo: EqPresetInfo?) {
            LogUtils.w("设备均衡器预设值信息")
        }

        override fun onPhoneCallStatusChange(dev: BluetoothDevice?, status: Int) {
            LogUtils.w("设备电话状态")
        }

        override fun onExpandFunction(dev: BluetoothDevice?, funcType: Int, data: ByteArray?) {
            LogUtils.w("设备拓展功能信息")
        }

        override fun onLightControlInfo(dev: BluetoothDevice?, info: LightControlInfo?) {
            LogUtils.w("设备灯光控制信息")
        }

        override fun onSoundCardEqChange(dev: BluetoothDevice?, eqInfo: EqInfo?) {
            LogUtils.w("设备声卡信息")
        }

        override fun onSoundCardStatusChange(dev: BluetoothDevice?, status1: Long, status2: ByteArray?) {
            LogUtils.w("设备声卡的状态信息")
        }

        override fun onCurrentVoiceMode(dev: BluetoothDevice?, voiceMode: VoiceMode?) {
            LogUtils.w("设备当前噪声处理模式信息：${voiceMode?.mode}")

            // The mode is stored in the shared bean before posting, so observers read it from
            // connectDevice.
            if (dev?.address != connectDevice?.mac && dev?.address != connectDevice?.device?.address) {
                return
            }

            voiceMode?.let {
                val mode = it.mode
                connectDevice?.apply {
                    this.voiceMode = mode
                }

                LiveDataBus.with<DeviceInfoBean?>("eventNoiseModeUpdate")
                    .setValue(connectDevice)
            }

        }

        override fun onVoiceModeList(dev: BluetoothDevice?, list: MutableList<VoiceMode>?) {
            LogUtils.w("设备噪声处理列表信息")
        }

        override fun onSearchDevice(dev: BluetoothDevice?, searchDevParam: SearchDevParam?) {
            LogUtils.w("设备查找设备参数:${dev} \n searchDevParam = ${searchDevParam}")
        }

        override fun onReverberation(dev: BluetoothDevice?, param: ReverberationParam?) {
            LogUtils.w("设备混响参数")
        }

        override fun onDynamicLimiter(dev: BluetoothDevice?, param: DynamicLimiterParam?) {
            LogUtils.w("设备动态限幅参数")
        }

        override fun onBatteryChange(dev: BluetoothDevice?, battery: BatteryInfo?) {
            LogUtils.w("设备电量改变:${battery?.battery}")
        }

        override fun onDeviceSettingsInfo(dev: BluetoothDevice?, settingInfo: Int, dataInfo: ADVInfoResponse?) {
            LogUtils.w("设备设置信息:${dev} \n ${dataInfo}")
            if (dev?.address != connectDevice?.mac && dev?.address != connectDevice?.device?.address) {
                return
            }

            // Copies the same fields as readDeviceSettingsInfo, but for pushes the device sends on
            // its own, and then posts the bean.
            dataInfo?.let { v ->
                connectDevice?.apply {
                    powerL = v.leftDeviceQuantity
                    chargeL = v.isLeftCharging
                    powerR = v.rightDeviceQuantity
                    chargeR = v.isRightCharging
                    powerBox = v.chargingBinQuantity
                    chargeBox = v.isDeviceCharging
                    keySettingsList = v.keySettingsList?.map {
                        KeySettingBean(it.keyNum, it.action, it.function)
                    }
                }


                LiveDataBus.with<DeviceInfoBean?>("eventDeviceInfoUpdate")
                    .setValue(connectDevice)
            }
        }

        override fun onDeviceCommand(device: BluetoothDevice?, command: CommandBase?) {
            when (command?.id) {
                // Custom-command pushes. A frame with null data is dropped before any logging.
                0xff -> {


                    (command as? CustomCmd)?.let { cmd ->
                        (cmd.param as? CustomParam)?.let { param ->
                            val data = param.data ?: return
                            LogUtils.w("自定义命令：${data.joinToString(", "){ String.format("0x%02X", it) }}")
                            // The bytes are logged for every device, but only the selected
                            // device's frames change state.
                            if (device?.address != connectDevice?.mac && device?.address != connectDevice?.device?.address) {
                                return
                            }


                            // `&&` binds tighter than `||`, so this reads as (size == 5 and first
                            // byte 1) or (size >= 4 and first byte 2). A match copies the mode
                            // fields from bytes 0, 2 and 3 and posts an update before the length
                            // check below.
                            when(data.size == 5 && data.first().toInt() == 1 || data.size >= 4 && data.first().toInt() == 2){
                                true -> {
                                    connectDevice?.apply {
                                        mode.mode = data.first().toInt()
                                        mode.playMode = data[2].toInt()
                                        mode.musicMode = data[3].toInt()
                                    }

                                    LiveDataBus.with<DeviceInfoBean?>("eventDeviceInfoUpdate")
                                        .setValue(connectDevice)
                                }
                                else -> {}
                            }
                            // Short frames stop here, so a 5-byte mode frame is posted once by the
                            // block above. A frame of 18 or more bytes that starts with 2 is
                            // posted there and again below.
                            if(data.size < 18){
                                return
                            }

                            // If byte 1 is 0, both mode and key fields are copied. For example, 18
                            // bytes starting 1, 0, 3, 2 give mode 1, playMode 3, musicMode 2, and
                            // key values from bytes 5, 6, 9, 10, 13 and 14. Otherwise byte 0
                            // chooses: 1 or 2 copies only the mode, 4 or 5 copies only the keys,
                            // and any other value copies nothing but still posts.
                            when(data[1].toInt() == 0){
                                true -> {
                                    connectDevice?.apply {
                                        mode.mode = data.first().toInt()
                                        mode.playMode = data[2].toInt()
                                        mode.musicMode = data[3].toInt()

                                        customKey.funOne = data[5].toInt()
                                        customKey.funTwo = data[6].toInt()

                                        customKey.addOne = data[9].toInt()
                                        customKey.addTwo = data[10].toInt()

                                        customKey.subOne = data[13].toInt()
                                        customKey.subTwo = data[14].toInt()
                                    }

                                }
                                false -> {

                                    when(data.first().toInt()) {
                                        1, 2 -> connectDevice?.apply {
                                            mode.mode = data.first().toInt()
                                            mode.playMode = data[2].toInt()
                                            mode.musicMode = data[3].toInt()
                                        }
                                        4, 5 -> connectDevice?.apply {
                                            customKey.funOne = data[5].toInt()
                                            customKey.funTwo = data[6].toInt()

                                            customKey.addOne = data[9].toInt()
                                            customKey.addTwo = data[10].toInt()

                                            customKey.subOne = data[13].toInt()
                                            customKey.subTwo = data[14].toInt()
                                        }
                                    }

                                }
                            }

                            // Posted for every frame of at least 18 bytes, even when nothing was
                            // copied.
                            LiveDataBus.with<DeviceInfoBean?>("eventDeviceInfoUpdate")
                                .setValue(connectDevice)

                        }
                    }
                }
                // Advertising pushes update only the battery and charging fields. Key settings are
                // left unchanged.
                0xc2 -> {
                    (command as? NotifyAdvInfoCmd)?.let { cmd ->
                        (cmd.param as? NotifyAdvInfoParam)?.let { param ->
                            // 广播
                            if (device?.address != connectDevice?.mac && device?.address != connectDevice?.device?.address) {
                                return
                            }

                            connectDevice?.apply {
                                powerL = param.leftDeviceQuantity
                                chargeL = param.isLeftCharging
                                powerR = param.rightDeviceQuantity
                                chargeR = param.isRightCharging
                                powerBox = param.chargingBinQuantity
                                chargeBox = param.isDeviceCharging

                            }

                            LiveDataBus.with<DeviceInfoBean?>("eventDeviceInfoUpdate")
                                .setValue(connectDevice)
                        }

                    }
                }
            }
        }

        override fun onAdapterStatus(bEnabled: Boolean, b_has_BLE: Boolean) {
            LogUtils.w("设备蓝牙适配器状态 bEnabled = $bEnabled , bHasBle = $b_has_BLE")

            // When the adapter turns off, any live link is dropped, which also clears
            // connectDevice, and the scan is stopped so isScanning is reset. Turning it back on
            // does nothing here.
            if (!bEnabled) {
                connectDevice?.let {
                    if (it.isConnected) {
                        disconnect()
                    }
                }
                stopScan()
            }
        }

        override fun onDiscoveryStatus(bBle: Boolean, bStart: Boolean) {
            LogUtils.w("设备发现设备状态回调")
        }

        /**
         * The status names here are used only for logging.
         */
        override fun onConnection(dev: BluetoothDevice?, status: Int) {
            LogUtils.w("连接状态:${status} " +
                    "${when (status) {
                        0 -> "断开连接"
                        1 -> "连接成功"
                        2 -> "连接失败"
                        3 -> "连接中"
                        4 -> "已连接"
                        else -> {
                            "未连接"
                        }
                    }}  " +
                    "回调device = ${dev?.address} ，操作device = ${connectDevice?.mac}")

            when (status) {
                // On connect (1) or already connected (4), the settings, device mode and EQ are
                // requested, then the custom command 0x00, 0x00 is sent. The settings read runs
                // only if dev is the controller's current device.
                1, 4 -> {


                    readDeviceSettingsInfo(dev)
                    rCSPController.getCurrentDevModeInfo(dev, null)
                    rCSPController.getEqInfo(dev, null)
                    sendCommand(byteArrayOf(0x00, 0x00))
                }
            }

            // Controller statuses are mapped to the app's codes: 0 gives 4, both 1 and 4 give 2, 2
            // gives 3, 3 gives 1, and anything else gives 0. This is posted for every device, not
            // only the selected one.
            LiveDataBus.with<DeviceConnectBean>("eventDeviceConnect")
                .setValue(
                    DeviceConnectBean(
                        mac = dev?.address,
                        status = when (status) {
                            0 -> 4
                            1 ->  2
                            2 -> 3
                            3 -> 1
                            4 ->  2
                            else -> {
                                0
                            }
                        },
                        device = dev
                    )
                )
        }

        override fun onBondStatus(device: BluetoothDevice?, status: Int) {
            LogUtils.w("配对状态:${status} " +
                    "${when (status) {
                        BluetoothDevice.BOND_NONE -> "未配对"
                        BluetoothDevice.BOND_BONDING -> "配对中"
                        BluetoothDevice.BOND_BONDED -> "配对完成"
                        else -> ""
                    }}" + "，" + "${device?.address}")


            // The elvis operator binds tighter than ==, so a null device address compares as an
            // empty string and cannot match. The device reconnects only when the selected bean
            // finishes bonding while marked not connected.
            if (connectDevice?.device?.address == device?.address ?: ""
                && connectDevice?.isConnected == false
                && status == BluetoothDevice.BOND_BONDED) {
                LogUtils.w("去连接")
                // connect drops any current link and then selects this same bean again.
                connect(connectDevice!!)
            }
        }

        override fun onError(error: BaseError?) {
            LogUtils.e("杰理出错：$error")
        }

    }
}
