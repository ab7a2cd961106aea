package com.dralavo.templatemaker.download;

import tv.athena.core.axis.AxisProvider;

/**
 * The binder that the @ServiceRegister annotation of ComponentDownloadServiceImpl stands for:
 * Axis loads it by name and hands out the download service.
 */
public final class ComponentDownloadService$$AxisBinder implements AxisProvider<ComponentDownloadService> {
   @Override
   public ComponentDownloadService buildAxisPoint(Class<ComponentDownloadService> clazz) {
      return new ComponentDownloadServiceImpl();
   }
}
