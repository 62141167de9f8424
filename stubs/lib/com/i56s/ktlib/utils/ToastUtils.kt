// Stand-in for the i56s ktlib library (not served here): ToastUtils, a short toast on the main thread
// from I56sLib's context.
package com.i56s.ktlib.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.i56s.ktlib.I56sLib

object ToastUtils {

    @JvmStatic
    fun showToast(@StringRes resId: Int) = showToast(I56sLib.getContext().getString(resId))

    @JvmStatic
    fun showToast(msg: CharSequence?) {
        val show = { Toast.makeText(I56sLib.getContext(), msg, Toast.LENGTH_SHORT).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) show() else Handler(Looper.getMainLooper()).post(show)
    }
}
