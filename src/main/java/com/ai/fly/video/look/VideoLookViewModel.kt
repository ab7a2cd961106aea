/*
 * Deletes moments after a confirmed MomentDeleteEvent from the event bus and reports the outcome.
 * statusEvent carries the loading, error or success state. On success momentData gets the deleted
 * wrap, so observers can drop that page. The instance stays registered on the bus from
 * construction until onCleared.
 */
package com.ai.fly.video.look

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.ai.fly.base.wup.VF.MomentWrap
import com.ai.fly.common.mvvm.SingleLiveEvent
import com.ai.fly.common.mvvm.ViewState
import com.ai.fly.video.R
import com.ai.fly.video.StatusVideoService
import com.dralavo.arch.viewmodel.BaseAndroidViewModel
import com.dralavo.arch.viewmodel.CallResult
import com.dralavo.log.AppLog
import com.ai.fly.video.event.MomentDeleteEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.athena.core.axis.Axis

class VideoLookViewModel(context: Application) : BaseAndroidViewModel(context) {
    private val application: Application = context
    val statusEvent = SingleLiveEvent<ViewState>()
    val statusVideoService = Axis.getService(StatusVideoService::class.java)
    val momentData = MutableLiveData<MomentWrap>()

    init {
        // Paired with the unregister in onCleared; without it the bus would keep this model alive
        // after it is cleared.
        EventBus.getDefault().register(this)
    }

    companion object {
        /**
         * On success statusEvent is set before momentData, so the success state is already there
         * when the deleted wrap arrives.
         */
        fun VideoLookViewModel.onDeleteResult(wrap: MomentWrap, result: CallResult<*>) {
            if (result.error != null) {
                val msg = application.getString(R.string.delete_failure)
                AppLog.tag("VideoLookViewModel").warn(result.error!!)
                statusEvent.value = ViewState.error(msg)
            } else {
                statusEvent.value = ViewState.SUCCESS
                momentData.value = wrap
            }
        }
    }

    // The value is accepted but not stored
    fun setSourceTag(sourceTag: String) {
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
    }

    fun deleteMoment(wrap: MomentWrap?) {
        // While statusEvent's state is 3, further delete requests are dropped.
        if (statusEvent.value?.state == 3) return
        wrap?.let { momentWrap ->
            statusEvent.value = ViewState.LOADING
            newCall(statusVideoService?.delete(momentWrap.lMomId)) {
                onDeleteResult(momentWrap, it)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: MomentDeleteEvent) {
        // Unconfirmed events and events with no moment start no delete.
        if (event.confirm) {
            event.momentWrap?.let {
                deleteMoment(it)
            }
        }
    }

}
