package app.metrics.report;

import java.io.UnsupportedEncodingException;

import m.d0;

import t.f.a.c_2;

/**
 * 网络数据载荷处理器
 */
@d0(d1 = {"\u0000\u0016\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H&¢\u0006\u0004\b\u0005\u0010\u0006¨\u0006\u0007"}, d2 = {"Lg/e0/a/m/k/f;", "", "Lg/e0/a/m/k/d;", "data", "Lm/w1;", "a", "(Lg/e0/a/m/k/d;)V", "common_appRelease"}, k = 1, mv = {1, 4, 2})
public interface PayloadHandler {
    /**
     * 处理网络数据载荷
     *
     * @param data 网络数据对象
     */
    void handle(@c_2 NetworkPayload data) throws UnsupportedEncodingException;
}
