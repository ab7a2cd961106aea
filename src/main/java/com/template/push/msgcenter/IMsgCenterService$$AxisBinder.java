package com.template.push.msgcenter;

/**
 * The binder impl class of service [ IMsgCenterService ].
 */
public final  class IMsgCenterService$$AxisBinder implements tv.athena.core.axis.AxisProvider<IMsgCenterService> {
  /**
   * Builds a new MsgCenterServiceImp on every call; nothing here caches the instance.
   */
  @Override
  public IMsgCenterService buildAxisPoint(Class<IMsgCenterService> service) {
    return new MsgCenterServiceImp();
  }
}
