/*
 * Per-request flags: wrapped chooses envelope parsing, cacheKey gates response logging.
 */
package app.network.protocol;

/**
 * 网络协议RequestOptions
 */
public class RequestOptions2 {
    public boolean wrapped = true;
    public String cacheKey;
    public boolean verbose = false;
}
