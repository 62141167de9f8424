/*
 * Shows and controls one connected audio device. On creation it looks up the stored device record
 * by the connected MAC and observes LiveDataBus events for connection, device info, game mode and
 * noise mode. It also reads the system music volume and sends GAIA music-processing queries and
 * BleScanManager calls. The click handlers in initEvent branch on the device pid to pick a
 * transport: BleScanManager commands, DeviceCommManager requests, or GAIA requests sent through
 * executeRequest. Two nested subscribers, registered in the init block, receive GAIA publications
 * and pass them on to LiveDataBus, where the observers in initCreate render them. mDevice is
 * shared state: IO coroutines and the reset handler reassign it, and the handlers read it.
 */
package com.selviro.nankasound.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.bluetrum.devicemanager.DeviceCommManager
import com.bluetrum.devicemanager.cmd.Request
import com.bluetrum.devicemanager.cmd.request.EqRequest
import com.bluetrum.devicemanager.cmd.request.FactoryResetRequest
import com.i56s.ktlib.orders.gone
import com.i56s.ktlib.orders.setOnSingleClickListener
import com.i56s.ktlib.orders.visible
import com.i56s.ktlib.utils.LogUtils
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.qualcomm.qti.gaiaclient.core.data.MusicProcessingInfo
import com.qualcomm.qti.gaiaclient.core.data.Reason
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.CommandResult
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.EQState
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.GameState
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.PreSet
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.PreSetType
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager
import com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers.GameSubscriber
import com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers.MusicProcessingSubscriber
import com.qualcomm.qti.gaiaclient.core.requests.RequestManager
import com.qualcomm.qti.gaiaclient.core.requests.qtil.GetGameInfoRequest
import com.qualcomm.qti.gaiaclient.core.requests.qtil.GetMusicProcessingInfoRequest
import com.qualcomm.qti.gaiaclient.core.requests.qtil.ResetDeviceRequest
import com.qualcomm.qti.gaiaclient.core.requests.qtil.SetSelectedSetRequest
import com.qualcomm.qti.gaiaclient.core.requests.qtil.SetUserBandGainRequest
import com.selviro.ai.FeatureAi
import com.selviro.ai.data.response.UserInfo
import com.selviro.ai.manager.LoginManager
import com.selviro.ai.manager.SettingsManager
import com.selviro.lib.util.ContextUtil
import com.selviro.lib.util.LogUtil
import com.selviro.lib.util.SpUtil
import com.selviro.nankasound.R
import com.selviro.nankasound.base.BaseActivity
import com.selviro.nankasound.base.BaseViewModel
import com.selviro.nankasound.bean.DeviceConnectBean
import com.selviro.nankasound.bean.DeviceInfoBean
import com.selviro.nankasound.bean.EqBean
import com.selviro.nankasound.bean.EqOeBean
import com.selviro.nankasound.constant.protocol.AncMode
import com.selviro.nankasound.dao.DeviceInfoDao
import com.selviro.nankasound.databinding.ActivityShowDeviceDetailBinding
import com.selviro.nankasound.dialog.EqAttachDialog
import com.selviro.nankasound.orders.BleScanManager
import com.selviro.nankasound.ui.SmartScreenDeviceNewActivity
import com.selviro.nankasound.utils.DialogUtils
import com.selviro.nankasound.utils.LiveDataBus
import com.selviro.nankasound.utils.MMKVTools
import com.selviro.nankasound.utils.MultiLanguageUtils
import com.selviro.nankasound.utils.MyUtils
import com.selviro.nankasound.viewmodel.ShowDeviceDetatilViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * The BaseViewModel type argument is paired with a null getViewModel; the screen's own
 * ShowDeviceDetatilViewModel is obtained by hand in initCreate.
 */
class ShowDeviceDetailActivity : BaseActivity<ActivityShowDeviceDetailBinding, BaseViewModel>() {

    /**
     * A new popup is created each time the volume slider starts a drag. It stays null until the
     * first drag, so every use goes through a null-safe call.
     */
    private var volumePop: EqAttachDialog? = null
    /**
     * Filled by a DAO lookup on an IO coroutine in initCreate, so it can still be null when the
     * first events and clicks arrive. A null pid fails every pid comparison, and each `when` on
     * the pid then falls to its else branch.
     */
    var mDevice: DeviceInfoBean? = null
    val mDao: DeviceInfoDao by inject()
    /**
     * Stores the slider value taken when mute is tapped, and detailVolumeUp restores it. It stays
     * 0 until mute has been used, and a value of 0 makes volume-up do nothing.
     */
    private var cacheVolume: Int = 0//缓存音量大小
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds the
     * activity. It is used for the 600 ms delays in the reset and EQ handlers.
     */
    val mHandler: Handler = Handler()
    private val REQUEST_NOTIFICATION_ACCESS = 1001
    /**
     * Created in initCreate; only its watchMusicLengthLiveData is observed, and the value is only
     * logged.
     */
    private var viewModel: ShowDeviceDetatilViewModel? = null
    
    //是否恢复默认
    var isRestoreSetting:Boolean = false

    // Limiter settings sent with an EQ preset (cmdECEq): the limit value and whether it is on
    var passLimitValueLimit: Int = 0
    var openLimit: Boolean = false

    override fun getViewBinding(): ActivityShowDeviceDetailBinding =
        ActivityShowDeviceDetailBinding.inflate(layoutInflater)

    override fun getViewModel(): Class<BaseViewModel>? = null


    /**
     * Works together with setupStatusBar, which makes the system bars transparent and lays the
     * content out behind them.
     */
    override fun isOverstepStatusBar(): Boolean = true

    /**
     * On API 30 and later, setDecorFitsSystemWindows(false) draws the content edge to edge under
     * transparent status and navigation bars. Older versions use layout flags and make only the
     * status bar transparent.
     */
    override fun setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        } else {
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    /**
     * The LiveDataBus observers are registered before the BLE and GAIA queries below are sent. The
     * volume receiver registered here is unregistered in onDestroy.
     */
    override fun initCreate() {
        viewModel = ViewModelProvider(this).get(ShowDeviceDetatilViewModel::class.java)
        viewModel?.watchMusicLengthLiveData?.observe(this){
            i -> if (null != i)LogUtil.info("ShowDeviceDetailActivity", i.toString())
        }

        // Only events whose MAC matches mDevice are handled, and only status 4 acts: it finishes
        // the screen. If a factory reset was requested, it first launches EqDefaultsInitializer on
        // lifecycleScope, before finish() is called.
        LiveDataBus.with<DeviceConnectBean>("eventDeviceConnect").observe(this) { event ->
            LogUtil.info("ShowDeviceDetailActivity", event.status.toString())
            if (event.mac == mDevice?.mac) {
                if (event.status == 4) {
                    if (isRestoreSetting){
                        lifecycleScope.launch {
                            LogUtils.d("连接成功后恢复默认值")
                            // The initializer is constructed and then called through Kotlin's
                            // invoke operator, inside the launched coroutine.
                            EqDefaultsInitializer(this@ShowDeviceDetailActivity)()
                        }
                    }


                    finish()
                }
            }

        }

        // Lays out the battery and mode controls by pid, then fills in the name, battery and
        // product image from the event. The layout checks read mDevice's pid, while the image
        // below uses the pid carried by the event.
        LiveDataBus.with<DeviceInfoBean>("eventDeviceInfoUpdate").observe(
            this@ShowDeviceDetailActivity
        ) { info ->
            info?.let {
                // pid 11 shows a single battery, keeping the right-side battery views hidden. Any
                // other pid, including a still-null mDevice, takes the else branch, which shows
                // the right battery and hides detailMode.
                if (mDevice?.pid == 11) {
                    mBinding.llRightPower.gone()
                    mBinding.detailRightPowerNum.gone()
                    mBinding.llBottom.visible()
                    mBinding.detailPlayModeMusic.getShapeDrawableBuilder()
                        .setSolidSelectedColor(getColor(R.color.mode_music_color)).intoBackground()
                    mBinding.detailPlayModeDelayed.getShapeDrawableBuilder()
                        .setSolidSelectedColor(getColor(R.color.mode_music_color)).intoBackground()
                    mBinding.detailPlayModeMusic.getShapeDrawableBuilder()
                        .setSolidColor(getColor(R.color.theme_color)).intoBackground()
                    mBinding.detailPlayModeDelayed.getShapeDrawableBuilder()
                        .setSolidColor(getColor(R.color.theme_color)).intoBackground()
                    // This runs on every info update for pid 11, but setDefaultVolume acts only
                    // when the post-reset flag for this MAC is 1.
                    setDefaultVolume()
                }
                else {
                    mBinding.llRightPower.visible()
                    mBinding.detailRightPowerNum.visible()
                    mBinding.detailMode.gone()
                    mBinding.llBottom.visible()
                    if (mDevice?.pid == 5) {
                        mBinding.detailPlayModeMusic.getShapeDrawableBuilder()
                            .setSolidSelectedColor(getColor(R.color.mode_music_color))
                            .intoBackground()
                        mBinding.detailPlayModeDelayed.getShapeDrawableBuilder()
                            .setSolidSelectedColor(getColor(R.color.mode_music_color))
                            .intoBackground()
                        mBinding.detailPlayModeMusic.getShapeDrawableBuilder()
                            .setSolidColor(getColor(R.color.theme_color)).intoBackground()
                        mBinding.detailPlayModeDelayed.getShapeDrawableBuilder()
                            .setSolidColor(getColor(R.color.theme_color)).intoBackground()
                    } else {
                        mBinding.detailPlayModeMusic.getShapeDrawableBuilder()
                            .setSolidSelectedColor(getColor(R.color.mode_music_color))
                            .intoBackground()
                        mBinding.detailPlayModeDelayed.getShapeDrawableBuilder()
                            .setSolidSelectedColor(getColor(R.color.mode_music_color))
                            .intoBackground()
                        mBinding.detailPlayModeMusic.getShapeDrawableBuilder()
                            .setSolidColor(getColor(R.color.theme_color)).intoBackground()
                        mBinding.detailPlayModeDelayed.getShapeDrawableBuilder()
                            .setSolidColor(getColor(R.color.theme_color)).intoBackground()
                    }
                    mBinding.detailEQ.getShapeDrawableBuilder()
                        .setSolidColor(getColor(R.color.theme_color)).intoBackground()
                    mBinding.detailEffects.getShapeDrawableBuilder()
                        .setSolidColor(getColor(R.color.theme_color)).intoBackground()
                    mBinding.detailPlayMode.getShapeDrawableBuilder()
                        .setSolidColor(getColor(R.color.theme_color)).intoBackground()
                }

                mBinding.detailName.text = it.name

                // Battery is clamped to 0..100. pids 1 and 5 show the bare number, others add a
                // percent sign. For example, powerL 120 shows "100" for pid 5 and "100%" for pid
                // 4; powerL -5 shows 0 on both.
                val electricity = if (mDevice?.pid == 1 || mDevice?.pid == 5) {
                    "${it.powerL.coerceIn(0, 100)}"
                } else {
                    "${it.powerL.coerceIn(0, 100)}%"
                }

                mBinding.detailLeftPowerNum.text = electricity
                mBinding.detailLeftPowerProgress.progress = it.powerL.coerceIn(0, 100)

                // Right-side battery values are written only for pid 5; for other pids the right
                // views keep whatever they already held.
                if (mDevice?.pid == 5) {
                    mBinding.detailRightPowerProgress.progress = it.powerR.coerceIn(0, 100)
                    mBinding.detailRightPowerNum.text = "${it.powerR.coerceIn(0, 100)}"
                }


                // The image is chosen by the event's pid. Any pid not listed, such as 8 or 12,
                // gets the same image as pid 1.
                mBinding.detailDevice.setImageResource(
                    when (it.pid) {
                        1 -> R.drawable.ic_headset_gold_scan
                        2 -> R.mipmap.ic_pro4s_balck
                        3 -> R.mipmap.ic_n2_blue
                        4 -> R.drawable.ic_headset_oe_mix2_scan
                        5 -> R.drawable.ic_headset_ease
                        6 -> R.drawable.ic_headset_oe_gt2
                        7 -> R.drawable.ic_headset_kf90
                        9 -> R.drawable.ic_headset_super2
                        10 -> R.drawable.ic_headset_wing
                        11 -> R.drawable.ic_headset_show
                        14 -> R.drawable.iv_product_clipx
                        17 -> R.drawable.ic_headset_thor
                        18 -> R.drawable.ic_headset_lite_pro_3

                        else -> R.drawable.ic_headset_gold_scan
                    }
                )

            }
        }
        // Posted by gameSubscriber.onGameChange. musicMode 0 selects the MP3 button and 1 selects
        // the Ble button; each change then refreshes both icons.
        LiveDataBus.with<DeviceInfoBean>("eventGameUpdate").observe(
            this@ShowDeviceDetailActivity
        ) { info ->
            info?.let {
                LogUtils.d("EVENT_GAME_UPDATE = " + it.mode.musicMode)
                mBinding.detailModeMp3.isSelected = it.mode.musicMode == 0
                mBinding.detailModeBle.isSelected = it.mode.musicMode == 1
                updateModeButtonIcons()
            }
        }

        LiveDataBus.with<DeviceInfoBean>("").observe(
            this@ShowDeviceDetailActivity
        ) { info ->
            info?.let {
                LogUtils.d("EVENT_MP3_BLE_UPDATE = " + it.mode.musicMode)
                // This mapping is shifted from eventGameUpdate: 1 selects MP3 and 2 selects Ble,
                // the same values as the BleScanManager.getGameMode callback at the end of
                // initCreate.
                mBinding.detailModeMp3.isSelected = it.mode.musicMode == 1
                mBinding.detailModeBle.isSelected = it.mode.musicMode == 2
                updateModeButtonIcons()
            }
        }

        // Copies only voiceMode into mDevice and re-renders the ANC label. If mDevice is still
        // null the copy is lost, and updateAncEcho shows the "off" label because it falls back to
        // 0.
        LiveDataBus.with<DeviceInfoBean>("eventNoiseModeUpdate").observe(
            this@ShowDeviceDetailActivity
        ) { info ->
            info?.let {
                LogUtils.d("ShowDeviceDetailActivity: info = $it")
                mDevice?.voiceMode = it.voiceMode
                LogUtils.d("voiceMode = " + it.voiceMode)
                updateAncEcho()
            }
        }

        // 查找设备
        lifecycleScope.launch(Dispatchers.IO) {
            // With no connected device the lookup runs with an empty MAC. The assignment happens
            // off the main thread, and until it finishes mDevice stays null.
            mDevice = mDao.queryByMac(BleScanManager.getConnectDevice()?.mac ?: "")
        }

        // readVolume sets the slider range and value once. The receiver then repeats that read on
        // every volume change broadcast, including the changes this screen makes itself.
        readVolume()
        registerReceiver(volumeReceiver, IntentFilter("android.media.VOLUME_CHANGED_ACTION"))


        // Sends a GAIA GetGameInfoRequest; the answer comes back through
        // mGameSubscriber.onGameChange, which posts eventGameUpdate.
        getGameMode()

        BleScanManager.getCurrentVoiceMode()
        // The success flag is only logged; the screen does not change either way.
        BleScanManager.controlAdvBroadcast(true, callback = { success ->
            if (success) {
                Log.d("ShowDeviceDetailActivity", "ID3 广播控制成功")
            } else {
                Log.e("ShowDeviceDetailActivity", "")
            }
        })

        BleScanManager.getID3MusicInfo { success ->
            if (success) {
                Log.d("ShowDeviceDetailActivity", "获取 ID3 广播控制成功")
            } else {
                Log.e("ShowDeviceDetailActivity", "")
            }
        }

        // Four GAIA music-processing queries. Their replies arrive in
        // musicProcessingSubscriber.onEQInfo: SELECTED_SET is republished as eventEQUpdate,
        // USER_SET_BANDS_NUMBER starts a read of the user bands, and the rest are only logged.
        executeRequest(
            GetMusicProcessingInfoRequest(
                MusicProcessingInfo.EQ_STATE,
                null
            )
        )
        executeRequest(
            GetMusicProcessingInfoRequest(
                MusicProcessingInfo.AVAILABLE_PRE_SETS,
                null
            )
        )
        executeRequest(
            GetMusicProcessingInfoRequest(
                MusicProcessingInfo.SELECTED_SET,
                null
            )
        )
        executeRequest(
            GetMusicProcessingInfoRequest(
                MusicProcessingInfo.USER_SET_BANDS_NUMBER,
                null
            )
        )


        //执行ai初始化
        SettingsManager.getInstance().locale = MultiLanguageUtils.getCurrentAppLocale()
        // The AI feature takes the connected MAC as device id and the pid as part of the model.
        // With no connected device, the string template turns the null pid into the text "null".
        FeatureAi.getInstance()
            .setDeviceId(BleScanManager.getConnectDevice()?.mac)
            .setShowRecordSummary(true)
            .setDeviceModel("8896", "1", "${BleScanManager.getConnectDevice()?.pid}")
            .init(mContext)
        FeatureAi.getInstance().setShowDeepSeek(true)
            .setDeepSeekParam("http://ai.vendor.example", "vendor")
            .setWakeUpKeyWord("")

        // The callback selects MP3 for 1 and Ble for 2; any other value leaves both buttons
        // unselected.
        BleScanManager.getGameMode { mode ->
            Log.i("PID_EASE", "initCreate: " + mode)
            mBinding.detailModeMp3.isSelected = mode == 1
            mBinding.detailModeBle.isSelected = mode == 2
            updateModeButtonIcons()
        }
        // Refreshes the icons once right away, so they match the current selection before any
        // callback arrives.
        updateModeButtonIcons()
    }

    override fun initEvent() {
        // Factory reset after confirmation. The flag is set first, so the reconnection observer in
        // initCreate knows to apply EQ defaults. mDevice is then replaced by BleScanManager's
        // connected-device object, so the pid used below and by later handlers comes from that
        // object.
        mBinding.detailSetting.setOnSingleClickListener {
            DialogUtils.showConfirmDialog(mContext, getString(R.string.factory_settings_tips)) {
                isRestoreSetting = true
                mDevice = BleScanManager.getConnectDevice()// 获取到设备

                // 按设备类型发送恢复出厂设置
                when(mDevice?.pid) {
                    2, 3, 16 -> {
                        BleScanManager.sendCommand(byteArrayOf())
                    }

                    // pid 5 and 11: on success, stores 1 under the device MAC in SpUtil.
                    // setDefaultVolume later reads that flag, halves the volume once and clears
                    // it.
                    5, 11 -> {
                        val mac = BleScanManager.getConnectDevice()?.mac
                        BleScanManager.sendCommand(byteArrayOf(), object : BleScanManager.OnCommandCallback {
                            override fun onResult(success: Boolean) {
                                if (success) {
                                    SpUtil.getInstance().putInt(mac, 1)
                                }
                            }
                        })
                    }

                    // Sent through the Bluetrum DeviceCommManager for this MAC. A null MAC becomes
                    // the string "null", and the `!!` throws if no manager exists for that key.
                    4, 6, 7, 9, 14 -> {
                        // 获取当前服务实例
                        val manager = BleScanManager.getDeviceCommManager(mDevice?.mac.toString())
                        manager!!.sendRequest(FactoryResetRequest())
                    }

                    else -> {
                        selectPreset(PreSet(0))
                        val request = ResetDeviceRequest()
                        mHandler.postDelayed({
                            executeRequest(request)
                        }, 600)
                    }
                }
                
                // Clears the device field on the connected-device object now held in mDevice,
                // right after the reset command has been sent.
                mDevice?.device = null
                
            }
        }
        // pid 1 may open the EQ page only while music is playing. When the page returns RESULT_OK,
        // the record is read again so that the eqMode and custom lists edited there are picked up.
        mBinding.detailEQ.setOnSingleClickListener {
            // EQ 打开前检查是否正在播放
            if (mDevice?.pid == 1 && !MyUtils.checkMusicPlay(ContextUtil.getAppContext())) {
                DialogUtils.showMessageDialog(mContext, getString(R.string.check_music_hint), getString(R.string.confirm), 1, null)
                return@setOnSingleClickListener
            }
            startForResult(EQActivity::class) { resultCode, _ ->
                if (resultCode == Activity.RESULT_OK) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        mDevice = mDao.queryByMac(mDevice?.mac ?: "")
                    }
                }
            }
        }

        // The effect list and the way it is written depend on the pid. The saved value is always
        // the dialog index, even where the device is sent a different mode number.
        mBinding.detailEffects.setOnSingleClickListener {
            when(mDevice?.pid) {
                // Indices 0 to 3 are sent as preset numbers; indices 4 and 5 are sent as mode 6
                // with a custom gain list. For example, tapping index 5 writes EqBean(6,
                // eqCustom2List) and saves 5.
                2, 3, 5, 16 -> {
                    DialogUtils.showSelectedDialog(
                        mContext, listOf(
                            getString(R.string.eq_preset_1),
                            getString(R.string.eq_preset_2),
                            getString(R.string.eq_preset_3),
                            getString(R.string.eq_preset_4),
                            getString(R.string.eq_custom_1),
                            getString(R.string.eq_custom_2)
                        ), mDevice?.eqMode ?: 0
                    ) { clickViewID, _, _ ->
                        val eqMode = when (clickViewID) {
                            0, 1, 2, 3 -> EqBean(clickViewID, null)
                            4 -> EqBean(6, mDevice?.eqCustom1List)
                            5 -> EqBean(6, mDevice?.eqCustom2List)
                            else -> null
                        }
                        eqMode?.let { bean ->
                            LogUtil.info(TAG, "writeEqBean: $bean")
                            // 通过 BleScanManager 写入
                            BleScanManager.writeEqBean(bean) { success ->
                                lifecycleScope.launch {
                                    saveEqModeToDevice(this@ShowDeviceDetailActivity, clickViewID)
                                }
                            }
                        }
                    }
                }

                // pid 11 has eight entries: indices 0 to 5 are presets and 6 or 7 map to mode 6
                // with the first or second custom list.
                11 -> {
                    DialogUtils.showSelectedDialog(
                        mContext, listOf(
                            getString(R.string.eq_preset_1),
                            getString(R.string.eq_preset_2),
                            getString(R.string.eq_preset_3),
                            getString(R.string.eq_preset_4),
                            getString(R.string.eq_preset_5),
                            getString(R.string.eq_preset_6),
                            getString(R.string.eq_custom_1),
                            getString(R.string.eq_custom_2)
                        ), mDevice?.eqMode ?: 0
                    ) { clickViewID, _, _ ->
                        val eqMode = when (clickViewID) {
                            0, 1, 2, 3, 4, 5 -> EqBean(clickViewID, null)
                            6 -> EqBean(6, mDevice?.eqCustom1List)
                            7 -> EqBean(6, mDevice?.eqCustom2List)
                            else -> null
                        }
                        eqMode?.let { bean ->
                            LogUtil.info(TAG, "writeEqBean: $bean")
                            // 通过 BleScanManager 写入
                            BleScanManager.writeEqBean(bean) { success ->
                                lifecycleScope.launch {
                                    saveEqModeToDevice(this@ShowDeviceDetailActivity, clickViewID)
                                }
                            }
                        }
                    }
                }

                // These pids are written through DeviceCommManager via writeToLXDevice. Presets
                // send the dialog index with ten fixed values, and custom entries send mode 6 with
                // the stored list. The `!!` calls throw when there is no connected device or the
                // custom list is null.
                4, 6, 7, 9, 19, 14 -> {
                    val eq = mDevice?.eqMode ?: 0
                    DialogUtils.showSelectedDialog(
                        mContext, listOf(
                            getString(R.string.eq_preset_1),
                            getString(R.string.eq_preset_2),
                            getString(R.string.eq_preset_3),
                            getString(R.string.eq_preset_4),
                            getString(R.string.eq_preset_5),
                            getString(R.string.eq_preset_6),
                            getString(R.string.eq_custom_1),
                            getString(R.string.eq_custom_2),
                        ), eq
                    ) { mode: Int, _, _ ->
                        var eqBean: EqBean? = null

                        when (mode) {
                            0, 1, 2, 3, 4, 5 -> {
                                // Each preset array has exactly ten entries, one for each value
                                // byte that writeToLXDevice packs.
                                val preset: IntArray
                                when (mode) {
                                    0 -> preset = intArrayOf(0, 3, 0, -7, 0, 1, 0, 0, -3, 0)
                                    1 -> preset = intArrayOf(0, 3, 3, -4, -2, 1, 0, 0, -3, -1)
                                    2 -> preset = intArrayOf(1, 1, 2, -6, -2, 0, 1, 1, -3, 0)
                                    3 -> preset = intArrayOf(0, 3, 2, -6, 0, 1, 0, 0, -2, 0)
                                    4 -> preset = intArrayOf(-2, 2, -4, -3, 0, 2, 0, 0, -3, -3)
                                    else -> preset = intArrayOf(-2, 0, 0, -5, -4, 1, 0, 0, -3, 0)
                                }
                                writeToLXDevice(mode, preset.toList())
                                // eqBean is only checked for null before saving at the end; it is
                                // never sent itself.
                                eqBean = EqBean(6, preset.toList())
                            }
                            6 -> {
                                val connectDevice = BleScanManager.getConnectDevice()
                                // For custom choices, the dialog index (6 or 7) is also stored
                                // under the MAC through setSPLxEq, while the device is sent mode
                                // 6.
                                MyUtils.setSPLxEq(connectDevice!!.mac.toString(), 6)
                                writeToLXDevice(
                                    6,
                                    mDevice?.eqCustom1List!!
                                )
                                eqBean = EqBean(6, mDevice?.eqCustom1List)
                            }
                            7 -> {
                                val connectDevice = BleScanManager.getConnectDevice()
                                MyUtils.setSPLxEq(connectDevice!!.mac.toString(), 7)
                                writeToLXDevice(
                                    6,
                                    mDevice?.eqCustom2List!!
                                )
                                eqBean = EqBean(6, mDevice?.eqCustom2List)
                            }
                        }

                        eqBean?.let {
                            lifecycleScope.launch {
                                saveEqModeToDevice(this@ShowDeviceDetailActivity, mode)
                            }
                        }
                    }
                }

                else -> {

                    // EQ 打开前检查是否正在播放
                    if (mDevice?.pid == 1 && !MyUtils.checkMusicPlay(ContextUtil.getAppContext())) {
                        DialogUtils.showMessageDialog(mContext, getString(R.string.check_music_hint), getString(R.string.confirm), 1, null)
                        return@setOnSingleClickListener
                    }

                    // The record is read again on IO, and the dialog waits 600 ms; whatever
                    // mDevice holds at that moment supplies the highlighted index and the custom
                    // lists.
                    lifecycleScope.launch(Dispatchers.IO) {
                        mDevice = mDao.queryByMac(mDevice?.mac ?: "")
                    }

                    mHandler.postDelayed({
                        val preset = mDevice?.eqMode ?: 0
                        DialogUtils.showSelectedDialog(
                            mContext, listOf(
                                getString(R.string.eq_preset_1),
                                getString(R.string.eq_preset_2),
                                getString(R.string.eq_preset_3),
                                getString(R.string.eq_preset_4),
                                getString(R.string.eq_custom_1),
                                getString(R.string.eq_custom_2),
                            ), preset
                        ) { clickId: Int, _, _ ->
                            val eqOeBean = when (clickId) {
                                // GAIA mapping: indices 0 to 3 become preset numbers 0 to 3, and
                                // the two custom entries carry mode byte 63 with their gain list.
                                0, 1, 2, 3 -> {
                                    EqOeBean(clickId.toByte(), null)
                                }
                                4 -> {
                                    EqOeBean(63.toByte(), mDevice?.eqCustom1List)
                                }
                                5 -> {
                                    EqOeBean(63.toByte(), mDevice?.eqCustom2List)
                                }
                                else -> null
                            }
                            // Presets are selected directly. Custom entries first select the USER
                            // preset set and then send the gains as doubles, falling back to
                            // MMKVTools.eqOeDefault when the stored list is null. For example, [2,
                            // -1] becomes [2.0, -1.0].
                            eqOeBean?.let {
                                if (clickId < 4) {
                                    selectPreset(PreSet(it.mode.toInt()))
                                } else if (clickId == 4) {
                                    val gains = (mDevice?.eqCustom1List ?: MMKVTools.eqOeDefault).map { it.toDouble() }.toDoubleArray()
                                    selectPreset(PreSet(PreSetType.USER.value))
                                    setUserEqSet(gains)
                                } else {
                                    val gains = (mDevice?.eqCustom2List ?: MMKVTools.eqOeDefault).map { it.toDouble() }.toDoubleArray()
                                    selectPreset(PreSet(PreSetType.USER.value))
                                    setUserEqSet(gains)
                                }
                                lifecycleScope.launch {
                                    saveEqModeToDevice(this@ShowDeviceDetailActivity, clickId)
                                }


                            }
                        }
                    }, 600)
                }
            }
        }
        // Only pid 11 reacts. Index 0 maps to OFF, 1 to ANC, 2 to PASS, and anything else to OFF.
        // The label is not changed here; it changes when eventNoiseModeUpdate arrives.
        mBinding.detailAncHandoff.setOnSingleClickListener {
            if (mDevice?.pid == 11) {
                val voiceMode = mDevice?.voiceMode ?: 0
                LogUtil.info(TAG, "$voiceMode")
                DialogUtils.showSelectedDialog(
                    mContext, listOf(
                        getString(R.string.anc_off),
                        getString(R.string.anc_open),
                        getString(R.string.anc_transparent)
                    ), voiceMode
                ) { mode, _, _ ->
                    when (mode) {
                        2 -> BleScanManager.setCurrentVoiceMode(AncMode.PASS)
                        1 -> BleScanManager.setCurrentVoiceMode(AncMode.ANC)
                        0 -> BleScanManager.setCurrentVoiceMode(AncMode.OFF)
                        else -> BleScanManager.setCurrentVoiceMode(AncMode.OFF)
                    }
                }
            }
        }
        mBinding.stvAi.setOnSingleClickListener {
            // The login state is true exactly when a stored token is non-empty. Tourist mode uses
            // the Android ID as user name; otherwise the stored user name and email are passed on,
            // and either may be null.
            LoginManager.getInstance().isLogin = !TextUtils.isEmpty(MMKVTools.token)
            val userInfo = UserInfo()

            if (MMKVTools.isTouristMode) {//是否是游客模式
                userInfo.setUserName(MyUtils.getAndroidId(this@ShowDeviceDetailActivity))
            } else {
                userInfo.setUserName(MMKVTools.userInfoBean.value?.userName)
                userInfo.setEmail(MMKVTools.userInfoBean.value?.email)
            }


            LoginManager.getInstance().setUserInfo(userInfo)
            // 执行 ai 首页
            FeatureAi.getInstance().startAIHome();
        }
        // The first lambda runs when a drag starts and creates the popup with the current value.
        // The second runs on release: it closes the popup and sets STREAM_MUSIC, with flag 1
        // (AudioManager.FLAG_SHOW_UI), before sending the same value to the device. The slider
        // range is the stream's max index, set in readVolume.
        mBinding.detailSoundProgress.setOnProgressSlideListener({ x ->
            volumePop = EqAttachDialog(
                mContext,
                mBinding.detailSoundProgress.progress
            )
        }, { x ->
            if (volumePop?.isShow == true) {
                volumePop?.dismiss()
            }
            // 松手时触发
            val calc = mBinding.detailSoundProgress.progress
            LogUtils.d("准备设置的音量：$calc")
            val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager?
            audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, calc, 1)

            BleScanManager.writeVolume(calc)

        })
        // Keeps the popup in step while dragging; before the first drag volumePop is null and the
        // call is skipped.
        mBinding.detailSoundProgress.setOnProgressChangeListener { p, x ->
            volumePop?.setProgress(p)
        }
        // Saves the current slider value for volume-up, then sets both the system stream and the
        // device to 0. The volume receiver then moves the slider to 0.
        mBinding.detailMute.setOnSingleClickListener {
            LogUtils.d("")
            cacheVolume = mBinding.detailSoundProgress.progress
            if (volumePop?.isShow == true) {
                volumePop?.dismiss()
            }
            LogUtils.d("准备设置的音量：$0")
            val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager?
            audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 1)
            BleScanManager.writeVolume(0)

        }
        // Restores the cached volume to the system and the device. The cache is never cleared, so
        // repeated taps apply the same value again.
        mBinding.detailVolumeUp.setOnSingleClickListener {
            LogUtils.d("")
            if (volumePop?.isShow == true) {
                volumePop?.dismiss()
            }
            LogUtils.d("准备设置的音量：$cacheVolume")
            if (cacheVolume <= 0) return@setOnSingleClickListener
            val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager?
            audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, cacheVolume, 1)
            BleScanManager.writeVolume(cacheVolume)
        }
        // Mp3 模式切换
        mBinding.detailModeMp3.setOnSingleClickListener {
            LogUtils.d("")
            BleScanManager.setGameMode(false)
            mBinding.detailModeMp3.isSelected = true
            mBinding.detailModeBle.isSelected = false
            updateModeButtonIcons()
        }

        // BLE 蓝牙模式切换
        mBinding.detailModeBle.setOnSingleClickListener {
            LogUtils.d("切换到蓝牙模式")
            BleScanManager.setGameMode(true)
            mBinding.detailModeMp3.isSelected = false
            mBinding.detailModeBle.isSelected = true
            updateModeButtonIcons()
        }

        // The two play-mode buttons act as a local toggle pair: tapping one flips it and clears
        // the other. Nothing is sent to the device.
        mBinding.detailPlayModeMusic.setOnSingleClickListener {
            mBinding.detailPlayModeMusic.isSelected = !mBinding.detailPlayModeMusic.isSelected
            mBinding.detailPlayModeDelayed.isSelected = false
        }
        mBinding.detailPlayModeDelayed.setOnSingleClickListener {
            mBinding.detailPlayModeDelayed.isSelected = !mBinding.detailPlayModeDelayed.isSelected
            mBinding.detailPlayModeMusic.isSelected = false
        }
        //smart screen
        mBinding.detailSmartScreen.setOnSingleClickListener {
            start(SmartScreenDeviceNewActivity::class)
        }
    }

    /**
     * Packs the mode and the first ten values into a PresetEqRequest; values after the tenth are
     * ignored, and fewer than ten throw IndexOutOfBoundsException. toByte wraps out-of-range ints,
     * so 200 becomes -56. The callbacks are empty, so completion and timeouts are ignored.
     */
    fun writeToLXDevice(mode: Int, values: List<Int>) {
        val request: Request = EqRequest.PresetEqRequest(
            mode.toByte(),
            values[0].toByte(), values[1].toByte(), values[2].toByte(), values[3].toByte(), values[4].toByte(),
            values[5].toByte(), values[6].toByte(), values[7].toByte(), values[8].toByte(), values[9].toByte()
            )
        // A null connected MAC becomes the key "null", and the `!!` on the next line throws if no
        // manager is found.
        val manager = BleScanManager.getDeviceCommManager(BleScanManager.getConnectDevice()?.mac.toString())
        manager!!.sendRequest(request, object : DeviceCommManager.RequestCallback {
            override fun onComplete(request: Request, result: Any?) {
            }

            override fun onTimeout(request: Request) {
            }
        })
    }


    private fun getGameMode() {
        val getGameModeRequest = GetGameInfoRequest()
        executeRequest(getGameModeRequest)
    }
    /**
     * The gains are trimmed by MyUtils and dropped if the result is empty. Otherwise the request
     * covers bands 0 through size-1; for example, ten gains set bands 0 to 9.
     */
    fun setUserEqSet(gains: DoubleArray) {
        val trimmed = MyUtils.trimDoubleArray(gains)
        if (trimmed.isEmpty()) {
            return
        }

        val request =
            SetUserBandGainRequest(0, trimmed.size - 1, trimmed)
        executeRequest(request)
    }
    /**
     * The preset is passed through unchanged, null included, as a SetSelectedSetRequest.
     */
    fun selectPreset(preSet: PreSet?) {
        val request = SetSelectedSetRequest(preSet)
        executeRequest(request)
    }

    // 获取GaiR的RequestManager实例，这个实例需要从GaiaClientService中获取
    val requestManager: RequestManager = GaiaClientService.getRequestManager()

    // 获取GaiR的PublicationManager实例，这个实例需要从GaiaClientService中获取
    val publicationManager: PublicationManager = GaiaClientService.getPublicationManager()

    /**
     * The subscribers are kept in fields so that onDestroy can unsubscribe the same instances the
     * init block subscribed.
     */
    private val mGameSubscriber = gameSubscriber()
    private val mMusicProcessingSubscriber = musicProcessingSubscriber()

    /**
     * Runs each request with the application context, in the order given.
     */
    fun executeRequest(vararg requests: com.qualcomm.qti.gaiaclient.core.requests.core.Request<*, *, *>) {
        for (request in requests) {
            requestManager.execute(ContextUtil.getAppContext(), request)
        }
    }

    /**
     * Kotlin runs initializers and init blocks in source order, so this block must stay below
     * publicationManager and the subscriber fields, or they would still be null here. The
     * subscriptions last until onDestroy.
     */
    init {
        publicationManager.subscribe(mGameSubscriber)
        publicationManager.subscribe(mMusicProcessingSubscriber)
    }
    /**
     * A nested, not inner, class, so it holds no activity reference; it works only through
     * LiveDataBus and BleScanManager.
     */
    private class musicProcessingSubscriber : MusicProcessingSubscriber {
        override fun onEQError(info: MusicProcessingInfo, reason: Reason) {

        }

        /**
         * data is cast according to info; a payload of any other type would throw
         * ClassCastException.
         */
        override fun onEQInfo(info: MusicProcessingInfo, data: Any) {
            LogUtil.info("BleScanManager", "type = ${info.name} data = $data")
            when (info) {
                MusicProcessingInfo.USER_SET_BANDS_NUMBER -> {
                    var num = (data as Int)
                    LogUtils.d("MusicProcessingInfo = 段数$num")
                    // A band count n leads to a read of bands 0 to n-1; for example, 10 calls
                    // getUserEqSet(0, 9), and 0 or less is ignored.
                    if (num > 0) {
                        --num
                        BleScanManager.getUserEqSet(0, num)
                    }
                }
                MusicProcessingInfo.BAND_CHANGE -> {}
                MusicProcessingInfo.USER_SET_CONFIGURATION -> {
                    val bands = data as List<*>
                    LogUtils.d("MusicProcessingInfo = 增益$bands")
                }

                MusicProcessingInfo.AVAILABLE_PRE_SETS -> {
                    val availablePreSets: List<PreSet> = data as List<PreSet>
                    for (availablePreSet in availablePreSets) {
                        LogUtils.d("MusicProcessingInfo = $availablePreSet")
                    }
                }

                MusicProcessingInfo.SELECTED_SET -> {
                    val selectedPreSet: PreSet = data as PreSet
                    // The selected preset goes out as an EqBean with no gain list, for whoever
                    // observes eventEQUpdate.
                    LiveDataBus.with<EqBean>("eventEQUpdate").value = EqBean(selectedPreSet.value, null)
                    LogUtils.d("MusicProcessingInfo = 当前设置的EQ$selectedPreSet")
                }

                MusicProcessingInfo.EQ_STATE -> {
                    val state: EQState = data as EQState
                    LogUtils.d("MusicProcessingInfo =$state")
                }
            }
        }
    }

    /**
     * Any state other than MUSIC_MODE, null included, stores musicMode 1. The connected device is
     * posted even when it is null, and the observer in initCreate ignores null values.
     */
    private class gameSubscriber : GameSubscriber {
        override fun onGameChange(state: GameState?) {
            LogUtils.d("onGameChange : " + state)
            BleScanManager.getConnectDevice()?.let {
                if (state == GameState.MUSIC_MODE){
                    it.mode.musicMode = 0
                }else{
                    it.mode.musicMode = 1
                }
            }
            LiveDataBus.with<DeviceInfoBean>("eventGameUpdate").setValue(BleScanManager.getConnectDevice())
        }

        override fun onGameResult(result: CommandResult?) {
        }
    }

    /**
     * Values 0, 1 and 2 pick the off, ANC and transparent labels; any other value leaves the
     * current text unchanged.
     */
    private fun updateAncEcho() {
        val voiceMode = mDevice?.voiceMode ?: 0
        LogUtils.d("updateAncEcho voiceMode = $voiceMode")
        when (voiceMode) {
            0 -> {
                mBinding.detailAncHandoff.text = getString(R.string.anc_off)
            }

            1 -> {
                mBinding.detailAncHandoff.text = getString(R.string.anc_open)
            }

            2 -> {
                mBinding.detailAncHandoff.text = getString(R.string.anc_transparent)
            }
        }
    }

    /**
     * Registered in initCreate and unregistered in onDestroy. Each volume change broadcast
     * triggers readVolume, which always reads the music stream.
     */
    private val volumeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "android.media.VOLUME_CHANGED_ACTION") {
                readVolume()
            }
        }
    }

    /**
     * Called after every change to the MP3 or Ble selection, so the left-side icon of each button
     * matches its isSelected state.
     */
    private fun updateModeButtonIcons() {
        if (mBinding.detailModeMp3.isSelected) {
            mBinding.detailModeMp3.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_detail_mp3_mode_selected_sized, 0, 0, 0
            )
        } else {
            mBinding.detailModeMp3.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_detail_mp3_mode_sized, 0, 0, 0
            )
        }

        if (mBinding.detailModeBle.isSelected) {
            mBinding.detailModeBle.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_detail_low_mode_selected_sized, 0, 0, 0
            )
        } else {
            mBinding.detailModeBle.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_detail_low_mode_sized, 0, 0, 0
            )
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // Unregisters the receiver and both GAIA subscribers before super.onDestroy, matching the
        // registrations in initCreate and the init block.
        unregisterReceiver(volumeReceiver)
        publicationManager.unsubscribe(mGameSubscriber)
        publicationManager.unsubscribe(mMusicProcessingSubscriber)
        super.onDestroy()
    }

    /**
     * Sets the maximum before the current value, so the slider's range is the stream's full index
     * range when the value is applied.
     */
    private fun readVolume() {
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager?
        if (null != audioManager) {
            mBinding.detailSoundProgress.maxProgress = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            mBinding.detailSoundProgress.progress = (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
            LogUtils.e("" + mBinding.detailSoundProgress.progress)
            LogUtils.e("设备最大音量：" + mBinding.detailSoundProgress.maxProgress)
        }
    }


    /**
     * Runs only for pid 11 when the post-reset flag for this MAC is 1. Integer division halves the
     * slider value, so 15 becomes 7, which is applied to the system stream and the device. The
     * flag is then set to 0, so later info updates do not halve the volume again.
     */
    private fun setDefaultVolume() {
        if (mDevice?.pid == 11) {
            if (SpUtil.getInstance().getInt(mDevice?.mac, 0) == 1) {
                var volume = mBinding.detailSoundProgress.progress
                volume /= 2
                val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager?
                audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 1)
                BleScanManager.writeVolume(volume)
                SpUtil.getInstance().putInt(mDevice?.mac, 0)
            }
        }
    }

}
