package com.template.edit.resourceselector.resource

import androidx.annotation.Keep

import i.b.z

import java.util.Comparator

/**
 * Kept through shrinking, because the axis binder is typed on this interface.
 */
@Keep
public interface IAutoSelectImage {
    fun <T> startAutoTask(
        resouceList: MutableList<T>,
        size:Int,
        compartor: Comparator<T>?
    ): z<MutableList<T>>
}
