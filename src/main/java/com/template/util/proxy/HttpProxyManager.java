/*
 * A single shared proxy manager that holds proxy state in two ProxyStore objects and copies the
 * active store's header map onto outgoing requests. The store's map is read inside a block
 * synchronized on the active store. Other code that edits that store should lock the same object,
 * so that each copy sees a consistent map.
 */
package com.template.util.proxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpProxyManager {

    public class ProxyStore {
        /**
         * Lives on each store instance; with no entries here, the header copy adds nothing.
         */
        private List<ProxyHandle> initProxyManagerList = new ArrayList<>();
        /**
         * Entries are header name to value, copied verbatim into a request's headers.
         */
        private Map<String, String> initProxyMap = new HashMap<>();
    }

    // two stores are created up front and kept for later use
    ProxyStore activeStore = new ProxyStore();
    ProxyStore spareStore = new ProxyStore();


    public static class ProxyInfo implements Serializable {
        public String ip = "";
        public int port = 0;
        public String username = "";
        public String password = "";
        public int ipType = 0;

        @Override
        public String toString() {
            return "ProxyInfo{" +
                    "ip:" + ip +
                    ";port:" + port +
                    ";ipType:" + ipType +
                    ";}";
        }

        public ProxyInfo(String ip, int port, String username, String password, int ipType) {
            this.ip = ip;
            this.port = port;
            this.username = username;
            this.password = password;
            this.ipType = ipType;
        }

        public ProxyInfo() {
        }
    }

    public class ProxyHandle {

    }

    public class ProxyToken {

    }

    public static class ProxyMarker {

    }



    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final HttpProxyManager sInstance = new HttpProxyManager();

    public static HttpProxyManager getInstance() {
        return sInstance;
    }

    /**
     * Puts the active proxy's authorization headers on the request; with no proxy set up it adds
     * nothing.
     */
    public void setHttpHeaderProxyAuth(com.template.util.http.Request request) {
        // A null request is ignored and nothing is thrown.
        if (request == null) {
            return;
        }
        // The copy runs under activeStore's monitor, so it cannot interleave with other blocks
        // that lock the same store; putAll overwrites request headers that share a name.
        synchronized (activeStore) {
            request.getHeaders().putAll(activeStore.initProxyMap);
        }
    }
}
