package com.ai.fly.user;

import tv.athena.core.axis.AxisProvider;

/**
 * Builds the UserServiceImpl that Axis keeps, so the fetched unread count is shared.
 */
public final class UserService$$AxisBinder implements AxisProvider<UserService> {

  @Override
  public UserService buildAxisPoint(Class<UserService> clazz) {
    return new UserServiceImpl();
  }
}
