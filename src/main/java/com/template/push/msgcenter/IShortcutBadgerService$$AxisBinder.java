package com.template.push.msgcenter;

/**
 * The binder impl class of service [ IShortcutBadgerService ].
 */
public final  class IShortcutBadgerService$$AxisBinder implements tv.athena.core.axis.AxisProvider<IShortcutBadgerService> {
  /**
   * Builds a new ShortcutBadgerService on every call; nothing here caches the instance.
   */
  @Override
  public IShortcutBadgerService buildAxisPoint(Class<IShortcutBadgerService> service) {
    return new ShortcutBadgerService();
  }
}
