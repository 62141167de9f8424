package com.selviro.nankasound.orders

import androidx.lifecycle.LifecycleCoroutineScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.selviro.lib.util.LogUtil
import com.selviro.nankasound.dialog.MessageLoadingDialog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs block in this scope with a loading popup over the top screen. A failure is logged and shown
 * as a toast instead of crashing; the popup closes either way.
 */
fun LifecycleCoroutineScope.launchLoading(block: suspend CoroutineScope.() -> Unit): Job = launch {
    val loading = ActivityUtils.getTopActivity()?.let {
        XPopup.Builder(it).dismissOnTouchOutside(false).asCustom(MessageLoadingDialog(it)).show()
    }
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        LogUtil.error("launchLoading", e.toString())
        ToastUtils.showShort(e.message ?: e.toString())
    } finally {
        loading?.dismiss()
    }
}
