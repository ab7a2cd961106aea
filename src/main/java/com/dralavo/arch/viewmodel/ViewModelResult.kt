package com.dralavo.arch.viewmodel

/**
 * The outcome of a view model's call under the name that its Kotlin callers use.
 */
typealias ViewModelResult<T> = CallResult<T>
