package com.ai.fly.journey;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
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

    /** What a test's server answers a request with: the body of a 200 (headers may be set on the exchange first). */
    public interface Answer {
        byte[] to(HttpExchange exchange) throws IOException;
    }

    /** Starts a server on this machine that answers every request with answer's body. */
    public static HttpServer serve(Answer answer) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer.to(exchange);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** Routes the app's hosts to server; returns the JVM's proxy setting before, for the test to put back. */
    public static ProxySelector proxyTo(InetSocketAddress server) {
        ProxySelector before = ProxySelector.getDefault();
        AppServersOnThisMachine.server = server;
        ProxySelector.setDefault(APP_SERVERS);
        return before;
    }
}
