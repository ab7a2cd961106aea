/*
 * Observer for the second source in combineLatest, mirroring Source1Observer: it logs, then
 * recombines.
 */
package com.video.proxy.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

import framework.base.util.log.Logger

class Source2Observer<T2, R>(
    private val mediator: MediatorLiveData<R>,
    private val b: LiveData<T2>,
    private val combinerFunction: () -> Unit
) : Observer<T2?> {
    override fun onChanged(t: T2?) { Logger.d("LiveDataUtils", "combinerFunction source2")
        // Recombines from both sources' current values rather than from t.
        combinerFunction.invoke() }
}
