/*
 * Runs a function in a coroutine and hands its result or exception to optional callbacks, each on
 * a chosen context. Chained setters store the callbacks and contexts in fields, and startDelayed
 * launches a GlobalScope coroutine that reads those fields when it runs. The function runs on the
 * run context, and each callback is launched as a child coroutine. The returned
 * PlayerAbnormalOperation wraps the launched Job.
 */
package tv.athena.util.taskexecutor

import app.task.executor.job.PlayerAbnormalOperation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class CoroutinesTask<T>(
    private val mHeavyFunction: (scope: CoroutineScope) -> T
) {
    companion object {
        /**
         * The companion holds just two contexts, Default and Main, each under three names.
         */
        @JvmField
        val BG: CoroutineContext = Dispatchers.Default

        @JvmField
        val UI: CoroutineContext = Dispatchers.Main

        @JvmField
        val MAIN: CoroutineContext = UI

        @JvmField
        val BACKGROUND: CoroutineContext = BG

        @JvmField
        val uiContext: CoroutineContext = UI

        @JvmField
        val backgroundContext: CoroutineContext = BG
    }

    /**
     * With no setter calls, the function runs on Main and both callbacks run on Default.
     */
    private var mResponseContext: CoroutineContext = BG
    private var mErrorContext: CoroutineContext = BG
    private var mRunContext: CoroutineContext = UI

    private var mOnError: ((error: Throwable?) -> Unit)? = null
    private var mOnResponse: ((response: T?) -> Unit)? = null

    fun setRunContext(contextType: CoroutineContext): CoroutinesTask<T> {
        this.mRunContext = contextType
        return this
    }

    fun setOnError(onError: (error: Throwable?) -> Unit): CoroutinesTask<T> {
        this.mOnError = onError
        return this
    }

    fun setOnResponse(onResponse: (response: T?) -> Unit): CoroutinesTask<T> {
        this.mOnResponse = onResponse
        return this
    }

    fun setResponseContext(contextType: CoroutineContext): CoroutinesTask<T> {
        this.mResponseContext = contextType
        return this
    }

    /**
     * A zero delay makes delay return at once, so the function runs as soon as it is dispatched.
     */
    fun start(): PlayerAbnormalOperation? = startDelayed(0)

    /**
     * @param time delay before the task runs, in milliseconds.
     */
    fun startDelayed(time: Long): PlayerAbnormalOperation? {
        var currentJob: Job? = null
        try {
            // If launch itself throws, currentJob stays null, so the returned operation wraps
            // null.
            currentJob = GlobalScope.launch(context = mRunContext) {
                if (isActive) {
                    delay(time)
                    try {
                        // The coroutine's own scope is passed in, so the function can launch
                        // children or check cancellation.
                        val dataProcess = mHeavyFunction(this)
                        mOnResponse?.let {
                            // As a child of the task's job, the callback is cancelled if that job
                            // is cancelled before it runs.
                            launch(context = mResponseContext) {
                                it(dataProcess)
                            }
                        }

                    } catch (e: Exception) {
                        // Without an error handler the exception is rethrown on the background context.
                        mOnError?.let { errorCallback ->
                            launch(context = mErrorContext) {
                                // Only Exception is caught, so an Error from the function goes
                                // straight to the coroutine machinery.
                                errorCallback(e)
                            }
                        } ?: launch(context = BG) {
                            // Under structured concurrency, the throw fails this child and then
                            // its parent job.
                            throw e
                        }
                    }

                }
            }
        } catch (e: Exception) {
            // No coroutine exists at this point, so the error callback is launched on GlobalScope
            // directly.
            mOnError?.let {
                GlobalScope.launch(context = mErrorContext) {
                    it(e)
                }
            } ?: GlobalScope.launch(context = BG) {
                throw e
            }
        }
        return PlayerAbnormalOperation(currentJob)
    }

    fun onFailure(onError: (error: Throwable?) -> Unit): CoroutinesTask<T> = setOnError(onError)

    fun onResult(onResponse: (response: T?) -> Unit): CoroutinesTask<T> = setOnResponse(onResponse)

    fun onSuccess(onResponse: (response: T?) -> Unit): CoroutinesTask<T> = setOnResponse(onResponse)

    /** Where the result and error callbacks run. */
    fun dispatchOn(contextType: CoroutineContext): CoroutinesTask<T> {
        // This is the only setter that changes the error context.
        this.mResponseContext = contextType
        this.mErrorContext = contextType
        return this
    }

    /**
     * The Int delay is widened to Long; for example, 500 becomes 500L milliseconds.
     */
    fun runDelay(time: Int): PlayerAbnormalOperation? = startDelayed(time.toLong())

    /** Where the heavy function runs. */
    fun runOn(contextType: CoroutineContext): CoroutinesTask<T> = setDelayContext(contextType)

    fun execute(): PlayerAbnormalOperation? = start()

    /**
     * This has the same effect as setRunContext: it sets where the function runs, not the delay.
     */
    fun setDelayContext(contextType: CoroutineContext): CoroutinesTask<T> {
        this.mRunContext = contextType
        return this
    }
}

/**
 * A shorthand for the constructor.
 */
fun <T> coroutinesTask(heavyFunction: (scope: CoroutineScope) -> T): CoroutinesTask<T> = CoroutinesTask(heavyFunction)
