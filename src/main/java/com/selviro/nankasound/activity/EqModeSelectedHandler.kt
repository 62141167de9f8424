package com.selviro.nankasound.activity

import androidx.lifecycle.lifecycleScope
import com.selviro.lib.util.LogUtil
import com.selviro.nankasound.bean.EqBean
import com.selviro.nankasound.dialog.SelectedDialog
import com.selviro.nankasound.orders.BleScanManager
import kotlinx.coroutines.launch

/**
 * EQ 模式选中回调处理器
 */
class EqModeSelectedHandler(private val owner: ShowDeviceDetailActivity) :
    (Int, String, SelectedDialog<String>) -> Unit {

    override fun invoke(position: Int, item: String, dialog: SelectedDialog<String>) {
        // 根据位置构建对应的 EqBean
        val eqBean = when (position) {
            0, 1, 2, 3 -> EqBean(position, null)
            4 -> EqBean(6, owner.mDevice?.eqCustom1List)
            5 -> EqBean(6, owner.mDevice?.eqCustom2List)
            else -> null
        }

        // 如果构建成功，写入 Eq 数据
        eqBean?.let {
            LogUtil.info(owner.TAG, "writeEqBean: $it")
            BleScanManager.writeEqBean(it) { _ ->
                // 在协程中更新设备信息
                owner.lifecycleScope.launch {
                    owner.mDevice?.apply {
                        this.eqMode = position
                        owner.mDao.updateDev(this)
                    }
                }
            }
        }
    }
}
