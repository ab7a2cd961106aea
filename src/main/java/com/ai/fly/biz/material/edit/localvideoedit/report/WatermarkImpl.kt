/*
 * Supplies the video editor with a watermark: a view for the preview, a timed text effect on the
 * export timeline, and mask ids. The interface methods take Any, so each one checks for the
 * concrete SkyTimeline or PlayerFilterSession type and returns an empty list on a mismatch.
 * addWatermarkEffect builds one effect. Its text comes from the stored material id, and its
 * location switches between two values every 6000 duration units.
 */
package com.ai.fly.biz.material.edit.localvideoedit.report

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ai.fly.R
import com.ai.fly.utils.MaskUtil
import com.bi.basesdk.AppService
import com.dralavo.commonutil.util.SharedPrefUtils
import com.ycloud.gpuimagefilter.filter.PlayerFilterSession
import com.yy.bi.videoeditor.interfaces.TimelineEffectProvider
import com.yy.skymedia.SkyApi
import com.yy.skymedia.SkyCurve
import com.yy.skymedia.SkyEffect
import com.yy.skymedia.SkyEffectDescriptor
import com.yy.skymedia.SkyTimeline
import tv.athena.core.axis.Axis
import tv.athena.klog.api.KLog
import tv.athena.util.RuntimeInfo

class WatermarkImpl : TimelineEffectProvider {
    override fun getWatermarkEffects(skyTimeline: Any, duration: Int): List<Any> {
        return if (skyTimeline is SkyTimeline) {
            addWatermarkEffect(skyTimeline, duration)
        } else
            ArrayList()
    }

    /**
     * attachToRoot is false, so the caller must add the returned view to container itself.
     */
    override fun createWatermarkView(container: ViewGroup): View? {
        return LayoutInflater.from(container.context)
            .inflate(R.layout.biugo_video_editor_btn_view, container, false)
    }

    override fun getMaskIds(playerFilterSessionWrapper: Any, duration: Int): List<Int> {
        return if (playerFilterSessionWrapper is PlayerFilterSession) {
            MaskUtil.getInstance().fetchMaskIds(playerFilterSessionWrapper, RuntimeInfo.appContext,"0",duration);
        } else ArrayList()
    }

    /**
     * add watermark
     */
    fun addWatermarkEffect(timeline: SkyTimeline, duration: Int): ArrayList<SkyEffect> {
            val effects = ArrayList<SkyEffect>()
            val path = MaskUtil.getInstance().getEffectPath(RuntimeInfo.appContext)
            val appName = Axis.getService(AppService::class.java)?.appName()

            var waterText: String = ""
            // With no stored id, or a blank one, the watermark text stays empty but the effect is
            // still added.
            val searchId = SharedPrefUtils.getString("key_material_id", "")

            if (!searchId.isNullOrBlank()) {
                waterText = "Search ID:" + searchId
            }

            KLog.verbose(TAG, "export addWatermark: $waterText")


            // add watermark filter
            val desc = SkyEffectDescriptor()
            desc.effectClassName = SkyApi.OrangeEffectClassName
            val descParams: MutableMap<String, Any> = HashMap()
            // The descriptor carries the effect file path, a type of 1, and the text under the key
            // 0:Text inside ofParam.
            descParams["effectPath"] = path
            descParams["type"] = 1
            val ofParams: MutableMap<String, String> = HashMap()
            ofParams["0:Text"] = waterText
            descParams["ofParam"] = ofParams
            desc.params = descParams

            // add the effect to the timeline.
            val skyFilter: SkyEffect = timeline.addEffect(desc) ?: run {
                KLog.error(TAG, "添加水印失败，skyFilter=null")
                return effects
            }
            val curve = SkyCurve()
            // set the curve.
            // reset to the left top corner as 0 time.
            var time = 0
            var isLeftTopCorner = true
            // the position alternates every 6 seconds
            do {
                // Keys are placed at time/1000; with duration 13000 they fall at 0, 6 and 12 with
                // values 0, 3, 0, and time 18000 then ends the loop.
                curve.addKey(time.toDouble() / 1000, if (isLeftTopCorner) 0 else 3)
                KLog.verbose(
                    TAG,
                    "export addWatermark: time=$time, isLeftTopCorner=$isLeftTopCorner"
                )
                isLeftTopCorner = !isLeftTopCorner
                time += 6 * 1000
            } while (time <= duration)
            skyFilter.setParamCurve("/ofParam/0:Location", curve)
            effects.add(skyFilter)
            return effects
    }
    companion object{
        private const val TAG ="VeWatermarkImpl"
    }
}
