/*
 * Supplies LoginServiceImpl as the Axis implementation of LoginService, creating a new instance
 * per buildAxisPoint call.
 */
package com.ai.fly.login;

import lib.app.biz.service.LoginServiceImpl;

import tv.athena.core.axis.AxisProvider;

public final class LoginService$$AxisBinder implements AxisProvider<LoginService> {
  @Override
  public final LoginService buildAxisPoint(Class<LoginService> symbol) {
    return new LoginServiceImpl();
  }
}
