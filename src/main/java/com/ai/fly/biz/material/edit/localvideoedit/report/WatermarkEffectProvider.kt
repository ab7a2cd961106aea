/*
 * Adds a watermark to video output through one of two editor pipelines, and supplies the editor's
 * button view. The filter path hands a PlayerFilterSessionWrapper and the logged-in user's uid to
 * MaskUtil. The timeline path builds a SkyMedia effect itself, from MaskUtil's watermark image and
 * an optional search-ID caption read from preferences. Both entry points accept untyped objects
 * and return an empty list when the object is not the expected type, so an empty result means
 * nothing was added. The timeline watermark's position is driven by a keyframe curve that
 * alternates between two location values.
 */
package com.ai.fly.biz.material.edit.localvideoedit.report

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ai.fly.R
import com.ai.fly.login.LoginService
import com.ai.fly.utils.MaskUtil
import com.bi.basesdk.AppService
import com.dralavo.commonutil.util.PrefsUtil
import com.ycloud.gpuimagefilter.filter.PlayerFilterSessionWrapper
import com.yy.bi.videoeditor.interfaces.VeWatermark
import com.yy.skymedia.SkyCurve
import com.yy.skymedia.SkyEffect
import com.yy.skymedia.SkyEffectDescriptor
import com.yy.skymedia.SkyTimeline
import log.AppLogger
import tv.athena.core.axis.Axis
import tv.athena.util.RuntimeInfo

/**
 * 水印实现类
 */
class WatermarkEffectProvider : VeWatermark {
    /**
     * Inflates without attaching (attachToRoot false), so the caller decides where the button
     * goes.
     */
    override fun createButtonView(container: ViewGroup): View? {
        return LayoutInflater.from(container.context)
            .inflate(R.layout.biugo_video_editor_btn_view, container, false)
    }


    override fun addFilterWatermark(playerFilterSessionWrapper: Any, surfaceWidth: Int): List<Int> {
        return if (playerFilterSessionWrapper is PlayerFilterSessionWrapper) {
            MaskUtil.getInstance().addWatermark(
                playerFilterSessionWrapper,
                RuntimeInfo.getContext(),
                Axis.getService(LoginService::class.java)!!.getUid().toString(),
                surfaceWidth
            )
        } else ArrayList()
    }

    override fun addTimelineWatermark(skyTimeline: Any, surfaceWidth: Int): List<Any> {
        if (skyTimeline is SkyTimeline) {
            return buildWatermarkEffects(skyTimeline, surfaceWidth)
        }
        return ArrayList()
    }

    private fun buildWatermarkEffects(timeline: SkyTimeline, surfaceWidth: Int): ArrayList<SkyEffect> {
        val skyFilterList = ArrayList<SkyEffect>()
        val filterPath = MaskUtil.getInstance().getWatermarkPath(RuntimeInfo.getContext())
        Axis.getService(AppService::class.java)?.appName()
        var watermarkText = ""
        PrefsUtil.getString("key_material_id", "")?.let {
            // The caption stays empty unless a non-blank material id was saved; an id of 123 gives
            // "Search ID:123".
            if (it.isNotBlank()) watermarkText = "Search ID:$it"
        }
        AppLogger.i("VeWatermarkImpl", "export addWatermark: $watermarkText")
        val skyFilter = SkyEffectDescriptor()
        // 水印类型
        skyFilter.effectClassName = com.yy.skymedia.SkyApi.OrangeEffectClassName

        // 初始化信息
        val params = HashMap<String, Any>()
        // 水印图片
        params["effectPath"] = filterPath
        // 水印类型
        params["type"] = 1
        val ofParam = HashMap<String, Any>()
        // 水印文字
        ofParam["0:Text"] = watermarkText
        params["ofParam"] = ofParam
        skyFilter.params = params
        // 将水印添加到SkyTimeline
        val skyEffect = timeline.addEffect(skyFilter)
        // When the timeline rejects the descriptor, the same empty list is returned as for a wrong
        // argument type.
        if (skyEffect == null) {
            AppLogger.w("VeWatermarkImpl", "添加水印失败，skyFilter=null")
            return skyFilterList
        }
        // 水印效果，水印位置随时间变动
        val curve = SkyCurve() // 定义curve
        val gap = 6000 //水印的位置变动间隔，单位为毫秒
        var time = 0
        // 水印位置每隔6秒切换一次
        var isLeftTopCorner = true
        // Keys go in at 0 s, 6 s, 12 s and so on, alternating location 0 and 3 while time stays
        // within surfaceWidth. For example, surfaceWidth 13000 gives 0 s→0, 6 s→3 and 12 s→0. Any
        // value under 6000 gives only the first key, because the body runs once before the check.
        do {
            var location = 0
            if (!isLeftTopCorner) {
                location = 3
            }
            // Curve keys take seconds, so the millisecond counter is divided by 1000.0.
            curve.addKey((time / 1000.0), location)
            AppLogger.i("VeWatermarkImpl", "export addWatermark: time=" + time + ", isLeftTopCorner=" + isLeftTopCorner)
            time += gap
            isLeftTopCorner = !isLeftTopCorner
        } while (time <= surfaceWidth)
        // 添加水印位置曲线
        skyEffect.setParamCurve("/ofParam/0:Location", curve)
        skyFilterList.add(skyEffect)
        return skyFilterList
    }
}
