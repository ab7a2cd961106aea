package tv.athena.config.manager.event

import tv.athena.core.sly.SlyMessage

/**
 *
 *  拉取BSS的配置 有两个触发点
 *  1. 启动APP, 这里使用延迟线程 （CoroutinesTask 1秒后执行)
 *  2. 每隔X小时(默认6小时)
 *
 */
class RefreshConfigEvent : SlyMessage
