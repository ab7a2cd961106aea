package com.ai.fly.journey;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * The app's servers (hosts under .example) reached through a proxy on this machine, a test's server, so
 * that the app's own clients and their mapping are what the test goes through.
 */
public final class AppServersOnThisMachine {
    private AppServersOnThisMachine() {
    }

    /** Routes the app's hosts to server; returns the JVM's proxy setting before, for the test to put back. */
    public static ProxySelector proxyTo(InetSocketAddress server) {
        ProxySelector before = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(uri.getHost().endsWith(".example")
                        ? new Proxy(Proxy.Type.HTTP, server) : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        return before;
    }
}
