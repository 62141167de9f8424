// Stand-in for the i56s ktlib library (not served here): I56sLib, which holds the application context.
package com.i56s.ktlib

import android.content.Context

object I56sLib {

    private lateinit var appContext: Context

    /** Called once by the Application; keeps its application context. */
    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext ?: context
    }

    @JvmStatic
    fun getContext(): Context = appContext
}
