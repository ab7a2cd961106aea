package com.dralavo.templatemaker.collection;

import tv.athena.core.axis.AxisProvider;

/**
 * The binder that the @ServiceRegister annotation of TmpBgCollectionRepositoryImpl stands for:
 * Axis loads it by name and hands out the repository.
 */
public final class ITmpBgCollectionRepository$$AxisBinder implements AxisProvider<ITmpBgCollectionRepository> {
   @Override
   public ITmpBgCollectionRepository buildAxisPoint(Class<ITmpBgCollectionRepository> clazz) {
      return new TmpBgCollectionRepositoryImpl();
   }
}
