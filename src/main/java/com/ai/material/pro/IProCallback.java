package com.ai.material.pro;

import android.app.Activity;

import com.ai.material.pro.bean.ProMaterialPostParam;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(d1 = {"\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J\u001f\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0004H&\u00a2\u0006\u0004\b\u0007\u0010\b\u00a8\u0006\t"}, d2 = {"Lcom/ai/material/pro/IProCallback;", "", "Landroid/app/Activity;", "activity", "Lcom/ai/material/pro/bean/ProMaterialPostParam;", "param", "Lm/w1;", "gotoResultActivity", "(Landroid/app/Activity;Lcom/ai/material/pro/bean/ProMaterialPostParam;)V", "videoeditor-pro_release"}, mv = {1, 4, 2})
public interface IProCallback {

    void gotoResultActivity(@NotNull Activity activity, @NotNull ProMaterialPostParam param);
}
