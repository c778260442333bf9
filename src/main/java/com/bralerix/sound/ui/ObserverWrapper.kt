/*
 * Lets a plain function act as a LiveData Observer. Equality and hashCode follow the wrapped
 * function, so two wrappers around the same function count as the same observer.
 */
package com.bralerix.sound.ui

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts a function to an [Observer]; equality follows the wrapped function.
 */
class ObserverWrapper(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun equals(other: Any?) =
        other is Observer<*> &&
                other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode() = getFunctionDelegate().hashCode()

}
