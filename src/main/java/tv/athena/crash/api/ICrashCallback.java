package tv.athena.crash.api;

/**
 * 崩溃回报通知回调
 */
public interface ICrashCallback {
}
