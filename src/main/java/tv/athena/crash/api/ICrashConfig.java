package tv.athena.crash.api;

import kotlin.Metadata;

/**
 * 崩溃回报配置
 */
@Metadata
public interface ICrashConfig {

}
