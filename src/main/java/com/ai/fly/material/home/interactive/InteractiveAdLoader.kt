/*
 * Contract for a loader that posts its result into a LiveData.
 */
package com.ai.fly.material.home.interactive

import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData

@Keep
interface InteractiveAdLoader<T> {
    fun load(resultLiveData: MutableLiveData<T>?)
}
