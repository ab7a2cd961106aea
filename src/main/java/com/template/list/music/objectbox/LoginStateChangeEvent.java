package com.template.list.music.objectbox;

import tv.athena.core.sly.SlyMessage;

/**
 * 登录/登出事件
 */
public class LoginStateChangeEvent implements SlyMessage {
}
