package com.ai.fly.common.mvvm

/**
 * The state of a request a screen observes: state 0 success, 1 error, 2 progress, 3 loading.
 * status tells the same in the load codes that screens toast by: 0 success, 1 progress, 2 error,
 * 3 loading.
 */
class ViewState private constructor(
    val state: Int,
    val message: String? = null,
    val progress: Float = 0f,
) {

    val status: Int
        get() = when (state) {
            1 -> 2
            2 -> 1
            else -> state
        }

    companion object {
        @JvmField
        val SUCCESS = ViewState(0)

        @JvmField
        val LOADING = ViewState(3)

        @JvmStatic
        fun error(message: String?) = ViewState(1, message)

        @JvmStatic
        fun exception(e: Throwable) = ViewState(1, e.message)

        @JvmStatic
        fun progress(progress: Float) = ViewState(2, progress = progress)
    }
}
