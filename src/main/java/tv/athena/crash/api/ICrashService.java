package tv.athena.crash.api;

import j.e0;

import q.e.a.c_2;

/**
 * ICrashService
 * <p/>
 *
 * 崩溃回报服务，当捕捉到崩溃时，通知此接口，可以上报或统计
 */
@e0
public interface ICrashService {

    /**
     * 报告崩溃信息
     */
    void report(@c_2 String throwable, @c_2 String threadName);

}
