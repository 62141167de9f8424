/*
 * Main device screen: it loads saved devices from a Koin-provided DAO into a list shown by
 * MainAdapter with an add-device footer, and keeps each entry's connected flag in step with
 * BleScanManager. At creation it asks for the headset profile proxy so it can reconnect a saved
 * device the system already holds. It also registers receivers for adapter on/off and headset
 * connection changes. LiveDataBus events for scan results, newly added devices and connection
 * status update the shared list in place. requestPermission gates scanning and the scan screen;
 * scanning runs between onResume and onPause, and onDestroy releases receivers, the proxy and the
 * connection.
 */
package com.selviro.nankasound

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ImageUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.i56s.ktlib.orders.gone
import com.i56s.ktlib.orders.setOnSingleClickListener
import com.i56s.ktlib.orders.visible
import com.i56s.ktlib.utils.LogUtils
import com.i56s.ktlib.utils.ToastUtils
import com.jieli.bluetooth.utils.BluetoothUtil
import com.selviro.nankasound.activity.DeviceDetailActivity
import com.selviro.nankasound.activity.LoginActivity
import com.selviro.nankasound.activity.MineActivity
import com.selviro.nankasound.activity.ScanDeviceActivity
import com.selviro.nankasound.activity.WebActivity
import com.selviro.nankasound.adapter.MainAdapter
import com.selviro.nankasound.base.BaseActivity
import com.selviro.nankasound.base.BaseViewModel
import com.selviro.nankasound.bean.DeviceConnectBean
import com.selviro.nankasound.bean.DeviceInfoBean
import com.selviro.nankasound.dao.DeviceInfoDao
import com.selviro.nankasound.databinding.ActivityMainBinding
import com.selviro.nankasound.databinding.ViewMainAddDeviceBinding
import com.selviro.nankasound.orders.BleScanManager
import com.selviro.nankasound.utils.DialogUtils
import com.selviro.nankasound.utils.LiveDataBus
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

/**
 * Uses the plain BaseViewModel, so all state for this screen lives in the fields below.
 */
class MainActivity : BaseActivity<ActivityMainBinding, BaseViewModel>() {

    /**
     * Backing list passed by reference to mAdapter. Every handler here mutates it in place and
     * then calls a notify method, so the adapter and this list never hold separate copies.
     */
    val mList = mutableListOf<DeviceInfoBean>()

    val mAdapter: MainAdapter by lazy {
        MainAdapter(mContext, mList)
    }

    /**
     * Inflated lazily on first use. Its click only forwards to the add-device button, so both
     * entry points share the same permission path.
     */
    private val mFootBanding: ViewMainAddDeviceBinding by lazy { ViewMainAddDeviceBinding.inflate(layoutInflater) }

    /**
     * Set in initCreate and cleared by requestPermission. While it is true, onResume skips
     * starting a scan, so the first scan waits until permissions and the adapter state have been
     * checked.
     */
    private var isCreate = false
    /**
     * Set when the user taps a disconnected entry that already has a device. The status-2 handler
     * consumes it to open the detail screen once.
     */
    private var isToDetail = false

    /**
     * Kept only so onDestroy can hand it back through closeProfileProxy.
     */
    private var mHeadsetProxy: BluetoothProfile? = null

    /**
     * Time of the last back press, used for the 800 ms double-press exit.
     */
    private var mFirstTime = 0L

    /**
     * Resolved from the activity's Koin scope on first access. SYNCHRONIZED makes a simultaneous
     * first access from the UI and a coroutine resolve it only once.
     */
    @OptIn(KoinInternalApi::class)
    val mDao: DeviceInfoDao by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get(DeviceInfoDao::class)
    }

    override fun getViewBinding(): ActivityMainBinding {
        return ActivityMainBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    @SuppressLint("MissingPermission")
    override fun initCreate() {
        mAdapter.addFootView(mFootBanding)
        mBinding.mainList.adapter = mAdapter
        //自动连接 start
        isCreate = true


        (getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter?.getProfileProxy(mContext, object : BluetoothProfile.ServiceListener {
            // Auto-reconnect runs only when scan and connect permissions are granted,
            // BleScanManager has no connected device, and mList is non-empty. Because loadData
            // fills mList in a coroutine, a proxy that connects before the query finishes finds
            // the list empty and returns without connecting.
            override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
                mHeadsetProxy = proxy
                (proxy as? BluetoothHeadset)?.let { bluetoothHeadset ->
                    if (XXPermissions.isGranted(
                            mContext,
                            Permission.BLUETOOTH_SCAN,
                            Permission.BLUETOOTH_CONNECT,
                        )
                    ) {
                        //已有连接的设备时不再自动连接
                        if (BleScanManager.getConnectDevice()?.isConnected == true) {
                            // This return leaves onServiceConnected itself, because let is inline.
                            return
                        }
                        if (mList.isEmpty()) {
                            return
                        }

                        //检查开启当前APP时已经连接上的设备
                        bluetoothHeadset.connectedDevices?.let { list ->
                            if (list.size == 0) {
                                // An empty system list ends the callback. A null list skips this
                                // check, and the forEach below then does nothing.
                                return
                            }
                        }

                        // Each system-connected headset is matched to a saved entry by MAC
                        // address. For example, with saved MACs A and B and only B reported, only
                        // B gets its device attached and connect called. Several matches are
                        // connected one after another.
                        bluetoothHeadset.connectedDevices?.forEach { device ->
                            mList.find { item ->
                                item.mac == device.address
                            }?.let { deviceInfoBean ->
                                LogUtils.d("检查自动连接" + deviceInfoBean)
                                deviceInfoBean.device = device
                                BleScanManager.connect(deviceInfoBean)
                            }
                        }
                    }
                }
            }

            // Only logs; mHeadsetProxy is not cleared here.
            override fun onServiceDisconnected(profile: Int) {
                if (profile == BluetoothProfile.HEADSET) {
                    LogUtils.d("mProfileListener", "onServiceDisconnected!")
                }
            }
        }, BluetoothProfile.HEADSET)
        //自动连接 end

        registerReceiver(
            mBluetoothStateBroadcastReceiver,
            IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        )
        // Both receivers are registered here and unregistered in onDestroy, so they live exactly
        // as long as the activity.
        registerReceiver(
            mBluetoothHeadsetStateBroadcastReceiver,
            IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        )

        // Runs after the proxy request is issued, but the two complete independently.
        loadData()
    }

    /**蓝牙状态广播*/
    private val mBluetoothStateBroadcastReceiver = object : BroadcastReceiver() {

        // Acts only on completed transitions. TURNING_ON to ON runs requestPermission and then
        // starts a scan; TURNING_OFF to OFF stops scanning and disconnects. Other pairs, such as
        // OFF to TURNING_ON, are only logged. Missing extras default to STATE_OFF.
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null || intent.action != BluetoothAdapter.ACTION_STATE_CHANGED) {
                return
            }
            // 获取蓝牙状态
            val prevState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_OFF)
            val curState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)
            LogUtils.i("蓝牙状态: " + prevState + " -> " + curState)

            if (prevState == BluetoothAdapter.STATE_TURNING_ON && curState == BluetoothAdapter.STATE_ON) {
                LogUtils.i("蓝牙被开启")
                requestPermission {
                    BleScanManager.startScan()
                }
            } else if (prevState == BluetoothAdapter.STATE_TURNING_OFF && curState == BluetoothAdapter.STATE_OFF) {
                LogUtils.i("蓝牙被关闭")
                BleScanManager.stopScan()
                BleScanManager.disconnect()
            }
        }
    }

    /**广播耳机状态广播*/
    private val mBluetoothHeadsetStateBroadcastReceiver = object : BroadcastReceiver() {

        // Only logs connect and disconnect transitions, and only when the intent carries
        // EXTRA_DEVICE. The default 0 equals STATE_DISCONNECTED, so a missing extra reads as
        // disconnected.
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null || intent.action != BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED) {
                return
            }

            intent.getParcelableExtra<BluetoothDevice?>(BluetoothDevice.EXTRA_DEVICE)?.let { device ->
                val previousState = intent.getIntExtra(BluetoothHeadset.EXTRA_PREVIOUS_STATE, 0)
                val currentState = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, 0)
                LogUtils.i("广播耳机(${device.address}) 连接状态: $previousState -> $currentState")
                if (previousState == BluetoothProfile.STATE_CONNECTING && currentState == BluetoothProfile.STATE_CONNECTED) {
                    LogUtils.i("广播耳机已连接")
                } else if ((previousState == BluetoothProfile.STATE_DISCONNECTING || previousState == BluetoothProfile.STATE_CONNECTED)
                    && currentState == BluetoothProfile.STATE_DISCONNECTED
                ) {
                    LogUtils.i("广播耳机已断开")
                }
            }
        }
    }

    override fun initEvent() {
        // Attaches a scanned device to the first saved entry with the same MAC that has no device
        // yet. Entries already holding a device are left unchanged, and the adapter is not
        // notified here.
        LiveDataBus.with<DeviceInfoBean>("eventScan")
            .observe(this) { scanDevice ->
                mList.find { item ->
                    //同地址且尚未关联设备
                    item.device == null
                            && scanDevice.mac == item.mac
                }?.apply {
                    //关联扫描到的设备
                    this.device = scanDevice.device
                }
            }

        //添加设备
        LiveDataBus.with<DeviceInfoBean>("eventDeviceAdd")
            .observe(this) { deviceInfoBean ->
                mList.find { item ->
                    //取消其他设备的已连接状态
                    item.isConnected
                }?.apply {
                    // Clears the first entry found connected before appending, keeping at most one
                    // entry flagged from earlier state.
                    this.isConnected = false
                }
                // Appended without a duplicate check, so adding a MAC already in the list produces
                // a second row.
                mList.add(deviceInfoBean)
                mAdapter.notifyDataSetChanged()
                mBinding.mainNoDevice.gone()
                mBinding.mainList.visible()

            }

        //设备连接
        LiveDataBus.with<DeviceConnectBean>("eventDeviceConnect")
            .observe(this) { deviceConnectBean ->
                mList.find { item ->
                    item.mac == deviceConnectBean.mac ?: ""
                }?.apply {
                    // Status codes: 1 connecting, 2 connected, 3 failed, 4 disconnected. A null
                    // MAC in the event matches only an entry whose MAC equals the empty string.
                    // When no entry matches, the elvis branch calls BleScanManager.disconnect.
                    when (deviceConnectBean.status) {
                        //正在连接
                        1 -> {
                            showLoading(true)
                        }

                        //连接断开
                        4 -> {
                            showLoading(false)
                            BleScanManager.setConnectDevice(null)
                            this.isConnected = false
                            this.device = null
                            // Refreshes only this row, found by its current index in mList.
                            mAdapter.notifyItemChanged(mList.indexOf(this))
                        }
                        //已连接
                        2 -> {
                            showLoading(false)
                            // An already connected entry skips the toast, the list refresh and the
                            // navigation, so repeated status-2 events stay silent.
                            if (this.isConnected) {
                                return@apply
                            }
                            // Clears any other connected entry before flagging this one, so at
                            // most one row shows as connected.
                            mList.find { element ->
                                element.isConnected
                            }?.apply {
                                this.isConnected = false
                            }
                            this.isConnected = true
                            BleScanManager.setConnectDevice(this)
                            // A device already attached by a scan or auto-connect is kept; the
                            // event's device fills it only when missing.
                            if (device == null) {
                                device = deviceConnectBean.device
                            }
                            mAdapter.notifyDataSetChanged()
                            ToastUtils.showToast(R.string.device_connected)
                            // Example: tapping a disconnected entry sets the flag and connects; a
                            // later status 2 resets the flag, waits 200 ms, then opens
                            // DeviceDetailActivity. Later reconnects therefore do not navigate
                            // again.
                            if (isToDetail) {
                                isToDetail = false
                                runBlocking {
                                    delay(200)
                                    start(DeviceDetailActivity::class)
                                }
                            }
                        }

                        //无法连接
                        3 -> {
                            showLoading(false)
                            ToastUtils.showToast(R.string.connect_failed)
                        }
                    }
                } ?: BleScanManager.disconnect()
            }

        // mFirstTime starts at 0, so the first press always shows the hint. Example: a press at
        // t=1000 shows the hint, a press at t=1500 (gap 500, not over 800) finishes, and a press
        // at t=2000 instead (gap 1000) shows the hint again and resets the time.
        onBackPressedDispatcher.addCallback {
            val curTime: Long = System.currentTimeMillis()
            if (curTime - mFirstTime > 800) {
                ToastUtils.showToast(R.string.home_exit_hint)
                mFirstTime = curTime
            } else {
                finish()
            }
        }

        mFootBanding.root.setOnSingleClickListener {
            mBinding.mainAddDevice.root.callOnClick()
        }

        mBinding.mainAddDevice.root.setOnSingleClickListener {
            requestPermission {
                start(ScanDeviceActivity::class)
            }
        }

        // A connected entry opens the detail screen directly. A disconnected entry connects only
        // if it already has a device from a scan or auto-connect; otherwise it shows a not-found
        // toast.
        mAdapter.setOnItemClickListener { _, item ->
            when (item.isConnected) {
                true -> {
                    start(DeviceDetailActivity::class)
                }

                false -> {
                    item.device?.let {
                        isToDetail = true
                        BleScanManager.connect(item)
                    } ?: ToastUtils.showToast(R.string.no_devices_found)
                }
            }
        }

        // On confirm the entry is removed from the list, the connection is dropped if its MAC
        // matches the connected device, and the row is deleted from the DAO in a coroutine. The
        // empty view is then toggled. Returning true consumes the long press.
        mAdapter.setOnItemLongClickListener { _, item ->
            DialogUtils.showConfirmDialog(
                mContext,
                getString(R.string.unbind_device_tip_title, item.name),
                getString(R.string.delete_device),
                getString(R.string.common_web_call_phone_reject),
                getString(R.string.confirm),
            ) {
                mList.remove(item)
                mAdapter.notifyDataSetChanged()
                if (BleScanManager.getConnectDevice()?.mac == item.mac) {
                    BleScanManager.disconnect()
                }
                lifecycleScope.launch {
                    mDao.deleteDev(item)
                }

                if (mList.isEmpty()) {
                    mBinding.mainNoDevice.visible()
                    mBinding.mainList.gone()
                } else {
                    mBinding.mainNoDevice.gone()
                    mBinding.mainList.visible()
                }
            }
            true
        }

        // Opens WebActivity with the security-check title and a fixed query page address passed
        // through its startIntent extras.
        mBinding.mainSecuritySearch.setOnSingleClickListener {
            start(WebActivity::class) {
                putExtras(
                    WebActivity.startIntent(
                        getString(R.string.mine_security),
                        "https://ck.fw-12365.com/userQuery/QUERY_ID_PLACEHOLDER/",
                    )
                )
            }
        }

        // A long press requests storage write permission, then saves the bundled QR image into the
        // album as PNG. If a URI comes back, a dialog offers to launch another app by package
        // name; otherwise an error toast shows. If permission is denied, nothing happens.
        mBinding.imageView1.setOnLongClickListener {
            XXPermissions.with(mContext)
                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                .request { _, allGranted ->
                    if (allGranted) {
                        lifecycleScope.launch {
                            val bitmap = ImageUtils.getBitmap(R.mipmap.ic_main_qr_code)
                            val uri = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG)
                            if (uri != null) {
                                DialogUtils.showConfirmDialog(
                                    mContext,
                                    getString(R.string.official_account_content),
                                    getString(R.string.official_account_title),
                                ) {
                                    AppUtils.launchApp("com.tencent.mm")
                                }
                            } else {
                                ToastUtils.showToast(R.string.img_save_error)
                            }
                        }
                    }
                }
            true
        }

        mBinding.mainMine.setOnSingleClickListener {
            start(MineActivity::class)
        }

        // Opens the store page through an ACTION_VIEW intent for whichever app handles the link.
        mBinding.mainStore.setOnSingleClickListener {
            val intent = Intent("android.intent.action.VIEW")
            intent.data =
                Uri.parse("https://m.tb.cn/h.STORE_LINK_PLACEHOLDER")
            startActivity(intent)
        }
    }

    /**
     * Resumes after the first permission check restart scanning; the first resume after creation
     * does not.
     */
    override fun onResume() {
        super.onResume()
        if (!isCreate) {
            BleScanManager.startScan()
        }
    }

    /**
     * Scanning stops whenever this screen leaves the foreground, including while
     * ScanDeviceActivity or the detail screen is shown.
     */
    override fun onPause() {
        super.onPause()
        BleScanManager.stopScan()
    }

    /**请求权限*/
    private fun requestPermission(callback: () -> Unit) {
        // Cleared on every call, so later onResume calls start scanning even if the user declines
        // below.
        isCreate = false
        if (XXPermissions.isGranted(
                this,
                Permission.BLUETOOTH_SCAN,
                Permission.BLUETOOTH_CONNECT,
                Permission.BLUETOOTH_ADVERTISE,
                Permission.ACCESS_FINE_LOCATION,
            )
        ) {
            // If Bluetooth is on, the callback runs at once. Otherwise enableBluetooth is tried,
            // and a true result only shows a toast. The callback is not replayed then; the state
            // receiver's startScan follows once the adapter reaches ON.
            when {
                //蓝牙打开
                BluetoothUtil.isBluetoothEnable() -> {
                    callback.invoke()
                }
                //蓝牙未开启，请求开启
                BluetoothUtil.enableBluetooth() -> {
                    ToastUtils.showToast(R.string.ble_id_open)
                }
            }
        } else {
            // Without all four permissions, an explanation dialog comes first and then the
            // request. onGranted continues only when every permission was granted, and a partial
            // grant returns without acting.
            DialogUtils.showConfirmDialog(
                this,
                getString(R.string.scanning_permission_prompt),
                getString(R.string.permissions_request)
            ) {
                //申请蓝牙和定位权限
                XXPermissions.with(mContext)
                    .permission(Permission.BLUETOOTH_SCAN)
                    .permission(Permission.BLUETOOTH_CONNECT)
                    .permission(Permission.BLUETOOTH_ADVERTISE)
                    .permission(Permission.ACCESS_FINE_LOCATION)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                            if (!allGranted) {
                                return
                            }
                            when {
                                BluetoothUtil.isBluetoothEnable() -> {
                                    callback.invoke()
                                }

                                BluetoothUtil.enableBluetooth() -> {
                                    ToastUtils.showToast(R.string.ble_id_open)
                                }
                            }
                        }
                    })
            }
        }
    }

    /**
     * Replaces the list with the DAO rows on lifecycleScope, then copies BleScanManager's
     * connected flag onto the entry with the same MAC. This way returning to this screen shows the
     * live connection state.
     */
    private fun loadData() {
        lifecycleScope.launch {
            mList.clear()
            mList.addAll(mDao.queryAll())
            mList.find { element ->
                //获取已连接设备
                element.mac == BleScanManager.getConnectDevice()?.mac
            }?.apply {
                this.isConnected = BleScanManager.getConnectDevice()?.isConnected ?: false
            }
            mAdapter.notifyDataSetChanged()
            if (mList.isEmpty()) {
                mBinding.mainNoDevice.visible()
                mBinding.mainList.gone()
            } else {
                mBinding.mainNoDevice.gone()
                mBinding.mainList.visible()
            }
        }
    }

    /**
     * A false state sends the user to LoginActivity; this screen is not finished here.
     */
    override fun accountState(isState: Boolean) {
        if (!isState) {
            start(LoginActivity::class)
        }
    }

    /**
     * Receivers and the headset proxy are released and the device disconnected before
     * super.onDestroy, so no callback reaches a destroyed activity through them.
     */
    override fun onDestroy() {
        unregisterReceiver(mBluetoothStateBroadcastReceiver)
        unregisterReceiver(mBluetoothHeadsetStateBroadcastReceiver)
        mHeadsetProxy?.let { proxy ->
            (getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter?.closeProfileProxy(BluetoothProfile.HEADSET, proxy)
        }
        mHeadsetProxy = null
        BleScanManager.disconnect()
        super.onDestroy()
    }

}
