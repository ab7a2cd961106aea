/*
 * Loads the OkSpin interactive icon for one fixed placement and hands it to the UI through a
 * LiveData. The call order is load, then initSDK, then onInitSuccess, then loadIcon, then
 * onIconReady, then showIcon and postValue. Init or icon-load failure posts null instead.
 */
package com.ai.fly.material.home.interactive.okspin

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.ai.fly.material.home.interactive.InteractiveAdLoader
import com.dralavo.commonutil.util.EnvUtil
import com.dralavo.commonutil.util.statistics.StatisticsAgent
import com.jalvivik.ok.gp.OkSpin
import com.jalvivik.ok.gp.utils.Error
import tv.athena.klog.api.KLog

class OkSpinAdLoader : BaseSpinListener(), InteractiveAdLoader<View> {
    companion object {
        private const val INTERACTIVE_PLACEMENT_ID = "8850"
        private const val INTERACTIVE_APP_KEY = "YOUR_OKSPIN_APP_KEY"
    }
    private var iconLiveData: MutableLiveData<View>? = null


    /**
     * The LiveData is always stored. If the SDK is already initialized, nothing else happens here.
     */
    override fun load(liveData: MutableLiveData<View>?) {
        iconLiveData = liveData
        if (!OkSpin.isInit()) {
            // The listener is registered before initSDK so that the init callbacks reach this
            // instance.
            OkSpin.setListener(this)
            OkSpin.initSDK(INTERACTIVE_APP_KEY)
            OkSpin.debug(EnvUtil.isDebug())
        }
    }

    override fun onInitSuccess() {
        super.onInitSuccess()
        OkSpin.loadIcon(INTERACTIVE_PLACEMENT_ID)
    }

    override fun onInitFailed(error: Error) {
        super.onInitFailed(error)
        iconLiveData?.postValue(null)
    }

    override fun onIconReady(placement: String) {
        super.onIconReady(placement)
        // The show event is recorded whenever the icon is reported ready, even if showIcon returns
        // null and nothing is posted.
        if (OkSpin.isIconReady(INTERACTIVE_PLACEMENT_ID)) {
            val view = OkSpin.showIcon(INTERACTIVE_PLACEMENT_ID)
            if (view != null) {
                iconLiveData?.postValue(view)
            }
            StatisticsAgent.getInstance().onEvent("OKSpinShow")
        }
    }

    /**
     * This overrides without calling super and logs only the placement.
     */
    override fun onIconLoadFailed(placement: String, error: Error) {
        KLog.verbose(tag, "onIconLoadFailed: $placement")
        iconLiveData?.postValue(null)
    }

    override fun onIconClick(placement: String) {
        super.onIconClick(placement)
        StatisticsAgent.getInstance().onEvent("OKSpinClick")
    }
}
