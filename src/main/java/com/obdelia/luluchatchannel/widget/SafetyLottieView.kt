/*
 * Loads Lottie animations off the main thread and applies them on it, logging failures instead of
 * throwing them. Both setAnimation overrides wrap the resource read and parse in an Observable and
 * pass it to loadComposition. loadComposition subscribes on the io scheduler, unwraps the parse
 * result, switches to the main thread to set the composition, and retries once. Only the latest
 * load is kept, because starting a new one disposes the previous subscription.
 */
package com.obdelia.luluchatchannel.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import androidx.annotation.RawRes
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieResult
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.Closeable
import java.io.InputStream
import java.util.zip.ZipInputStream

class SafetyLottieView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
): LottieAnimationView(context, attributeSet, defStyleAttr) {
    companion object {
        const val TAG = "SafetyLottieView"

        /**
         * Exceptions from close are logged and dropped, so a failed close never replaces the
         * result being returned.
         */
        fun closeQuietly(closeable: Closeable?) {
            try {
                closeable?.close()
            } catch (e: Exception) {
                Log.e("FileUtil", "Empty Catch on safeClose", e)
            }
        }

        // Unwraps the parse result, rethrowing the parse failure if there is one
        private val CompositionUnwrapper: (LottieResult<LottieComposition>) -> LottieComposition = { composition ->
            if (composition.exception != null) {
                throw composition.exception!!
            } else {
                composition.value!!
            }
        }

        /**
         * Final error handler, reached once the single retry has also failed. The error is only
         * logged, and setComposition is not called, so the view keeps whatever composition it had.
         */
        private val ErrorLogger: (Throwable) -> Unit = { t ->
            Log.e(TAG, "Load Animation Failed!", t)
        }

        private val NoOpAction: () -> Unit = {
        }

        /**
         * Passed as the onSubscribe callback, so it logs each new subscription.
         */
        private val DisposableLogger: (Disposable) -> Unit = { d ->
            Log.i(TAG, "Load Animation Disposable! $d")
        }
    }

    private var disposable: Disposable? = null


    fun loadComposition(observable: Observable<LottieResult<LottieComposition>>) {
        disposable?.dispose()
        // retry sits after observeOn, so a retry resubscribes the whole chain and reads and parses
        // the source again on the io thread.
        disposable = observable
            .subscribeOn(Schedulers.io())
            .map(CompositionUnwrapper)
            .observeOn(AndroidSchedulers.mainThread())
            .retry(1)
            .subscribe({ composition ->
                this@SafetyLottieView.setComposition(composition)
                Log.i(TAG, "Load Animation Success!")
            }, ErrorLogger, NoOpAction, DisposableLogger)
    }

    override fun setAnimation(@RawRes rawRes: Int) {
        loadComposition(Observable.just(rawRes)
                .map {
                    val stream: InputStream = context.resources.openRawResource(it)
                    // Cache keys use distinct prefixes, so a raw id and an asset name never share
                    // a key.
                    val result = LottieCompositionFactory.fromJsonInputStreamSync(stream, "key_raw_$it")
                    closeQuietly(stream)
                    result
                })
    }

    override fun setAnimation(assetName: String) {
        loadComposition(Observable.just(assetName)
                .map {
                    Log.i(TAG, "Load Animation Begin! $assetName")
                    var stream: InputStream = context.assets.open(assetName)
                    // The suffix check ignores case, so both anim.zip and anim.ZIP are parsed as
                    // zip archives. Every other name is read as JSON.
                    if (assetName.endsWith(".zip", ignoreCase = true)) {
                        stream = ZipInputStream(stream)
                    }
                    val result = if (stream is ZipInputStream) {
                        LottieCompositionFactory.fromZipStreamSync(stream, "key_asset_$assetName")
                    } else {
                        LottieCompositionFactory.fromJsonInputStreamSync(stream, "key_asset_$assetName")
                    }
                    closeQuietly(stream)
                    result
                }
        )
    }
}
