package app.metrics.report;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Protocol;

import r.c0;
import r.e0;
import r.f_2;
import r.k_2;
import r.s_2;
import r.u_2;

import t.f.a.c_2;

/**
 * OkHttp 事件监听器扇出包装器
 *
 * <p>职责：组合多个 {@link s_2} 实例，并将事件分发到所有监听器。
 *
 * <p>实现原理：
 * <ul>
 *   <li>包装多个监听器实例</li>
 *   <li>将事件调用转发给所有包装的监听器</li>
 *   <li>如果监听器实现了 {@link ListenerAware}，则设置 Call 绑定</li>
 * </ul>
 */
public final class EventListenerFanout extends s_2 implements ListenerAware {
    /**
     * 包装的所有事件监听器
     */
    public final s_2[] listeners;

    /**
     * 构造扇出监听器
     *
     * @param listeners 要包装的多个监听器
     */
    public EventListenerFanout(s_2... listeners) {
        // The array is kept as given, not copied. An empty array makes every event a no-op; a null
        // element throws on the first dispatch.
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
    public void bindCall(@c_2 f_2 call) {
        // Only listeners that implement ListenerAware are bound; others are skipped silently.
        // Because this class implements it too, a nested fanout passes the binding down.
        for (s_2 listener : listeners) {
            if (listener instanceof ListenerAware) {
                ((ListenerAware) listener).bindCall(call);
            }
        }
    }

    /**
     * Call 结束事件
     */
    @Override
    public void b(f_2 call) {
        // Listeners run in array order with no catch. An exception from one stops delivery of that
        // event to the ones after it.
        for (s_2 listener : listeners) {
            listener.b(call);
        }
    }

    /**
     * Call 失败事件
     */
    @Override
    public void c(f_2 call, IOException ioe) {
        // The same exception instance reaches every listener, so none of them should alter it.
        for (s_2 listener : listeners) {
            listener.c(call, ioe);
        }
    }

    /**
     * Call 开始事件
     */
    @Override
    public void d(f_2 call) {
        for (s_2 listener : listeners) {
            listener.d(call);
        }
    }

    /**
     * TCP 连接建立完成事件
     */
    @Override
    public void e(f_2 call, InetSocketAddress inetSocketAddress, Proxy proxy,
            Protocol protocol) {
        for (s_2 listener : listeners) {
            listener.e(call, inetSocketAddress, proxy, protocol);
        }
    }

    /**
     * TCP 连接建立失败事件
     */
    @Override
    public void f(f_2 call, InetSocketAddress inetSocketAddress, Proxy proxy,
            Protocol protocol, IOException ioe) {
        for (s_2 listener : listeners) {
            listener.f(call, inetSocketAddress, proxy, protocol, ioe);
        }
    }

    /**
     * TCP 连接建立开始事件
     */
    @Override
    public void g(f_2 call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        for (s_2 listener : listeners) {
            listener.g(call, inetSocketAddress, proxy);
        }
    }

    /**
     * 连接获取事件
     */
    @Override
    public void h(f_2 call, k_2 connection) {
        // Acquire and release reach the listeners with the same connection object, so they can be
        // paired per listener.
        for (s_2 listener : listeners) {
            listener.h(call, connection);
        }
    }

    /**
     * 连接释放事件
     */
    @Override
    public void i(f_2 call, k_2 connection) {
        for (s_2 listener : listeners) {
            listener.i(call, connection);
        }
    }

    /**
     * DNS 解析完成事件
     */
    @Override
    public void j(f_2 call, String domainName, List<InetAddress> inetAddressList) {
        for (s_2 listener : listeners) {
            listener.j(call, domainName, inetAddressList);
        }
    }

    /**
     * DNS 解析开始事件
     */
    @Override
    public void k(f_2 call, String domainName) {
        for (s_2 listener : listeners) {
            listener.k(call, domainName);
        }
    }

    /**
     * 请求体发送完成事件
     */
    @Override
    public void m(f_2 call, long byteCount) {
        for (s_2 listener : listeners) {
            listener.m(call, byteCount);
        }
    }

    /**
     * 请求体发送开始事件
     */
    @Override
    public void n(f_2 call) {
        for (s_2 listener : listeners) {
            listener.n(call);
        }
    }

    /**
     * 请求头发送完成事件
     */
    @Override
    public void o(f_2 call, c0 headers) {
        for (s_2 listener : listeners) {
            listener.o(call, headers);
        }
    }

    /**
     * 请求头发送开始事件
     */
    @Override
    public void p(f_2 call) {
        for (s_2 listener : listeners) {
            listener.p(call);
        }
    }

    /**
     * 响应体接收完成事件
     */
    @Override
    public void q(f_2 call, long byteCount) {
        for (s_2 listener : listeners) {
            listener.q(call, byteCount);
        }
    }

    /**
     * 响应体接收开始事件
     */
    @Override
    public void r(f_2 call) {
        for (s_2 listener : listeners) {
            listener.r(call);
        }
    }

    /**
     * 响应头接收完成事件
     */
    @Override
    public void s(f_2 call, e0 response) {
        for (s_2 listener : listeners) {
            listener.s(call, response);
        }
    }

    /**
     * 响应头接收开始事件
     */
    @Override
    public void t(f_2 call) {
        for (s_2 listener : listeners) {
            listener.t(call);
        }
    }

    /**
     * TLS 握手完成事件
     */
    @Override
    public void u(f_2 call, u_2 handshake) {
        // The handshake may be null for plain-text connections; listeners must handle that
        // themselves.
        for (s_2 listener : listeners) {
            listener.u(call, handshake);
        }
    }

    /**
     * TLS 握手开始事件
     */
    @Override
    public void v(f_2 call) {
        for (s_2 listener : listeners) {
            listener.v(call);
        }
    }
}
