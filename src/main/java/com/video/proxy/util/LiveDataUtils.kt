/*
 * Combines two LiveData sources through a MediatorLiveData in two ways.
 * LiveDataUtils.combineLatest reruns the combiner on every emission of either source via the two
 * observer classes, passing null for a missing value. The top-level combineLatest caches the last
 * value of each source and emits a Pair only while both are non-null. A null source is simply not
 * registered.
 */
package com.video.proxy.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

object LiveDataUtils {
    fun <T1, T2, R> combineLatest(
        source1: LiveData<T1>?,
        source2: LiveData<T2>?,
        combiner: (T1?, T2?) -> R
    ): LiveData<R> {
        val mediator = MediatorLiveData<R>()
        // Reads both sources' current values at call time, so the combiner sees the latest of each
        // whichever source fired.
        val combinerFunction: () -> Unit = { mediator.setValue(combiner(source1?.getValue(), source2?.getValue())) }

        source1?.let { mediator.addSource(it,  Source1Observer(mediator, it, combinerFunction)) }
        source2?.let { mediator.addSource(it,  Source2Observer(mediator, it, combinerFunction)) }

        return mediator
    }

}

/**
 * Combina les últimes emissions de dos LiveData en un Pair
 */
fun <A, B> combineLatest(
    a: LiveData<A?>?,
    b: LiveData<B?>?
): LiveData<Pair<A, B>> {
    val mediator = MediatorLiveData<Pair<A, B>>()
    var lastA: A? = null
    var lastB: B? = null

    // Emite solo cuando ambas fuentes tienen un valor
    fun update() {
        val currentA = lastA
        val currentB = lastB

        // Example: a emits 1 while b has emitted nothing, so nothing is emitted; b then emits 2,
        // giving (1, 2); a later null from a leaves (1, 2) as the value.
        if (currentA != null && currentB != null) {
            mediator.value = Pair(currentA, currentB)
        }
    }

    a?.let {
        mediator.addSource(it) { newA ->
            lastA = newA
            update()
        }
    }

    b?.let {
        mediator.addSource(it) { newB ->
            lastB = newB
            update()
        }
    }

    return mediator
}
