/*
 * Rx subscription body that writes one cached data object to a cache file under the given key. It
 * emits exactly one Boolean and then completes. A type mismatch, an IOException or a
 * JsonParseException each log an alert and yield false instead of an error.
 */
package com.template.list.widget

import app.main.templates.home.data.CachedData
import com.app.cache.fetch.CacheFile
import app.logging.LogFacade
import com.google.gson.JsonParseException
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.io.IOException

class MaterialCacheSaver(
    private val clazz: Class<Any>,
    private val value: CachedData,
    private val key: String
) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        // The type check comes before any write, so a mismatched value is never handed to the
        // cache file.
        if (!clazz.isInstance(value)) {
            LogFacade.logAlert(
                "FetchGsonCachedData", "%s Type not equal! Except: %s But %s",
                key, clazz, value.javaClass
            )
            emitter.onNext(false)
        } else {
            try {
                CacheFile<Any>(key, clazz).save(value)
                emitter.onNext(true)
            } catch (e: IOException) {
                LogFacade.logAlert("FetchGsonCachedData", "IOExceptionSaveToCache Failed %s", key, e)
                emitter.onNext(false)
            } catch (e: JsonParseException) {
                LogFacade.logAlert("FetchGsonCachedData", "JsonParseException SaveToCache Failed %s", key, e)
                emitter.onNext(false)
            }
        }
        emitter.onComplete()
    }
}
