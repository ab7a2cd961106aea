/*
 * Converts a VideoEditOptions into a ProVideoOptions by reading its public fields and passing them
 * to the constructor, adding a fixed theme style. Reference fields are null-checked first, so bad
 * input fails before any ProVideoOptions exists.
 */
package com.ai.material.pro;

import com.ai.material.proeditor.R;
import com.yy.bi.videoeditor.bean.VideoEditOptions;
import com.yy.bi.videoeditor.pojo.InputBean;
import com.yy.bi.videoeditor.pojo.VideoInputBean;
import com.yy.bi.videoeditor.pojo.VideoOutputBean;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ProVideoOptionsKt {

    @NotNull
    public static final ProVideoOptions toProVideoOptions(@NotNull VideoEditOptions editOptions) {
        // The receiver is checked before any field is read; each later check throws with the
        // field's name if that value is null.
        Intrinsics.checkNotNullParameter(editOptions, "$this$toProVideoOptions");
        String inputResourcePath = editOptions.inputResourcePath;
        Intrinsics.checkNotNullExpressionValue(inputResourcePath, "this.inputResourcePath");
        List<InputBean> inputBeanList = editOptions.inputBeanList;
        Intrinsics.checkNotNullExpressionValue(inputBeanList, "this.inputBeanList");
        VideoInputBean videoInputBean = editOptions.videoInputBean;
        Intrinsics.checkNotNullExpressionValue(videoInputBean, "this.videoInputBean");
        VideoOutputBean videoOutputBean = editOptions.videoOutputBean;
        Intrinsics.checkNotNullExpressionValue(videoOutputBean, "this.videoOutputBean");
        String outputVideoPath = editOptions.outputVideoPath;
        Intrinsics.checkNotNullExpressionValue(outputVideoPath, "this.outputVideoPath");
        String materialId = editOptions.materialId;
        Intrinsics.checkNotNullExpressionValue(materialId, "this.materialId");
        // patternId is the one reference field read without a check, so a null value passes
        // straight through to ProVideoOptions.
        String patternId = editOptions.patternId;
        String materialName = editOptions.materialName;
        Intrinsics.checkNotNullExpressionValue(materialName, "this.materialName");
        boolean needProWaterMark = editOptions.needProWaterMark;
        boolean isUseSoftwareEncoder = editOptions.isUseSoftwareEncoder;
        int showCloseBtnDelay = editOptions.showCloseBtnDelay;
        // Arguments are positional, so their order must match the constructor; the theme is the
        // dark editor style resource, never a value taken from editOptions.
        return new ProVideoOptions(inputResourcePath, inputBeanList, videoInputBean, videoOutputBean, outputVideoPath, materialId, patternId, materialName, needProWaterMark, isUseSoftwareEncoder, R.style.VideoEditorTheme_Dark, showCloseBtnDelay);
    }
}
