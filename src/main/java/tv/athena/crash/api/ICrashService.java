package tv.athena.crash.api;

import org.jetbrains.annotations.NotNull;

/**
 * ICrashService
 * <p/>
 *
 * 崩溃回报服务，当捕捉到崩溃时，通知此接口，可以上报或统计
 */
public interface ICrashService {

    /**
     * 报告崩溃信息
     */
    void report(@NotNull String throwable, @NotNull String threadName);

}
