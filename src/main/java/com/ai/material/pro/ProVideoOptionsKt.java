package com.ai.material.pro;

import com.ai.material.proeditor.R;
import com.yy.bi.videoeditor.bean.VideoEditOptions;
import com.yy.bi.videoeditor.pojo.InputBean;
import com.yy.bi.videoeditor.pojo.VideoInputBean;
import com.yy.bi.videoeditor.pojo.VideoOutputBean;

import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u001a\u0011\u0010\u0002\u001a\u00020\u0001*\u00020\0\u00a2\u0006\u0004\b\u0002\u0010\u0003\u00a8\u0006\u0004"}, d2 = {"Lcom/yy/bi/videoeditor/bean/VideoEditOptions;", "Lcom/ai/material/pro/ProVideoOptions;", "toProVideoOptions", "(Lcom/yy/bi/videoeditor/bean/VideoEditOptions;)Lcom/ai/material/pro/ProVideoOptions;", "videoeditor-pro_release"}, mv = {1, 4, 2})
public final class ProVideoOptionsKt {

    @NotNull
    public static final ProVideoOptions toProVideoOptions(@NotNull VideoEditOptions $this$toProVideoOptions) {
        Intrinsics.checkNotNullParameter($this$toProVideoOptions, "$this$toProVideoOptions");
        String inputResourcePath = $this$toProVideoOptions.inputResourcePath;
        Intrinsics.checkNotNullExpressionValue(inputResourcePath, "this.inputResourcePath");
        List<InputBean> inputBeanList = $this$toProVideoOptions.inputBeanList;
        Intrinsics.checkNotNullExpressionValue(inputBeanList, "this.inputBeanList");
        VideoInputBean videoInputBean = $this$toProVideoOptions.videoInputBean;
        Intrinsics.checkNotNullExpressionValue(videoInputBean, "this.videoInputBean");
        VideoOutputBean videoOutputBean = $this$toProVideoOptions.videoOutputBean;
        Intrinsics.checkNotNullExpressionValue(videoOutputBean, "this.videoOutputBean");
        String outputVideoPath = $this$toProVideoOptions.outputVideoPath;
        Intrinsics.checkNotNullExpressionValue(outputVideoPath, "this.outputVideoPath");
        String materialId = $this$toProVideoOptions.materialId;
        Intrinsics.checkNotNullExpressionValue(materialId, "this.materialId");
        String patternId = $this$toProVideoOptions.patternId;
        String materialName = $this$toProVideoOptions.materialName;
        Intrinsics.checkNotNullExpressionValue(materialName, "this.materialName");
        boolean needProWaterMark = $this$toProVideoOptions.needProWaterMark;
        boolean isUseSoftwareEncoder = $this$toProVideoOptions.isUseSoftwareEncoder;
        int showCloseBtnDelay = $this$toProVideoOptions.showCloseBtnDelay;
        return new ProVideoOptions(inputResourcePath, inputBeanList, videoInputBean, videoOutputBean, outputVideoPath, materialId, patternId, materialName, needProWaterMark, isUseSoftwareEncoder, R.style.VideoEditorTheme_Dark, showCloseBtnDelay);
    }
}
