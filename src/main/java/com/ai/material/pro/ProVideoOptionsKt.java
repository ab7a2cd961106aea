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
    public static final ProVideoOptions toProVideoOptions(@NotNull VideoEditOptions editOptions) {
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
        String patternId = editOptions.patternId;
        String materialName = editOptions.materialName;
        Intrinsics.checkNotNullExpressionValue(materialName, "this.materialName");
        boolean needProWaterMark = editOptions.needProWaterMark;
        boolean isUseSoftwareEncoder = editOptions.isUseSoftwareEncoder;
        int showCloseBtnDelay = editOptions.showCloseBtnDelay;
        return new ProVideoOptions(inputResourcePath, inputBeanList, videoInputBean, videoOutputBean, outputVideoPath, materialId, patternId, materialName, needProWaterMark, isUseSoftwareEncoder, R.style.VideoEditorTheme_Dark, showCloseBtnDelay);
    }
}
