/*
 * Wraps a plain function as a LiveData Observer whose identity follows the wrapped function.
 */
package com.selviro.nankasound.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ShowDeviceDetailActivitySamObserver(private val function: (Any?) -> Unit): Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    // Adapters are equal when they wrap the same function
    override fun equals(other: Any?): Boolean {
        // Comparing delegates lets a new adapter around the same function match, and so remove, an
        // observer that is already registered.
        return if (other is Observer<*> && other is FunctionAdapter) {
            functionDelegate == other.functionDelegate
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

}
