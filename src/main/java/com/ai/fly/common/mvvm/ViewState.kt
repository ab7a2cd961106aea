package com.ai.fly.common.mvvm

/**
 * The state of a request a screen observes: state 0 success, 1 error, 2 progress, 3 loading.
 * status tells the same in the load codes that screens toast by: 0 success, 1 progress, 2 error,
 * 3 loading; 4 is a cancelled export.
 */
class ViewState private constructor(
    val state: Int,
    val message: String? = null,
    val progress: Float = 0f,
    val takeTime: Long = 0,
    val materialId: Int = 0,
    val materialTotalTime: Int = 0,
    /** What failed, for an error state made from one. */
    val error: Throwable? = null,
) {

    /** A state that the local video export sets with its material, such as 3 while it runs. */
    constructor(state: Int, message: String?, progress: Int = 0, materialId: Int = 0, materialTotalTime: Int = 0) :
            this(state, message, progress.toFloat(), 0, materialId, materialTotalTime)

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

        @JvmField
        val CANCEL = ViewState(4)

        /** The states that the template edit screen reads by status: 0 shown, 1 loading, 2 failed. */
        @JvmField
        val Success = SUCCESS

        @JvmField
        val Loading = ViewState(2)

        @JvmStatic
        fun Error(message: String?) = error(message)

        @JvmStatic
        fun done(message: String?) = ViewState(0, message)

        @JvmStatic
        fun fail(message: String?) = error(message)

        @JvmStatic
        fun success(message: String?, takeTime: Long, materialId: Int, materialTotalTime: Int) =
            ViewState(0, message, 0f, takeTime, materialId, materialTotalTime)

        @JvmStatic
        fun error(e: Throwable, takeTime: Long, materialId: Int, materialTotalTime: Int) =
            ViewState(1, e.message, 0f, takeTime, materialId, materialTotalTime, e)

        @JvmStatic
        fun error(message: String?) = ViewState(1, message)

        @JvmStatic
        fun exception(e: Throwable) = ViewState(1, e.message)

        @JvmStatic
        fun progress(progress: Float) = ViewState(2, progress = progress)
    }
}
