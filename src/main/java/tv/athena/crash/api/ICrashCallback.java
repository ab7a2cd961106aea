package tv.athena.crash.api;

import j.e0;

/**
 * 崩溃回报通知回调
 */
@e0
public interface ICrashCallback {
}
