/*
 * Lazily creates a single AdService from the registered implementation class by reflection and
 * hands it out. With no class set, getService logs an error and returns null.
 */
package com.dralavo.ad

import android.util.Log

open class AdServiceFactory {

    companion object {

        /**
         * A var, so the shared factory can be replaced by another instance.
         */
        var instance = AdServiceFactory()
    }

    @Volatile
    private var service: AdService? = null

    var serviceClass: Class<out AdService>? = null

    fun getService(): AdService? {
        try {
            synchronized(this) {
                serviceClass?.let {
                    if (service == null) {
                        // The class needs a no-argument constructor. The lock keeps two threads
                        // from building two services.
                        service = it.newInstance()
                    }
                } ?: throw NullPointerException()
            }
            return service
        } catch (e: NullPointerException) {
            Log.e("AdServiceFactory", "请先调用registerAdClass传入AdService实现的class")
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        }

        return null
    }
}
