/*
 * Supplies Axis with the IMaterialService implementation, building a new MaterialServiceImpl on
 * every buildAxisPoint call.
 */
package mt.service.template;

import material.service.MaterialServiceImpl;

import tv.athena.core.axis.AxisProvider;

public final class IMaterialService$$AxisBinder implements AxisProvider<IMaterialService> {
  @Override
  public IMaterialService buildAxisPoint(Class<IMaterialService> cls) {
    return new MaterialServiceImpl();
  }
}
