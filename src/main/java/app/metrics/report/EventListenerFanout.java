/*
 * Combines several OkHttp EventListener instances into one, so a single client can feed each call
 * event to all of them. Each event override walks the listeners array in constructor order and
 * passes its arguments on unchanged. bindCall forwards the Call only to members that implement
 * ListenerAware. The array is the only state, and every call the client makes shares it, so
 * listeners see events from concurrent calls through the same instances. No callback catches
 * exceptions, so a listener that throws stops that event from reaching the listeners after it.
 */
package app.metrics.report;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Protocol;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;

import org.jetbrains.annotations.NotNull;

/**
 * OkHttp 事件监听器扇出包装器
 *
 * <p>职责：组合多个 {@link EventListener} 实例，并将事件分发到所有监听器。
 *
 * <p>实现原理：
 * <ul>
 *   <li>包装多个监听器实例</li>
 *   <li>将事件调用转发给所有包装的监听器</li>
 *   <li>如果监听器实现了 {@link ListenerAware}，则设置 Call 绑定</li>
 * </ul>
 */
public final class EventListenerFanout extends EventListener implements ListenerAware {
    /**
     * 包装的所有事件监听器
     */
    public final EventListener[] listeners;

    /**
     * 构造扇出监听器
     *
     * @param listeners 要包装的多个监听器
     */
    public EventListenerFanout(EventListener... listeners) {
        // The varargs array is stored as given. If a caller passes an existing array instead of
        // separate arguments, later writes to that array change which listeners receive events.
        // The public field also lets outside code read the array.
        this.listeners = listeners;
    }

    /**
     * 绑定 Call 实例到所有监听器
     *
     * <p>如果监听器实现了 {@link ListenerAware}，则通知该监听器绑定到指定的 Call 实例。
     *
     * @param call 要绑定的 Call 实例
     */
    @Override
    public void bindCall(@NotNull Call call) {
        // Members that do not implement ListenerAware are skipped here but still receive every
        // event below. A nested EventListenerFanout is reached as well, because this class
        // implements ListenerAware and passes the Call on to its own members.
        for (EventListener listener : listeners) {
            if (listener instanceof ListenerAware) {
                ((ListenerAware) listener).bindCall(call);
            }
        }
    }

    /**
     * Call 结束事件
     */
    @Override
    public void callEnd(Call call) {
        // Order is visible to consumers. In the key 1 client set up by OkHttpInitializer,
        // OkHttpEventLogger comes first, so its Call End line is written before MediaListener is
        // invoked for the same event.
        for (EventListener listener : listeners) {
            listener.callEnd(call);
        }
    }

    /**
     * Call 失败事件
     */
    @Override
    public void callFailed(Call call, IOException ioe) {
        for (EventListener listener : listeners) {
            // The same IOException object reaches each listener in turn. Anything one listener
            // does to it, such as adding suppressed exceptions, is seen by the listeners after it.
            listener.callFailed(call, ioe);
        }
    }

    /**
     * Call 开始事件
     */
    @Override
    public void callStart(Call call) {
        for (EventListener listener : listeners) {
            listener.callStart(call);
        }
    }

    /**
     * TCP 连接建立完成事件
     */
    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
            Protocol protocol) {
        for (EventListener listener : listeners) {
            listener.connectEnd(call, inetSocketAddress, proxy, protocol);
        }
    }

    /**
     * TCP 连接建立失败事件
     */
    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
            Protocol protocol, IOException ioe) {
        for (EventListener listener : listeners) {
            listener.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        }
    }

    /**
     * TCP 连接建立开始事件
     */
    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        for (EventListener listener : listeners) {
            listener.connectStart(call, inetSocketAddress, proxy);
        }
    }

    /**
     * 连接获取事件
     */
    @Override
    public void connectionAcquired(Call call, Connection connection) {
        for (EventListener listener : listeners) {
            listener.connectionAcquired(call, connection);
        }
    }

    /**
     * 连接释放事件
     */
    @Override
    public void connectionReleased(Call call, Connection connection) {
        for (EventListener listener : listeners) {
            listener.connectionReleased(call, connection);
        }
    }

    /**
     * DNS 解析完成事件
     */
    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        for (EventListener listener : listeners) {
            listener.dnsEnd(call, domainName, inetAddressList);
        }
    }

    /**
     * DNS 解析开始事件
     */
    @Override
    public void dnsStart(Call call, String domainName) {
        for (EventListener listener : listeners) {
            listener.dnsStart(call, domainName);
        }
    }

    /**
     * 请求体发送完成事件
     */
    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        // byteCount is forwarded as received. The fanout neither sums it nor splits it across
        // listeners.
        for (EventListener listener : listeners) {
            listener.requestBodyEnd(call, byteCount);
        }
    }

    /**
     * 请求体发送开始事件
     */
    @Override
    public void requestBodyStart(Call call) {
        for (EventListener listener : listeners) {
            listener.requestBodyStart(call);
        }
    }

    /**
     * 请求头发送完成事件
     */
    @Override
    public void requestHeadersEnd(Call call, Request headers) {
        // Despite its name, headers is the full Request, passed through unchanged.
        for (EventListener listener : listeners) {
            listener.requestHeadersEnd(call, headers);
        }
    }

    /**
     * 请求头发送开始事件
     */
    @Override
    public void requestHeadersStart(Call call) {
        for (EventListener listener : listeners) {
            listener.requestHeadersStart(call);
        }
    }

    /**
     * 响应体接收完成事件
     */
    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        for (EventListener listener : listeners) {
            listener.responseBodyEnd(call, byteCount);
        }
    }

    /**
     * 响应体接收开始事件
     */
    @Override
    public void responseBodyStart(Call call) {
        for (EventListener listener : listeners) {
            listener.responseBodyStart(call);
        }
    }

    /**
     * 响应头接收完成事件
     */
    @Override
    public void responseHeadersEnd(Call call, Response response) {
        for (EventListener listener : listeners) {
            listener.responseHeadersEnd(call, response);
        }
    }

    /**
     * 响应头接收开始事件
     */
    @Override
    public void responseHeadersStart(Call call) {
        for (EventListener listener : listeners) {
            listener.responseHeadersStart(call);
        }
    }

    /**
     * TLS 握手完成事件
     */
    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        // The Handshake is passed on as is. A listener that does not override this event falls
        // back to the empty base EventListener method.
        for (EventListener listener : listeners) {
            listener.secureConnectEnd(call, handshake);
        }
    }

    /**
     * TLS 握手开始事件
     */
    @Override
    public void secureConnectStart(Call call) {
        for (EventListener listener : listeners) {
            listener.secureConnectStart(call);
        }
    }
}
