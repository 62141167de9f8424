/*
 * Shows and changes the function assigned to each earbud button, using one of two device
 * protocols. When the connected device has pid 3, raw byte commands go out through
 * BleScanManager.sendCommand, and the rows are refreshed only by the eventDeviceInfoUpdate
 * observer. For any other device, a list of KeySettingBean is read with readDeviceSettingsInfo and
 * written back with writeKeySettingBean, and then rendered by updateKeyUIJieLi. earType is set by
 * the radio group and picks which key group is queried, shown and edited. mKeySettingsList holds
 * the last list so that a change replaces a single entry.
 */
package com.selviro.nankasound.activity

import android.text.TextUtils
import android.view.View
import com.i56s.ktlib.orders.gone
import com.i56s.ktlib.orders.setOnSingleClickListener
import com.i56s.ktlib.orders.visible
import com.i56s.ktlib.utils.LogUtils
import com.selviro.nankasound.R
import com.selviro.nankasound.base.BaseActivity
import com.selviro.nankasound.base.BaseViewModel
import com.selviro.nankasound.bean.DeviceConnectBean
import com.selviro.nankasound.bean.DeviceInfoBean
import com.selviro.nankasound.bean.KeySettingBean
import com.selviro.nankasound.databinding.ActivityKeySettingBinding
import com.selviro.nankasound.orders.BleScanManager
import com.selviro.nankasound.utils.DialogUtils
import com.selviro.nankasound.utils.LiveDataBus
import com.selviro.nankasound.views.SettingView

class KeySettingActivity : BaseActivity<ActivityKeySettingBinding, BaseViewModel>() {
    // 1 主功能 2 附键一 3 附键二
    private var earType = 1

    /**
     * Lazy because each FunBean calls getString, which needs the activity's resources. The list
     * order is the dialog order, so index 0 is the "none" entry picked when a row is empty.
     */
    private val funList by lazy {
        listOf(
            FunBean(0),
            FunBean(3),
            FunBean(4),
            FunBean(9),
            FunBean(10),
            FunBean(5),
            FunBean(6),
            FunBean(7),
            FunBean(8),
            FunBean(12)
        )
    }

    /**
     * Cache of the last full settings list. The non-pid-3 write sends this list back with one
     * entry swapped out.
     */
    private val mKeySettingsList = ArrayList<KeySettingBean>()

    override fun getViewModel(): Class<BaseViewModel>? = null

    override fun getViewBinding() = ActivityKeySettingBinding.inflate(layoutInflater)

    override fun initCreate() {
        LiveDataBus.with<DeviceConnectBean>("eventDeviceConnect")
            .observe(this) {
                // Status 4 on the connect event closes the screen.
                if (it.status == 4) {
                    finish()
                }
            }

        LiveDataBus.with<DeviceInfoBean?>("eventDeviceInfoUpdate")
            .observe(this) {
                it ?: return@observe
                // Only pid 3 payloads are shown here. customKey holds a pair of values per key
                // group, and earType picks the pair. An earType of 0 leaves both rows unchanged.
                if (it.pid == 3) {
                    when (earType) {
                        1 -> {
                            mBinding.keyClickOne.content = getKeyFunctionStr(it.customKey.funOne)
                            mBinding.keyClickTwo.content = getKeyFunctionStr(it.customKey.funTwo)
                        }
                        2 -> {
                            mBinding.keyClickOne.content = getKeyFunctionStr(it.customKey.addOne)
                            mBinding.keyClickTwo.content = getKeyFunctionStr(it.customKey.addTwo)
                        }
                        3 -> {
                            mBinding.keyClickOne.content = getKeyFunctionStr(it.customKey.subOne)
                            mBinding.keyClickTwo.content = getKeyFunctionStr(it.customKey.subTwo)
                        }
                    }
                }
            }

        // On pid 3 only the single and double tap rows are shown. Other devices hide the two extra
        // keypad options, and their rows become visible in updateKeyUIJieLi as entries arrive.
        if (BleScanManager.connectDevice?.pid == 3) {
            mBinding.keyClickOne.visible()
            mBinding.keyClickTwo.visible()
        } else {
            mBinding.viewLine1.gone()
            mBinding.keyKeypad1.gone()
            mBinding.viewLine2.gone()
            mBinding.keyKeypad2.gone()
        }

        getKeySettings()
    }

    override fun initEvent() {
        mBinding.keyClickOne.setOnSingleClickListener {
            showSelectedDialog(it, 1)
        }

        mBinding.keyClickTwo.setOnSingleClickListener {
            showSelectedDialog(it, 2)
        }

        mBinding.keyClickThree.setOnSingleClickListener {
            showSelectedDialog(it, 3)
        }

        mBinding.keyClickLong.setOnSingleClickListener {
            showSelectedDialog(it, 4)
        }

        // Changing the key group re-queries the device. Rows with no matching entry keep the text
        // of the previous group.
        mBinding.keyEar.setOnCheckedChangeListener { group, checkedId ->
            earType = when (checkedId) {
                mBinding.keyFunction.id -> 1
                mBinding.keyKeypad1.id -> 2
                mBinding.keyKeypad2.id -> 3
                else -> 0
            }
            getKeySettings()
        }

        mBinding.keyResetting.setOnSingleClickListener {
            if (BleScanManager.connectDevice?.pid == 3) {
                // keyNum is earType minus 1, with 0 as the fallback, so 3 sends bytes 05 01 02.
                val keyNum = when (earType) {
                    1 -> 0
                    2 -> 1
                    3 -> 2
                    else -> {
                        0
                    }
                }.toByte()
                BleScanManager.sendCommand(byteArrayOf(0x05, 0x01, keyNum))
            }
        }
    }

    private fun getKeySettings() {
        if (BleScanManager.connectDevice?.pid == 3) {
            // This query has no callback here. The view changes only when the
            // eventDeviceInfoUpdate observer receives data.
            BleScanManager.sendCommand(byteArrayOf(0x00, 0x00))
        } else {
            // 杰理芯片
            // 查询 左右耳按键设置
            BleScanManager.readDeviceSettingsInfo {
                val keySettingsList = it.keySettingsList
                // A null list leaves the rows unchanged.
                if (keySettingsList != null) {
                    updateKeyUIJieLi(keySettingsList)
                }
            }
        }
    }

    /**
     * Replaces the cache first, then fills only the rows whose keyNum equals earType. Actions
     * outside 1 to 4 are skipped.
     */
    fun updateKeyUIJieLi(keySettingsList: List<KeySettingBean>) {
        mKeySettingsList.clear()
        mKeySettingsList.addAll(keySettingsList)

        LogUtils.e("按键列表：" + keySettingsList.joinToString(","))
        LogUtils.e("按键列表2：" + BleScanManager.connectDevice?.keySettingsList?.joinToString(","))

        // 更新UI
        for (keySetting in keySettingsList) {
            // 耳机设置
            if ((keySetting.keyNum == earType)) {
                // 按键
                // 1单击，2双击，3三击，4长按
                val settingView = when (keySetting.action) {
                    1 -> mBinding.keyClickOne
                    2 -> mBinding.keyClickTwo
                    3 -> mBinding.keyClickThree
                    4 -> mBinding.keyClickLong
                    else -> null
                }
                if (settingView != null) {
                    settingView.visibility = View.VISIBLE
                    settingView.content = getKeyFunctionStr(keySetting.function)
                }
            }
        }
    }

    /**
     * Codes with no case here, such as 0, map to "none". This mapping matches the one in
     * FunBean.name and must stay the same, because showSelectedDialog finds the current choice by
     * comparing the row text with FunBean.name.
     */
    private fun getKeyFunctionStr(function: Int): String {
        return getString(
            when (function) {
                3 -> R.string.function_previous
                4 -> R.string.function_next
                5 -> R.string.function_play_pause
                6 -> R.string.function_answer
                7 -> R.string.function_hang_up
                8 -> R.string.function_recall
                9 -> R.string.function_volume_up
                10 -> R.string.function_volume_down
                11 -> R.string.function_game_mode
                12 -> R.string.function_anc_mode
                2 -> R.string.function_assistant
                else -> R.string.function_none
            }
        )
    }

    /**
     * 显示选择 按键 弹窗
     */
    private fun showSelectedDialog(view: View, tapAction: Int) {
        if (view !is SettingView) return
        // If the row text matches no FunBean name, indexOfFirst gives -1, and that is what goes to
        // the dialog.
        val comparisonIndex = if (TextUtils.isEmpty(view.content)) {
            0
        } else {
            funList.indexOfFirst {
                view.content == it.name
            }
        }

        DialogUtils.showSelectedDialog(mContext, funList, comparisonIndex) { _, item, _ ->
            // 选择了功能
            if (BleScanManager.connectDevice?.pid == 3) {
                val keyNum = when (earType) {
                    1 -> 0
                    2 -> 1
                    3 -> 2
                    else -> {
                        0
                    }
                }.toByte()
                // keyType is 1 only for the single tap row; any other row sends 2.
                val keyType = when (view) {
                    mBinding.keyClickOne -> 1
                    else -> 2
                }.toByte()
                // Example: earType 2, the second row, volume up (9) gives bytes 04 01 01 02 09.
                BleScanManager.sendCommand(byteArrayOf(0x04, 1, keyNum, keyType, item.funType.toByte()))
            } else {
                // 杰理
                val keySettings =
                    mKeySettingsList.filter { !(it.action == tapAction && it.keyNum == (earType)) }
                        .toMutableList()

                val newKeySetting = KeySettingBean(earType, tapAction, item.funType)
                keySettings.add(newKeySetting)

                BleScanManager.writeKeySettingBean(keySettings) {
                    // Redraws from the list that was written, which also makes it the new cache.
                    updateKeyUIJieLi(keySettings)
                }
            }
        }
    }

    /**
     * 选择按键功能 的bean
     */
    inner class FunBean(val funType: Int) {
        /**
         * Resolved once when the bean is created, using the same code-to-string mapping as
         * getKeyFunctionStr.
         */
        val name: String = getString(
            when (funType) {
                3 -> R.string.function_previous
                4 -> R.string.function_next
                5 -> R.string.function_play_pause
                6 -> R.string.function_answer
                7 -> R.string.function_hang_up
                8 -> R.string.function_recall
                9 -> R.string.function_volume_up
                10 -> R.string.function_volume_down
                11 -> R.string.function_game_mode
                12 -> R.string.function_anc_mode
                2 -> R.string.function_assistant
                else -> R.string.function_none
            }
        )

        /**
         * Returns the localized name, so anything that turns the bean into text shows the function
         * label.
         */
        override fun toString(): String {
            return name
        }
    }
}
