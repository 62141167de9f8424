/*
 * Shows the connected device's OTA version, closes on a connect event with status 4, and answers
 * the update button with a toast instead of starting an update.
 */
package com.selviro.nankasound.activity

import com.i56s.ktlib.orders.setOnSingleClickListener
import com.i56s.ktlib.utils.ToastUtils
import com.selviro.nankasound.base.BaseActivity
import com.selviro.nankasound.base.BaseViewModel
import com.selviro.nankasound.bean.DeviceConnectBean
import com.selviro.nankasound.databinding.ActivityOtaUpdateBinding
import com.selviro.nankasound.orders.BleScanManager
import com.selviro.nankasound.utils.LiveDataBus

class OtaUpdateActivity : BaseActivity<ActivityOtaUpdateBinding, BaseViewModel>() {
    override fun getViewBinding(): ActivityOtaUpdateBinding {
        return ActivityOtaUpdateBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): Class<BaseViewModel>? {
        return null
    }

    override fun initCreate() {
        // Close the screen when the device reports status 4
        LiveDataBus.with<DeviceConnectBean>("eventDeviceConnect").observe(this) {
            if (it.status == 4) {
                finish()
            }
        }


        // The version is read asynchronously, so the label stays at its layout text until the
        // callback fires; an otaVersionName of "1.2" shows as "Sound 1.2".
        BleScanManager.readDeviceInfo{
            mBinding.otaVersion.text = "Sound ${it.otaVersionName}"
        }


    }

    override fun initEvent() {
        mBinding.otaUpdate.setOnSingleClickListener {

            // The toast says the device does not support this function.
            ToastUtils.showToast("该设备不支持此功能")
        }
    }

}
