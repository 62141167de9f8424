package com.selviro.nankasound.account

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import com.selviro.nankasound.MainActivity
import com.selviro.nankasound.activity.LoginActivity
import com.selviro.nankasound.idle
import com.selviro.nankasound.utils.LiveDataBus
import com.selviro.nankasound.utils.MMKVTools
import com.selviro.nankasound.waitUntil
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The backend stand-in, a signed-in user and the account screens driven the way a user does. */
object AccountRig {
    const val PHONE = "13800138000"
    const val PASSWORD = "secret123"

    private val controllers = mutableListOf<ActivityController<*>>()

    /** Starts the backend and points the app at it. */
    fun begin() {
        System.setProperty("selviro.api.base", BackendServer.start())
    }

    /** Closes the test's screens, signs out locally and stops the backend (which forgets all). */
    fun end() {
        controllers.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        controllers.clear()
        MMKVTools.token = null
        MMKVTools.isTouristMode = false
        MMKVTools.userInfoBean.value = null
        idle()
        LiveDataBus::class.java.getDeclaredField("bus").apply { isAccessible = true }
            .let { (it.get(LiveDataBus) as MutableMap<*, *>).clear() }
        // The picture library ignores an opening within 600 ms of its last one on the clock, which
        // starts again in the next test: a new process starts with none.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        BackendServer.stop()
        System.clearProperty("selviro.api.base")
    }

    /** Runs the main looper until [done] holds (the HTTP calls run on other threads), at most 5 s. */
    fun waitFor(done: () -> Boolean) = waitUntil(5000, 10, 5, done)

    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T {
        val controller = Robolectric.buildActivity(cls, intent).setup()
        controllers += controller
        idle()
        return controller.get()
    }

    /** The next screen started, which must be of [cls]; opened when [open]. */
    fun <T : Activity> next(cls: Class<T>, open: Boolean = true): T? {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(cls.name, intent?.component?.className)
        return if (open) start(cls, intent) else null
    }

    /** A tap, a second after the last one (the app's buttons ignore double taps). */
    fun click(view: View) {
        idle(1000)
        view.performClick()
        idle()
    }

    fun type(view: TextView, text: String) = view.setText(text)

    /** A view of the topmost open popup that has one with this id. */
    fun <T : View> popup(id: Int): T = ShadowDialog.getShownDialogs().asReversed()
        .filter(Dialog::isShowing).firstNotNullOf { it.findViewById<T>(id) }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** The cells a list shows on a 1080 x 400 screen. */
    fun cells(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 400)
        return (0 until list.childCount).map(list::getChildAt)
    }

    /**
     * Taps a picture slot and lets the picture library's gallery (its own screen, not driven here)
     * hand back [paths]. Returns how many pictures the app allowed.
     */
    fun pickPictures(slot: View, paths: List<String>): Int {
        click(slot)
        val config = SelectorProviders.getInstance().selectorConfig
        config.onResultCallListener.onResult(ArrayList(paths.map { LocalMedia().apply { sandboxPath = it } }))
        idle()
        return config.maxSelectNum
    }

    /** Signs in on the login screen (agreement ticked) and waits for the home screen to be started. */
    fun signIn(account: String = PHONE, password: String = PASSWORD): LoginActivity {
        val login = start(LoginActivity::class.java)
        login.mBinding.loginAgreement.isChecked = true
        type(login.mBinding.loginAccount, account)
        type(login.mBinding.loginPassword, password)
        click(login.mBinding.loginBtn)
        waitFor { login.isFinishing }
        next(MainActivity::class.java, open = false)
        return login
    }
}
