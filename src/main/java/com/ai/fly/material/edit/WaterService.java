/*
 * Exposes the current WaterResult and a call to check for its update.
 */
package com.ai.fly.material.edit;

import androidx.annotation.Keep;

import com.ai.fly.base.bean.WaterResult;

@Keep
public interface WaterService {

    WaterResult getCurWaterResult();

    void checkWaterUpdate();
}
