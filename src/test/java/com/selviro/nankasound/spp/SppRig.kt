package com.selviro.nankasound.spp

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.selviro.nankasound.idle
import com.selviro.nankasound.waitUntil
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/** Screens and the main looper for tests whose devices answer on other threads. */
object SppRig {
    private val controllers = mutableListOf<ActivityController<*>>()

    /** Runs the main looper (10 ms of its clock a turn) until [done] holds, at most [seconds] s. */
    fun waitFor(seconds: Int = 10, done: () -> Boolean) = waitUntil(seconds * 1000L, 10, 5, done)

    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T {
        val controller = if (intent == null) Robolectric.buildActivity(cls) else Robolectric.buildActivity(cls, intent)
        controllers += controller.setup()
        idle()
        return controller.get()
    }

    /** Closes the test's screens. */
    fun finish() {
        controllers.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        controllers.clear()
        idle()
    }

    fun click(view: View) {
        assertTrue("$view not clickable", view.isClickable || view.hasOnClickListeners())
        view.performClick()
        idle()
    }

    /** The dialog of class [cls] shown on [activity], once it is. */
    fun <T : DialogFragment> dialog(activity: FragmentActivity, cls: Class<T>): T {
        fun shown() = activity.supportFragmentManager.fragments.filterIsInstance(cls).firstOrNull { it.dialog?.isShowing == true }
        waitFor { shown() != null }
        return shown()!!
    }

    /** The dialog shown under [tag], once it is. */
    fun dialog(activity: FragmentActivity, tag: String): DialogFragment {
        waitFor { (activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.isShowing == true }
        return activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
    }
}
