/*
 * Resets the owner's current device to EQ mode 0, fills both custom EQ lists from stored defaults
 * chosen by PID, makes it the connected device and persists it through the DAO.
 */
package com.selviro.nankasound.activity

import com.selviro.nankasound.orders.BleScanManager
import com.selviro.nankasound.utils.MMKVTools

/**
 * EQ 默认值初始化器
 */
class EqDefaultsInitializer(private val owner: ShowDeviceDetailActivity) {

    // 业务规则：
    // - 所有设备：设置 eqMode = 0
    // - PID=3 或 PID=2：eqCustom1List 和 eqCustom2List 使用 eqDefault
    // - 其他设备：eqCustom1List 和 eqCustom2List 使用 eqOeDefault
    suspend operator fun invoke() {
        // Nothing is set or saved when mDevice is null; otherwise connectDevice references the
        // same object that gets updated.
        owner.mDevice?.apply {
            BleScanManager.connectDevice = this
            this.eqMode = 0

            if (owner.mDevice?.pid == 3 || owner.mDevice?.pid == 2) {
                eqCustom1List = MMKVTools.eqDefault
                eqCustom2List = MMKVTools.eqDefault
            }

            if (owner.mDevice?.pid != 3 && owner.mDevice?.pid != 2) {
                eqCustom1List = MMKVTools.eqOeDefault
                eqCustom2List = MMKVTools.eqOeDefault
            }
            owner.mDao.updateDev(this)
        }
    }
}
