// Stand-in for ManageStartActivity (com.itxca.msa, not served here): starting activities by class, for
// a result, and the suspend ...Sync forms, for a ComponentActivity that implements this interface.
// Results come back through the activity's ActivityResultRegistry.
package com.itxca.msa

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.reflect.KClass

interface IManageStartActivity {

    fun start(clazz: KClass<out Activity>, block: Intent.() -> Unit = {}) {
        val activity = msaHost()
        activity.startActivity(Intent(activity, clazz.java).apply(block))
    }

    fun startForResult(
        clazz: KClass<out Activity>,
        block: Intent.() -> Unit = {},
        callback: (resultCode: Int, data: Intent?) -> Unit,
    ) {
        msaLaunch(Intent(msaHost(), clazz.java).apply(block), null) { callback(it.resultCode, it.data) }
    }

    suspend fun startActivityForResultSync(intent: Intent, options: () -> ActivityOptionsCompat? = { null }): Result =
        suspendCoroutine { cont -> msaLaunch(intent, options()) { cont.resume(it) } }

    suspend fun startActivityForResultSync(
        clazz: KClass<out Activity>,
        options: () -> ActivityOptionsCompat? = { null },
        block: Intent.() -> Unit = {},
    ): Result = startActivityForResultSync(Intent(msaHost(), clazz.java).apply(block), options)

    suspend fun startForResultSync(intent: Intent, options: () -> ActivityOptionsCompat? = { null }): Result =
        startActivityForResultSync(intent, options)

    suspend fun <T : KClass<out Activity>> startForResultSync(
        clazz: T,
        options: () -> ActivityOptionsCompat? = { null },
        block: Intent.() -> Unit = {},
    ): Result = startActivityForResultSync(clazz, options, block)
}

private val msaKeys = AtomicInteger()

internal fun IManageStartActivity.msaHost(): ComponentActivity =
    this as? ComponentActivity ?: error("IManageStartActivity must be implemented by a ComponentActivity")

/** Registers a one-shot launcher, starts the intent and unregisters when the result arrives. */
internal fun IManageStartActivity.msaLaunch(intent: Intent, options: ActivityOptionsCompat?, onResult: (Result) -> Unit) {
    var launcher: ActivityResultLauncher<Intent>? = null
    launcher = msaHost().activityResultRegistry.register(
        "msa_" + msaKeys.incrementAndGet(), ActivityResultContracts.StartActivityForResult()
    ) {
        launcher?.unregister()
        onResult(Result(it.resultCode, it.data))
    }
    launcher.launch(intent, options)
}
