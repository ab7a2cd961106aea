/*
 * Provides CustomTmpPostService for Axis lookup, returning a new CustomTmpPostServiceImp on every
 * buildAxisPoint call and ignoring the class argument.
 */
package com.dralavo.templatemaker.post;

import tv.athena.core.axis.AxisProvider;

public final class CustomTmpPostService$$AxisBinder implements AxisProvider<CustomTmpPostService> {
   @Override
   public CustomTmpPostService buildAxisPoint(Class<CustomTmpPostService> clazz) {
      return new CustomTmpPostServiceImp();
   }
}
