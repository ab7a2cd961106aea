package com.template.util.http.data;

/**
 * T is the parsed result type; onResponse carries only that value, with no error argument.
 */
public interface FileResponseListener<T> {
    /**
     * 解析成功后回调
     */
    public void onResponse(T response);

    // <pre>
    // 1. 参数的顺序应该按照时间的历史顺序
    // 2. 以后扩充参数在该前面添加，不接受返回List。要保持接口的详细切分。
    // 3. 尽量不要提供一个方法供其他的覆写，这样容易造成遗漏。
    // 所以，不要使用template method模式
    // 4. 不使用control interface的方式，不要返回boolean来控制外面的消息传递
    // 5. 消息接口设计要简单，容易理解
    // xxx（xxxReq request, xxxData data, Exception error）返回incoming request to client
    // xxx（xxxReq request, Exception error） 网络错误的时候回调
    // xxx（xxxReq request, xxxData data,） 服务器返回错误，业务错误的回调
    // xxx（xxxReq request, xxxData data,）服务器返回成功，业务成功的回调。
    // </pre>
}
