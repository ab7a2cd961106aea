/*
 * Logs each change of the first source in combineLatest and reruns the shared combiner function.
 */
package com.video.proxy.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

import framework.base.util.log.Logger

// Observador de la primera fuente que dispara la combinación
class Source1Observer<T1, R>(
    private val mediator: MediatorLiveData<R>,
    private val a: LiveData<T1>,
    private val combinerFunction: () -> Unit
) : Observer<T1?> { override fun onChanged(t: T1?) { Logger.d("LiveDataUtils", "combinerFunction source1")
    // The received value t is not passed on; the combiner rereads both sources itself.
    combinerFunction.invoke()
}
}
