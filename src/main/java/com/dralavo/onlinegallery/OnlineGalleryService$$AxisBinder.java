/*
 * Supplies the OnlineGalleryService implementation: each buildAxisPoint call ignores its class
 * argument and returns a new OnlineGalleryServiceImpl.
 */
package com.dralavo.onlinegallery;

import tv.athena.core.axis.AxisProvider;

public final class OnlineGalleryService$$AxisBinder implements AxisProvider<OnlineGalleryService> {
  @Override
  public OnlineGalleryService buildAxisPoint(Class<OnlineGalleryService> klass) {
   return new OnlineGalleryServiceImpl();
  }
}
