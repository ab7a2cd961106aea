package com.dralavo.templatemaker.bean

import com.yy.bi.videoeditor.pojo.uiinfo.UIInfoConf

/**
 * One effect of the template being made, with its UI config and where it sits on the video.
 */
class EffectWrapper {

    var uiInfoConf: UIInfoConf? = null

    /** Position, rotation and scale of the effect's frame, in video pixels. */
    var outerTransformInfo: TransformInfo? = null

    /** The same for the content inside the frame. */
    var innerTransformInfo: TransformInfo? = null

    class TransformInfo {
        var x = 0f
        var y = 0f
        var rotate = 0f
        var scale = 1f
    }
}
