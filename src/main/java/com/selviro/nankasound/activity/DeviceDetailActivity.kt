/*
 * Shows and controls one connected device. It listens on LiveDataBus for device-info updates,
 * which refresh the name, battery, mode and picture. It also listens for connection events, and
 * status 4 closes the screen. The device record is loaded from DeviceInfoDao on an IO coroutine,
 * using the MAC of BleScanManager.connectDevice, and kept in mDevice. The restore, EQ and effects
 * handlers read and write that record. Volume is kept in step between the system music stream, a
 * slider and BleScanManager.writeVolume. A broadcast receiver, registered in initCreate and
 * unregistered in onDestroy, picks up outside volume changes.
 */
package com.selviro.nankasound.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.media.AudioManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.i56s.ktlib.orders.setOnSingleClickListener
import com.i56s.ktlib.utils.LogUtils
import com.selviro.nankasound.R
import com.selviro.nankasound.base.BaseActivity
import com.selviro.nankasound.base.BaseViewModel
import com.selviro.nankasound.bean.DeviceConnectBean
import com.selviro.nankasound.bean.DeviceInfoBean
import com.selviro.nankasound.bean.EqBean
import com.selviro.nankasound.dao.DeviceInfoDao
import com.selviro.nankasound.databinding.ActivityDeviceDetailBinding
import com.selviro.nankasound.dialog.EqAttachDialog
import com.selviro.nankasound.orders.BleScanManager
import com.selviro.nankasound.utils.DialogUtils
import com.selviro.nankasound.utils.LiveDataBus
import com.selviro.nankasound.utils.MMKVTools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class DeviceDetailActivity : BaseActivity<ActivityDeviceDetailBinding, BaseViewModel>() {

    private val mDao: DeviceInfoDao by inject()
    /**
     * Database copy of the current device. It stays null until the IO query in initCreate
     * finishes, so handlers that fire earlier fall back to defaults such as eqMode 0.
     */
    private var mDevice: DeviceInfoBean? = null
    /**
     * A new dialog is created at the start of each slider drag and stays referenced afterwards;
     * the change listener writes into whichever instance is current.
     */
    private var volumePop: EqAttachDialog? = null
    override fun getViewBinding(): ActivityDeviceDetailBinding {
        return ActivityDeviceDetailBinding.inflate(layoutInflater)
    }

    override fun isOverstepStatusBar(): Boolean {
        return true
    }

    override fun getViewModel(): Class<BaseViewModel>? {
        return null
    }

    /**
     * Set only by the factory-reset confirmation. When the next status-4 connection event arrives,
     * it makes the observer reset the stored EQ values before closing.
     */
    private var isRestoreSetting = false
    override fun initCreate() {
        // These observers are bound to this activity's lifecycle, so they stop on destroy without
        // being removed by hand.
        LiveDataBus.with<DeviceConnectBean>("eventDeviceConnect").observe(this) {
            // Every status-4 event finishes the activity; the restore branch only adds a database
            // write first.
            if (it.status == 4) {
                if (isRestoreSetting) {
                    // The record is set back into BleScanManager.connectDevice and reset to EQ
                    // mode 0, with both custom curves set to MMKVTools.eqDefault, then saved.
                    lifecycleScope.launch {
                        mDevice?.let {
                            BleScanManager.connectDevice = it
                            it.eqMode = 0
                            it.eqCustom1List = MMKVTools.eqDefault
                            it.eqCustom2List = MMKVTools.eqDefault
                            mDao.updateDev(it)
                        }
                    }
                }
                finish()
            }
        }
        LiveDataBus.with<DeviceInfoBean?>("eventDeviceInfoUpdate").observe(this) {
            it?.apply {
                mBinding.apply {
                    detailName.text = name
                    // Battery shows the larger of the two side values; for example powerL 40 and
                    // powerR 75 gives "75%" and progress 75.
                    detailPowerNum.text = "${powerL.coerceAtLeast(powerR)}%"
                    detailPowerProgress.progress = powerL.coerceAtLeast(powerR)
                    // Mode 1 selects the MP3 styling and mode 2 the BLE styling. Any other value
                    // leaves both unselected and keeps the colours and labels from the previous
                    // update.
                    detailModeMp3.isSelected = mode.mode == 1
                    detailModeBle.isSelected = mode.mode == 2
                    if (detailModeMp3.isSelected) {
                        root.setBackgroundColor(Color.parseColor("#EDEDED"))
                        detailTitle.setBackImgRes(R.drawable.ic_title_view_back)
                        detailPlayModeMusic.setText(R.string.play_mode_order)
                        detailPlayModeDelayed.setText(R.string.play_mode_random)
                        // In MP3 mode the two buttons show playMode; in BLE mode they show
                        // musicMode instead.
                        detailPlayModeMusic.isSelected = mode.playMode == 0
                        detailPlayModeDelayed.isSelected = mode.playMode == 1
                    }
                    if (detailModeBle.isSelected) {
                        root.setBackgroundColor(ContextCompat.getColor(mContext, R.color.theme_color))
                        detailTitle.setBackImgRes(R.drawable.ic_title_view_back2)
                        detailPlayModeMusic.setText(R.string.dev_mode_music)
                        detailPlayModeDelayed.setText(R.string.dev_mode_duration)
                        detailPlayModeMusic.isSelected = mode.musicMode == 0
                        detailPlayModeDelayed.isSelected = mode.musicMode == 1
                    }
                    // pid 2 and pid 3 each get their own picture; every other pid falls back to
                    // the gold headset image.
                    detailDevice.setImageResource(
                        when (pid) {
                            2 -> R.mipmap.ic_pro4s_balck
                            3 -> R.mipmap.ic_n2_blue
                            else -> R.mipmap.ic_headset_gold
                        }
                    )
                }
            }
        }

        // The query runs off the main thread; if connectDevice is null, it queries with an empty
        // MAC.
        lifecycleScope.launch(Dispatchers.IO) {
            mDevice = mDao.queryByMac(BleScanManager.connectDevice?.mac ?: "")
        }

        // The slider is filled from the current volume before the receiver starts refreshing it.
        readVolume()
        registerReceiver(volumeReceiver, IntentFilter("android.media.VOLUME_CHANGED_ACTION"))
    }


    override fun initEvent() {
        mBinding.run {
            detailSetting.setOnSingleClickListener {
                DialogUtils.showConfirmDialog(
                    mContext, getString(R.string.factory_settings_tips)
                ) {
                    // The flag and a copy of connectDevice prepare the status-4 observer to write
                    // the reset values. The device reference on that copy is cleared after the
                    // command is sent.
                    isRestoreSetting = true
                    mDevice = BleScanManager.connectDevice
                    BleScanManager.sendCommand(byteArrayOf())
                    mDevice?.device = null
                }
            }
            detailKey.setOnSingleClickListener {
                start(KeySettingActivity::class)
            }
            detailEQ.setOnSingleClickListener {
                startForResult(EQActivity::class) { code, intent ->
                    if (code == RESULT_OK) {
                        // Reloads the record after the EQ screen returns RESULT_OK, so mDevice
                        // holds what is now stored for the device.
                        lifecycleScope.launch(Dispatchers.IO) {
                            mDevice = mDao.queryByMac(BleScanManager.connectDevice?.mac ?: "")
                        }
                    }
                }
            }

            detailSong.setOnSingleClickListener {
                // The page id depends on the connected pid: 3 gives "9", and any other or null pid
                // gives "8". The button text is passed as the first argument.
                start(WebActivity::class) {
                    putExtras(
                        WebActivity.startIntent(
                            detailSong.text?.toString(),
                            "http://www.vendor.example/index.php/home/web/question?id=${
                                when (BleScanManager.connectDevice?.pid) {
                                    3 -> "9"
                                    else -> "8"
                                }
                            }"
                        )
                    )
                }
            }

            detailOta.setOnSingleClickListener {
                start(OtaUpdateActivity::class)
            }

            detailEffects.setOnSingleClickListener {
                // The dialog preselects mDevice.eqMode, so list positions and the stored eqMode
                // share the same 0..7 numbering.
                DialogUtils.showSelectedDialog(
                    mContext,
                    listOf(
                        getString(R.string.eq_preset_1),
                        getString(R.string.eq_preset_2),
                        getString(R.string.eq_preset_3),
                        getString(R.string.eq_preset_4),
                        getString(R.string.eq_preset_5),
                        getString(R.string.eq_preset_6),
                        getString(R.string.eq_custom_1),
                        getString(R.string.eq_custom_2)
                    ),
                    mDevice?.eqMode ?: 0
                ) { index, _, _ ->
                    when (index) {
                        // Indexes 0 to 5 map to presets of the same number. Both custom entries
                        // send mode 6 and differ only in the curve list sent with it.
                        0 -> EqBean(0)
                        1 -> EqBean(1)
                        2 -> EqBean(2)
                        3 -> EqBean(3)
                        4 -> EqBean(4)
                        5 -> EqBean(5)
                        6 -> EqBean(6, mDevice?.eqCustom1List)
                        7 -> EqBean(6, mDevice?.eqCustom2List)
                        else -> null
                    }?.also {
                        // eqMode is saved only inside the writeEqBean callback. It stores the list
                        // index, so the second custom curve is saved as 7 even though 6 was sent.
                        BleScanManager.writeEqBean(it) {
                            lifecycleScope.launch {
                                mDevice?.also {
                                    it.eqMode = index
                                    mDao.updateDev(it)
                                }
                            }
                        }
                    }
                }
            }

            // The first lambda runs when a drag begins and the second when it ends.
            detailSoundProgress.setOnProgressSlideListener({
                volumePop = EqAttachDialog(mContext, detailSoundProgress.progress)
            }, {
                if (volumePop?.isShow == true) {
                    volumePop?.dismiss()
                }
                // On release, the slider value is applied to the system music stream with the
                // volume UI shown and also sent to the device. The volume broadcast that follows
                // calls readVolume again.
                val progress = detailSoundProgress.progress
                LogUtils.d("准备设置的音量：$progress")
                val audioManager: AudioManager? = getSystemService(AUDIO_SERVICE) as AudioManager?
                audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_SHOW_UI)
                BleScanManager.writeVolume(progress)
            })
            // Keeps the dialog's number following the finger during the drag.
            detailSoundProgress.setOnProgressChangeListener { progress, _ ->
                volumePop?.progress = progress
            }
            detailModeMp3.setOnSingleClickListener {
                BleScanManager.sendCommand(byteArrayOf()) //待定
            }
            detailModeBle.setOnSingleClickListener {
                BleScanManager.sendCommand(byteArrayOf()) //待定
            }

            // The first byte is 1 in MP3 mode and 2 otherwise, and the second is 1. The third byte
            // is 0 here and 1 for the other button, the same values the info observer checks to
            // select each button.
            detailPlayModeMusic.setOnSingleClickListener {
                BleScanManager.sendCommand(
                    byteArrayOf(
                        if (detailModeMp3.isSelected) 1 else 2,
                        1,
                        0
                    )
                )
            }
            detailPlayModeDelayed.setOnSingleClickListener {
                BleScanManager.sendCommand(
                    byteArrayOf(
                        if (detailModeMp3.isSelected) 1 else 2,
                        1,
                        1
                    )
                )
            }
        }
    }

    override fun onDestroy() {
        // Must stay paired with registerReceiver in initCreate, because unregistering a receiver
        // that was never registered throws.
        unregisterReceiver(volumeReceiver)
        super.onDestroy()
    }

    /**
     * Loads the music stream's maximum and current volume into the slider. Nothing happens when no
     * AudioManager is returned.
     */
    private fun readVolume() {
        val audioManager: AudioManager? = getSystemService(AUDIO_SERVICE) as AudioManager?
        audioManager?.let {
            mBinding.detailSoundProgress.apply {
                maxProgress = it.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                progress = it.getStreamVolume(AudioManager.STREAM_MUSIC)
                LogUtils.e("" + progress)
                LogUtils.e("设备最大音量：" + maxProgress)
            }
        }
    }

    /**
     * The action is checked again even though the registered filter already limits deliveries to
     * the volume-change action.
     */
    private val volumeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "android.media.VOLUME_CHANGED_ACTION") {
                readVolume()
            }
        }
    }


}
