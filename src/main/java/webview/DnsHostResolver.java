package webview;

import android.text.TextUtils;

import app.webview.bridge.WebviewPrefStore;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import lib.common.log.api.AppLogger;

import org.jetbrains.annotations.NotNull;

/**
 * Converts a host name to an IP address, using the cached address when there is one.
 */
public final class DnsHostResolver {
    @NotNull
    public static final DnsHostResolver INSTANCE = new DnsHostResolver();

    @NotNull
    public final String resolveHostToIp(@NotNull String hostname) throws UnknownHostException {
        String cached = WebviewPrefStore.getInstance().getCached(hostname);
        if (TextUtils.isEmpty(cached)) {
            // Nothing cached: resolve the host and remember the first address.
            List<InetAddress> lookup = new WebDns().lookup(hostname);
            // A null or empty lookup caches nothing, so the next call looks the host up again.
            if (lookup != null && !lookup.isEmpty()) {
                // Only the first address is kept; later calls reuse it without a new lookup.
                WebviewPrefStore.getInstance().putCached(hostname, lookup.get(0).getHostAddress());
                cached = lookup.get(0).getHostAddress();
            }
        }
        AppLogger.wtf("DnsDataFetcher", "convertHostToIp " + hostname + ", " + cached);
        return cached;
    }
}
