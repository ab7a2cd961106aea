/*
 * Declares a task that takes a generic resource list, a size and an optional comparator and emits
 * a resulting list through an Observable.
 */
package com.template.edit.resourceselector.resource

import androidx.annotation.Keep

import io.reactivex.Observable

import java.util.Comparator

@Keep
public interface IAutoSelectImage {
    fun <T> startAutoTask(
        resouceList: List<T>,
        size:Int,
        compartor: Comparator<T>?
    ): Observable<List<T>>
}
