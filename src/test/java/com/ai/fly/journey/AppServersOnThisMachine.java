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
    /** The JVM's proxy setting before any test's; a client built under the selector below keeps it once its test is over. */
    private static final ProxySelector FIRST = ProxySelector.getDefault();
    private static volatile InetSocketAddress server;
    private static final ProxySelector APP_SERVERS = new ProxySelector() {
        @Override
        public List<Proxy> select(URI uri) {
            if (ProxySelector.getDefault() != this) {
                return FIRST.select(uri);
            }
            return Collections.singletonList(uri.getHost().endsWith(".example")
                    ? new Proxy(Proxy.Type.HTTP, server) : Proxy.NO_PROXY);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }
    };

    private AppServersOnThisMachine() {
    }

    /** Routes the app's hosts to server; returns the JVM's proxy setting before, for the test to put back. */
    public static ProxySelector proxyTo(InetSocketAddress server) {
        ProxySelector before = ProxySelector.getDefault();
        AppServersOnThisMachine.server = server;
        ProxySelector.setDefault(APP_SERVERS);
        return before;
    }
}
