/*
 * LiveData that delivers each set value at most once: setValue raises a pending flag, and each
 * observer is wrapped so it only forwards a change after atomically clearing that flag. With
 * several observers, whichever wrapper clears the flag first receives the value and the others
 * skip it, which is what the warning in observe is about.
 */
package com.bi.basesdk.basic

import android.util.Log

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T>: MutableLiveData<T>() {

    companion object {
        /**
         * 仅在有待分发的值时通知观察者，并消费该值
         */
        private fun <T> dispatchIfPending(liveEvent: SingleLiveEvent<T>, observer: Observer<in T>, value: T?) {
            // compareAndSet lets exactly one wrapper consume each pending value, even when several
            // are registered.
            if (!liveEvent.pending.compareAndSet(true, false)) return
            observer.onChanged(value)
        }
    }

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T?>) {
        if (hasActiveObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.")
        }
        super.observe(owner) { value -> dispatchIfPending(this, observer, value) }

    }

    @MainThread
    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }
}
