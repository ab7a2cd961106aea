package tv.athena.crash.api;

/**
 * 崩溃回报配置
 */
public interface ICrashConfig {

}
