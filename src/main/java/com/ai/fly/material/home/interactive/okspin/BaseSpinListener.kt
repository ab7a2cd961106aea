/*
 * Implements every OkSpin callback by writing a verbose log line under the "OkSpin" tag and doing
 * nothing else. Subclasses such as OkSpinAdLoader override only the events they act on and call
 * super to keep the log. No state is held apart from the tag.
 */
package com.ai.fly.material.home.interactive.okspin

import com.jalvivik.ok.gp.OkSpin
import com.jalvivik.ok.gp.utils.Error
import tv.athena.klog.api.KLog

open class BaseSpinListener: OkSpin.SpinListener {
    val tag = "OkSpin"
    override fun onInitSuccess() {
        KLog.verbose(tag, "onInitSuccess")
    }

    override fun onInitFailed(error: Error) {
        KLog.verbose(tag, "onInitFailed: $error")
    }

    override fun onIconReady(placement: String) {
        KLog.verbose(tag, "onIconReady: $placement")
    }

    /**
     * Only the placement id is logged here. The error is not included.
     */
    override fun onIconShowFailed(placementId: String, error: Error) {
        KLog.verbose(tag, "onIconShowFailed:$placementId")
    }

    override fun onIconLoadFailed(placement: String, error: Error) {
        // This is the only failure callback here that logs the error's code and message.
        KLog.verbose(tag, "onIconLoadFailed: $placement, error:${error.code} : ${error.msg}")
    }

    override fun onOfferWallOpen(placementId: String) {
        KLog.verbose(tag, "onOfferWallOpen: $placementId")
    }

    override fun onOfferWallOpenFailed(placementId: String, error: Error) {
        KLog.verbose(tag, "onOfferWallOpenFailed: $placementId")
    }

    override fun onUserCenterOpen(placementId: String) {
        KLog.verbose(tag, "onUserCenterOpen: $placementId")
    }

    override fun onUserCenterClose(placementId: String) {
        KLog.verbose(tag, "onUserCenterClose: $placementId")
    }

    override fun onOfferWallClose(placementId: String) {
        KLog.verbose(tag, "onOfferWallClose: $placementId")
    }

    override fun onUserCenterOpenFailed(placementId: String, error: Error) {
        KLog.verbose(tag, "onUserCenterOpenFailed: $placementId")
    }

    override fun onIconClick(placement: String) {
        KLog.verbose(tag, "onIconClick: $placement")
    }

    override fun onInteractiveOpen(placement: String) {
        KLog.verbose(tag, "onInteractiveOpen: $placement")
    }

    override fun onInteractiveOpenFailed(placementId: String, error: Error) {
        KLog.verbose(tag, "onInteractiveOpenFailed: $placementId")
    }

    override fun onInteractiveClose(placement: String) {
        KLog.verbose(tag, "onInteractiveClose: $placement")
    }

    /**
     * The interaction string is logged as received, next to the placement id.
     */
    override fun onUserInteraction(placementId: String, interaction: String) {
        KLog.verbose(tag, "onUserInteraction, placementId: $placementId, interaction:$interaction")
    }
}
