/*
 * Returns the app's current locale by asking the library helper with the application context.
 */
package com.selviro.nankasound.utils

import com.selviro.lib.util.ContextUtil
import java.util.Locale

object MultiLanguageUtils {

    fun getCurrentAppLocale(): Locale =
        com.selviro.lib.util.MultiLanguageUtils.getAppLocale(ContextUtil.getAppContext())
}
