package com.bi.minivideo.ofdebug

import androidx.lifecycle.MutableLiveData

import com.yy.mobile.util.log.MLog

object OfDebugCmdLiveData : MutableLiveData<OfDebugEvent>() {

    private val TAG: String = "OfDebugCmdLiveData"

    /**
     * postValue lets events arrive from any thread; observers receive them on the main thread.
     */
    private val cmdReceive: (OfDebugEvent) -> Unit = {
        MLog.info(TAG, "receive OfDebugEvent")
        postValue(it)
    }

    // Forward every received debug event to the observers of this live data
    init {
        OfDebugManager.register(cmdReceive)
    }

    /**
     * Registration lasts for the object's lifetime, whether or not anything observes it.
     */
    override fun onActive() {}

    override fun onInactive() {}
}
