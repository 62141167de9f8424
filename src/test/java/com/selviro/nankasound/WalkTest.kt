package com.selviro.nankasound

import android.app.Dialog
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import backend.BackendServer
import com.selviro.nankasound.account.AccountRig
import com.selviro.nankasound.account.AccountRig.PASSWORD
import com.selviro.nankasound.account.AccountRig.PHONE
import com.selviro.nankasound.account.AccountRig.next
import com.selviro.nankasound.account.AccountRig.type
import com.selviro.nankasound.account.AccountRig.waitFor
import com.selviro.nankasound.activity.LoginActivity
import com.selviro.nankasound.activity.MineActivity
import com.selviro.nankasound.activity.ScanDeviceActivity
import com.selviro.nankasound.activity.UserInfoActivity
import com.selviro.nankasound.jieli.JieLiRig
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The way in from the start by touch, on a phone of 360 x 740 dp: on each screen reached, each
 * control that its code uses has a size, lies on the screen and is the view that a touch at its
 * centre reaches. The splash stays (expired), so the walk begins behind it, on the sign-in screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
class WalkTest {
    @Before
    fun setUp() = AccountRig.begin()

    @After
    fun tearDown() {
        AccountRig.end()
        JieLiRig.finish()
    }

    @Test
    fun signInThenHomeProfileAndAddDeviceByTouch() {
        BackendServer.addAccount(PHONE, PASSWORD)
        val login = AccountRig.start(LoginActivity::class.java)
        with(login.mBinding) {
            type(loginAccount, PHONE)
            type(loginPassword, PASSWORD)
            usable(loginAccount, loginClean, loginPassword, loginPasswordSwitch, loginForgetPassword, loginRegister, loginTourist)
            tap(login.findViewById(R.id.protocolChecked))
            assertTrue(loginAgreement.isChecked)
            tap(loginBtn)
        }
        waitFor { login.isFinishing }

        val home = next(MainActivity::class.java)!!
        usable(home.mBinding.mainStore, home.mBinding.mainSecuritySearch)
        tap(home.mBinding.mainMine)
        val mine = next(MineActivity::class.java)!!
        with(mine.mBinding) {
            usable(minePhoto, mineUseIllUstrate, mineRidicule, mineLawStatement, minePrivacy, mineUserAgree)
            tap(mineLogout)
            val dialog = ShadowDialog.getShownDialogs().last(Dialog::isShowing)
            usable(dialog.findViewById(R.id.conAck))
            tap(dialog.findViewById(R.id.conCancel))
            assertTrue(ShadowDialog.getShownDialogs().none(Dialog::isShowing))
            tap(mineName)
        }
        val info = next(UserInfoActivity::class.java)!!
        with(info.mBinding) { usable(userPhotoLl, userNicknameLl, userPhoneLl, userChangePassword, userDestructionLl) }

        // An earbud nearby: add device, then its row in the scan list.
        JieLiRig.earbud().advertise()
        tap(home.mBinding.mainAddDevice.root)
        val scan = next(ScanDeviceActivity::class.java)!!
        waitFor { scan.mBinding.scanList.childCount > 0 }
        tap(scan.mBinding.scanList.getChildAt(0))
        waitFor { scan.isFinishing && JieLiRig.stored().isNotEmpty() }
    }

    /** Each control has a size, lies inside its window and gets a touch at its centre. */
    private fun usable(vararg controls: View) {
        for (v in controls) {
            val root = v.rootView
            val name = if (v.id == View.NO_ID) v.javaClass.simpleName else v.resources.getResourceEntryName(v.id)
            v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), true)
            val at = IntArray(2).also(v::getLocationInWindow)
            assertTrue("$name is 0 px", v.width > 0 && v.height > 0)
            assertTrue("$name is off the screen", at[0] >= 0 && at[1] >= 0 &&
                at[0] + v.width <= root.width && at[1] + v.height <= root.height)
            assertSame("$name is not reached by a touch", v, target(root, at[0] + v.width / 2, at[1] + v.height / 2))
        }
    }

    /** The view that takes a touch at (x, y) of the window: the topmost one there that is clickable. */
    private fun target(v: View, x: Int, y: Int): View? {
        if (v.visibility != View.VISIBLE) return null
        val at = IntArray(2).also(v::getLocationInWindow)
        if (x < at[0] || y < at[1] || x >= at[0] + v.width || y >= at[1] + v.height) return null
        if (v is ViewGroup) {
            for (i in v.childCount - 1 downTo 0) target(v.getChildAt(i), x, y)?.let { return it }
        }
        return v.takeIf { it.isClickable || it.isLongClickable }
    }

    /** A finger's touch at the control's centre, a second after the last (taps within it are ignored). */
    private fun tap(v: View) {
        usable(v)
        idle(1000)
        val at = IntArray(2).also(v::getLocationInWindow)
        val x = at[0] + v.width / 2f
        val y = at[1] + v.height / 2f
        val t = SystemClock.uptimeMillis()
        v.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        v.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle(1000)
    }
}
