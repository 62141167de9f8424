package com.selviro.nankasound.base

import androidx.lifecycle.ViewModel

/**
 * Common parent of the screens' view models; BaseActivity creates one from getViewModel().
 */
open class BaseViewModel : ViewModel()
