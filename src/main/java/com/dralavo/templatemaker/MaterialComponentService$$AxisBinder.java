/*
 * Axis provider for MaterialComponentService: each buildAxisPoint call returns a new
 * MaterialComponentServiceImpl, and the class argument goes unused.
 */
package com.dralavo.templatemaker;

import tv.athena.core.axis.AxisProvider;

public final class MaterialComponentService$$AxisBinder implements AxisProvider<MaterialComponentService> {
   @Override
   public MaterialComponentService buildAxisPoint(Class<MaterialComponentService> clazz) {
      return new MaterialComponentServiceImpl();
   }
}
