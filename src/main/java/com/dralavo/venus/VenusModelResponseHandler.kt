/*
 * Applies a model-config response to the service. A negative code clears both flags and returns
 * false. Otherwise each non-null model entry is stored in modelPathMap under its field name and
 * every entry is passed to prepareModel. Then the service notifies listeners, sets updatingFlag
 * true and readyFlag false, and returns true.
 */
package com.dralavo.venus

import com.dralavo.log.Logger
import com.dralavo.venus.bean.VenusModelResponse

internal class VenusModelResponseHandler(private val service: VenusResourceServiceImpl) :
    (VenusModelResponse) -> Boolean {

    override fun invoke(venusModelRsp: VenusModelResponse): Boolean {
        // Zero and positive codes count as success.
        if (venusModelRsp.code < 0) {
            service.updatingFlag.set(false)
            service.readyFlag.set(false)

            Logger.warn("VenusResourceServiceImpl", "updateVenusModelConfig venusModelRsp.code < 0 Version: 3.0.0")
            return false
        }
        // With a null config, the map and prepare steps are skipped, but notification, the flag
        // changes and the true result still happen.
        venusModelRsp.config?.run {
            // 头发
            if (vn2Hair != null) {
                // Null entries never remove a key, so paths from earlier responses stay in the
                // map.
                service.modelPathMap["vn2Hair"] = vn2Hair
            }
            // 天空
            if (vn2Sky != null) {
                service.modelPathMap["vn2Sky"] = vn2Sky
            }
            // 人像
            if (vn2Portrait != null) {
                service.modelPathMap["vn2Portrait"] = vn2Portrait
            }
            // 服装
            if (vn2Clothes != null) {
                service.modelPathMap["vn2Clothes"] = vn2Clothes
            }
            // 卡通人像
            if (vn2Comic != null) {
                service.modelPathMap["vn2Comic"] = vn2Comic
            }
            // 人像卡通化
            if (vn2Cartoon != null) {
                service.modelPathMap["vn2Cartoon"] = vn2Cartoon
            }
            // 卡通头像
            if (vn2Head != null) {
                service.modelPathMap["vn2Head"] = vn2Head
            }
            // 动物
            if (vn2Animal != null) {
                service.modelPathMap["vn2Animal"] = vn2Animal
            }
            if (vn2Face != null) {
                service.modelPathMap["vn2Face"] = vn2Face
            }
            if (venus != null) {
                service.modelPathMap["venus"] = venus
            }

            // Every entry is passed here, including null ones, in an order that differs from the
            // map writes above, starting with venus.
            service.prepareModel(venus)
            service.prepareModel(vn2Hair) // 头发
            service.prepareModel(vn2Face)
            service.prepareModel(vn2Sky) // 天空
            service.prepareModel(vn2Portrait) // 人像
            service.prepareModel(vn2Head) // 卡通头像
            service.prepareModel(vn2Clothes) // 服装
            service.prepareModel(vn2Animal) // 动物
            service.prepareModel(vn2Comic) // 卡通人像
            service.prepareModel(vn2Cartoon)
        }

        Logger.info(
            "VenusResourceServiceImpl",
            "updateVenusModelConfig." + "venusModelRsp:" + venusModelRsp.config + " Thread:" + Thread.currentThread()
        )
        // Listeners are notified before the flags change.
        service.notifyModelUpdated()

        // This leaves updating true and ready false. Both error paths set the two flags to false.
        service.updatingFlag.set(true)
        service.readyFlag.set(false)
        return true
    }
}
