/*
 * Binds WaterService for Axis lookup: buildAxisPoint returns a new WaterServiceImpl on every call.
 */
package com.ai.fly.material.edit;

import com.ai.fly.biz.material.WaterServiceImpl;

import tv.athena.core.axis.AxisProvider;

public final class WaterService$$AxisBinder implements AxisProvider<WaterService> {
  @Override
  public WaterService buildAxisPoint(Class<WaterService> claxx) {
    return new WaterServiceImpl();
  }
}
