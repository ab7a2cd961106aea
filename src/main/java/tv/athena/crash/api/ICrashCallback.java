package tv.athena.crash.api;

import kotlin.Metadata;

/**
 * 崩溃回报通知回调
 */
@Metadata
public interface ICrashCallback {
}
