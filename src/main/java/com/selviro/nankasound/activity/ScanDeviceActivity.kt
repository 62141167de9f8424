/*
 * Scans for nearby BLE devices, lists only those not already stored, and on a successful
 * connection saves the device and hands it back through the bus before closing. Startup loads
 * stored MACs into set, then starts the scan; "eventScan" events append unseen devices; tapping an
 * item connects; "eventDeviceConnect" statuses drive the loading state, the database insert, the
 * "eventDeviceAdd" post and finish. set is shared by the scan and connect handlers, so a MAC is
 * listed at most once. Scanning pauses and resumes with the page.
 */
package com.selviro.nankasound.activity

import androidx.lifecycle.lifecycleScope
import com.i56s.ktlib.utils.LogUtils
import com.i56s.ktlib.utils.ToastUtils
import com.selviro.nankasound.R
import com.selviro.nankasound.adapter.ScanDeviceAdapter
import com.selviro.nankasound.base.BaseActivity
import com.selviro.nankasound.base.BaseViewModel
import com.selviro.nankasound.bean.DeviceConnectBean
import com.selviro.nankasound.bean.DeviceInfoBean
import com.selviro.nankasound.dao.DeviceInfoDao
import com.selviro.nankasound.databinding.ActivityScanDeviceBinding
import com.selviro.nankasound.orders.BleScanManager
import com.selviro.nankasound.utils.LiveDataBus
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class ScanDeviceActivity : BaseActivity<ActivityScanDeviceBinding, BaseViewModel>() {
    val mList = mutableListOf<DeviceInfoBean>() //扫描到的列表

    private val mAdapter by lazy { ScanDeviceAdapter(mContext, mList) }

    /**
     * MACs already stored or already listed; add() returning false is how duplicates are rejected.
     */
    private val set = mutableSetOf<String?>()

    private val mDao: DeviceInfoDao by inject()

    private var scanPaused = false

    override fun initCreate() {
        mBinding.scanList.adapter = mAdapter

        lifecycleScope.launch {
            // Stored MACs are loaded before startScan is called, so stored devices are already in
            // set when the scan starts.
            set.addAll(mDao.queryAll().map { it.mac }.toSet())
            BleScanManager.startScan()
        }
    }

    override fun initEvent() {

        LiveDataBus.with<DeviceInfoBean>("eventScan").observe(this) {
            // A MAC seen a second time, or one loaded from the database, makes add() return false
            // and is skipped.
            if (set.add(it.mac)) {  //绑定过的，或者重复的不添加到列表中
                mList.add(it)
                mAdapter.notifyItemInserted(mList.size - 1)
            }
        }

        mAdapter.setOnItemClickListener { position, it ->
            lifecycleScope.launch {
                //连接
                BleScanManager.connect(it)
            }
        }

        // 状态：1 连接中，2 已连接，3 连接失败
        LiveDataBus.with<DeviceConnectBean>("eventDeviceConnect").observe(this) {
            // Events are matched to listed devices by MAC; a device not in mList is ignored,
            // except that a status of 2 triggers a disconnect.
            val bean = mList.firstOrNull { value -> value.mac == (it.mac ?: "") }
            if (bean == null){
                if (it.status == 2) BleScanManager.disconnect()
                return@observe
            }
            LogUtils.w("设备打印：${bean.mac}")
            when (it.status) {
                1 -> {
                    showLoading(true)
                }
                2 -> {

                    //连接成功的设备
                    LogUtils.w("连接成功的设备：${bean.mac}")
                    showLoading(false)
                    BleScanManager.setConnectDevice(bean)
                    bean.isConnected = true // 连接状态
                    // Marks the MAC as known so a later scan result for it is not listed again.
                    set.add(bean.mac)
                    //存到数据库
                    lifecycleScope.launch {
                        val list = mDao.queryAll()
                        // The new id is one past the highest stored id, so stored ids 0 and 3 give
                        // 4; an empty table gives 0.
                        bean.id = if (list.isEmpty()) 0 else list.maxOf { it.id } + 1
                        mDao.insertDev(bean)
                        // The device leaves the scan list once stored.
                        mList.remove(bean)
                        mAdapter.notifyDataSetChanged()

                        //回到设备管理界面
                        LiveDataBus.with<DeviceInfoBean>("eventDeviceAdd").postValue(bean)
                        finish()
                    }

                }

                3 -> {
                    LogUtils.w("连接失败的设备：${bean.mac}")
                    showLoading(false)
                    ToastUtils.showToast(R.string.connect_failed)
                }
            }
        }
    }

    override fun onPause() {
        // Scanning stops whenever the page leaves the foreground, and restarts on resume.
        BleScanManager.stopScan()
        scanPaused = true
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The flag is only set in onPause, so the first onResume after creation does not start a
        // second scan alongside the one from initCreate.
        if (scanPaused) {
            scanPaused = false
            lifecycleScope.launch {
                BleScanManager.startScan()
            }
        }
    }

    override fun getViewModel(): Class<BaseViewModel>? = null
    override fun getViewBinding(): ActivityScanDeviceBinding =
        ActivityScanDeviceBinding.inflate(layoutInflater)

}
