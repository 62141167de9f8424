/*
 * Equalizer screen that shows, edits and selects two custom presets for the connected device,
 * saves them into its stored record and sends them over BLE. On creation it loads the record for
 * the connected device's MAC, then asks the device for its current EQ. The reply arrives on the
 * eventEQUpdate bus and fills the slider bar according to the stored mode. Slider releases, preset
 * buttons and reset all end in writeToDevice, which saves mDevice and sets the activity result.
 */
package com.selviro.nankasound.activity

import androidx.lifecycle.lifecycleScope
import com.i56s.ktlib.orders.setOnSingleClickListener
import com.i56s.ktlib.utils.LogUtils
import com.selviro.nankasound.base.BaseActivity
import com.selviro.nankasound.base.BaseViewModel
import com.selviro.nankasound.bean.DeviceConnectBean
import com.selviro.nankasound.bean.DeviceInfoBean
import com.selviro.nankasound.bean.EqBean
import com.selviro.nankasound.dao.DeviceInfoDao
import com.selviro.nankasound.databinding.ActivityEqBinding
import com.selviro.nankasound.orders.BleScanManager
import com.selviro.nankasound.utils.LiveDataBus
import com.selviro.nankasound.utils.MMKVTools
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class EQActivity : BaseActivity<ActivityEqBinding, BaseViewModel>() {
    /**
     * DAO injected by Koin, used to load and save the device record.
     */
    private val mDao: DeviceInfoDao by inject()
    /**
     * Stored record of the connected device, null until queryByMac returns; every use goes through
     * ?., so edits made before then are dropped.
     */
    var mDevice: DeviceInfoBean? = null
    override fun getViewBinding() = ActivityEqBinding.inflate(layoutInflater)
    override fun getViewModel(): Class<BaseViewModel>? = null
    override fun initCreate() {
        // A connect event with status 4 closes the screen.
        LiveDataBus.with<DeviceConnectBean>("eventDeviceConnect").observe(this) { it: DeviceConnectBean ->
            if (it.status == 4) {
                finish()
            }
        }

        // EQ mode 6 is custom preset 1, mode 7 is custom preset 2
        LiveDataBus.with<EqBean?>("eventEQUpdate").observe(this) { res: EqBean? ->
            when (mDevice?.eqMode) {
                6 -> {
                    mDevice?.eqMode = 6
                    mDevice?.eqCustom1List = res?.value
                    mBinding.eqBar.values = res?.value
                    mBinding.eqCustom1.isSelected = true
                    mBinding.eqCustom2.isSelected = false
                }

                7 -> {
                    mDevice?.eqMode = 7
                    mDevice?.eqCustom2List = res?.value
                    mBinding.eqBar.values = res?.value
                    mBinding.eqCustom1.isSelected = false
                    mBinding.eqCustom2.isSelected = true
                }

                else -> {
                    mDevice?.eqMode = res?.mode ?: 0
                    mBinding.eqCustom1.isSelected = false
                    mBinding.eqCustom2.isSelected = false
                }
            }
        }

        lifecycleScope.launch {
            // An empty MAC is queried when no device is connected.
            mDevice = mDao.queryByMac(BleScanManager.connectDevice?.mac ?: "")
            // Requested only after the query, so the eventEQUpdate handler can branch on the
            // loaded eqMode.
            BleScanManager.readEqBean()
        }

    }

    override fun initEvent() {
        // Runs when the slider is released. A null connectDevice passes the check, because null ==
        // false is false.
        mBinding.eqBar.setOnSlideStopListener {
            LogUtils.e("获取到的数值:" + mBinding.eqBar.values?.joinToString(","))
            if (BleScanManager.connectDevice?.isConnected == false) return@setOnSlideStopListener

            // Values go to the selected preset. With neither selected they go to preset 1, which
            // is then selected inside the coroutine. writeToDevice then saves mDevice a second
            // time.
            mBinding.eqBar.values?.let { value ->

                when {
                    mBinding.eqCustom1.isSelected -> {
                        lifecycleScope.launch {
                            mDevice?.eqMode = 6
                            mDevice?.eqCustom1List = value
                            mDao.updateDev(mDevice ?: return@launch)
                        }
                    }

                    mBinding.eqCustom2.isSelected -> {
                        lifecycleScope.launch {
                            mDevice?.eqMode = 7
                            mDevice?.eqCustom2List = value
                            mDao.updateDev(mDevice ?: return@launch)
                        }
                    }

                    else -> {
                        lifecycleScope.launch {
                            mDevice?.eqMode = 6
                            mDevice?.eqCustom1List = value
                            mDevice?.let { mDao.updateDev(it) }
                            mBinding.eqCustom1.isSelected = true
                            mBinding.eqCustom2.isSelected = false
                        }
                    }
                }
                writeToDevice(value)
            }
        }

        // Shows preset 1 and sends it. MMKVTools.eqDefault is sent instead when the bar reports no
        // values.
        mBinding.eqCustom1.setOnSingleClickListener {
            mBinding.eqBar.values = mDevice?.eqCustom1List
            LogUtils.e("自定义1数据：" + mDevice?.eqCustom1List)
            mDevice?.eqMode = 6
            writeToDevice(mBinding.eqBar.values ?: MMKVTools.eqDefault)
        }

        // Same as preset 1, for preset 2 and mode 7.
        mBinding.eqCustom2.setOnSingleClickListener {
            mBinding.eqBar.values = mDevice?.eqCustom2List
            LogUtils.e("自定义2数据：" + mDevice?.eqCustom2List)
            mDevice?.eqMode = 7
            writeToDevice(mBinding.eqBar.values ?: MMKVTools.eqDefault)
        }

        // Resets only the bar and the sent values to the defaults. The stored preset lists stay
        // unchanged. Mode 7 is kept, and any other mode becomes 6.
        mBinding.eqResetting.setOnSingleClickListener {
            mBinding.eqBar.values = MMKVTools.eqDefault
            mDevice?.eqMode = when (mDevice?.eqMode) {
                6 -> 6
                7 -> 7
                else -> 6
            }
            writeToDevice(MMKVTools.eqDefault)
        }

    }

    /**
     * Saves mDevice in a coroutine without waiting for it, sets RESULT_OK for the caller, then
     * writes the values to the device with an empty callback.
     */
    private fun writeToDevice(value: List<Int>) {
        LogUtils.e("写入的数据：" + value.joinToString(","))

        lifecycleScope.launch {
            mDevice?.let { mDao.updateDev(it) }
        }
        setResult(RESULT_OK)
        BleScanManager.writeEqBean(
            EqBean(6, value),
            callBack = {

            })
    }


}
