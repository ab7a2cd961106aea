package com.template.edit.videoeditor.service.msgcenter;

import androidx.annotation.Keep;

import base.common.core.service.message.event.BaseMsg;

/**
 * 首页个人中心红点消息
 */
@Keep
public class MainUserRedDotMsg extends BaseMsg {
}
