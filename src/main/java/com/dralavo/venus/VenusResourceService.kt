package com.dralavo.venus

import com.dralavo.venus.bean.VenusModelBean
import venus.resource.VenusResourceListener

/**
 * The venus face and body models on the device, found through Axis.
 */
interface VenusResourceService {
    /**
     * The model files already on the device, by model type, for each of modelTypes that has them.
     */
    fun getVenusModelHadLoadList(vararg modelTypes: String): HashMap<String, Array<String>>?

    /** Whether every one of the model types is on the device. */
    fun isHadLoadListSuccess(modelTypes: Array<String>): Boolean =
        getVenusModelHadLoadList(*modelTypes)?.keys?.containsAll(modelTypes.toList()) == true

    /**
     * The loaded model of one type; null while it is not on the device.
     */
    fun getVenusModelBean(modelType: String): VenusModelBean?

    /**
     * Tells the listener of each model of its types as it loads.
     */
    fun register(listener: VenusResourceListener)

    /**
     * Starts loading the models of modelTypes; registered listeners hear of each.
     */
    fun startLoad(vararg modelTypes: String)

    fun register(listener: VenusLoadListener)

    fun unRegister(listener: VenusLoadListener)

    /**
     * Releases the model resources; called when the main screen goes.
     */
    fun onDestroy()
}
