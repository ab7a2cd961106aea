/*
 * Lazily creates and caches one instance per service interface. On a miss, it loads the class
 * named after the interface with a $$AxisBinder suffix and asks it to build the instance. It then
 * calls init when the instance implements AxisLifecycle and caches the result. Removal drops the
 * cached instance and calls unInit on it.
 */
package tv.athena.core.axis

import android.util.Log
import java.util.concurrent.ConcurrentHashMap

class AxisCenter {

    companion object {
        private const val TAG = "AxisCenter"
        private val mCenter = ConcurrentHashMap<Class<*>, Any?>()

        fun <T> getAxisPoint(clazz: Class<T>): T? {
            var axisService: Any? = mCenter[clazz]
            if (axisService == null) {
                // Double-checked under a lock on the class object, so concurrent first calls build
                // only one instance.
                synchronized(clazz) {
                    try {
                        axisService = mCenter[clazz]
                        if (axisService == null) {
                            val service = Class.forName("${clazz.canonicalName}\$\$AxisBinder").newInstance()
                            axisService = (service as? AxisProvider<T>)?.buildAxisPoint(clazz)
                            (axisService as? AxisLifecycle)?.init()
                            mCenter[clazz] = axisService
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "newInstance Axis Service fail, $e")
                        // A failure in loading, building or caching yields null, and no entry is
                        // left in the cache.
                        return null
                    }
                }
            }
            return axisService as T?
        }

        fun <T> removeAxisPoint(clazz: Class<T>) {
            val axisService: T? = mCenter.remove(clazz) as T?
            if (axisService == null) {
                return
            }
            (axisService as? AxisLifecycle)?.unInit()
        }
    }

}
