/*
 * Supplies a DeviceInfoDao on demand by looking it up in the Koin scope that belongs to the given
 * Android component.
 */
package com.selviro.nankasound.activity

import android.content.ComponentCallbacks
import com.selviro.nankasound.dao.DeviceInfoDao
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class DeviceInfoDaoProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
): () -> DeviceInfoDao {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): DeviceInfoDao {
        // Resolves again on every call instead of caching, and passes the qualifier and parameter
        // factory through unchanged.
        return callbacks.getKoinScope().get(DeviceInfoDao::class, qualifier, parameters)
    }

}
