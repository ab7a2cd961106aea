package tv.athena.crash.api;

import j.e0;

/**
 * 崩溃回报配置
 */
@e0
public interface ICrashConfig {

}
