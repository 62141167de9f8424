/*
 * Raises an uncaught exception on a worker thread and follows it to CrashActivity. A temporary
 * SecurityManager turns the handler's process exit into a recorded status. The test then rebuilds
 * the started crash screen from its intent and checks the title, stack and device info. Last it
 * checks that share passes the stack on and that restart opens SplashActivity and finishes the
 * screen.
 */
package com.selviro.nankasound

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.selviro.nankasound.activity.SplashActivity
import com.selviro.nankasound.ui.CrashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.security.Permission

/** An uncaught exception goes through CrashHandler to the crash screen. */
@RunWith(RobolectricTestRunner::class)
class CrashScreenTest {

    /**
     * SecurityManager and the untyped getParcelableExtra are deprecated, and this suppresses those
     * warnings.
     */
    @Suppress("DEPRECATION", "removal")
    @Test
    fun uncaughtExceptionOpensCrashScreenWithStack() {
        val app = RuntimeEnvironment.getApplication()
        // Without INTERNET the screen skips its look-up of a named host.
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        info.requestedPermissions = info.requestedPermissions.filter { it != Manifest.permission.INTERNET }.toTypedArray()

        // The handler ends the process with System.exit(10): catch that instead of leaving the JVM.
        val exits = mutableListOf<Int>()
        // checkPermission is overridden to allow everything else while this manager is installed;
        // only exits are intercepted.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                exits += status
                // Throwing stops the exit, and the status is kept for the assertion below.
                throw SecurityException("exit $status")
            }
        })
        try {
            // join waits until the worker's uncaught-exception handling, including its attempted
            // exit, has finished before anything is checked.
            val worker = Thread { throw IllegalStateException("worker failed") }
            worker.start()
            worker.join()
        } finally {
            // Restored in finally so a failure cannot leave exits blocked for later tests.
            System.setSecurityManager(null)
        }
        // Exactly one exit attempt, with status 10.
        assertEquals(listOf(10), exits)

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(CrashActivity::class.java.name, intent.component!!.className)
        // The crash screen is started with FLAG_ACTIVITY_NEW_TASK, as needed when it is started
        // from outside an activity.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        val screen = Robolectric.buildActivity(CrashActivity::class.java, intent).setup().get()
        assertEquals("IllegalStateException", screen.findViewById<TextView>(R.id.tv_crash_title).text.toString())
        val stack = screen.findViewById<TextView>(R.id.tv_crash_message).text.toString()
        // The stack holds the exception message and a frame of this class, from the worker's
        // lambda.
        assertTrue(stack, stack.contains("worker failed") && stack.contains("CrashScreenTest"))
        val shown = screen.findViewById<TextView>(R.id.tv_crash_info).text
        assertTrue(shown.toString(), shown.contains("API 版本：\t35") && shown.contains("应用版本：\t1.0.1"))

        screen.findViewById<View>(R.id.iv_crash_share).performClick()
        // Share starts a chooser, and the inner intent in EXTRA_INTENT carries the stack as its
        // text.
        val share = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(stack, share.getStringExtra(Intent.EXTRA_TEXT))

        screen.findViewById<View>(R.id.iv_crash_restart).performClick()
        assertEquals(SplashActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }
}
