/*
 * Lets a host implementation open a result activity from a given activity using a
 * ProMaterialPostParam.
 */
package com.ai.material.pro;

import android.app.Activity;

import com.ai.material.pro.bean.ProMaterialPostParam;

import org.jetbrains.annotations.NotNull;

public interface IProCallback {

    void gotoResultActivity(@NotNull Activity activity, @NotNull ProMaterialPostParam param);
}
