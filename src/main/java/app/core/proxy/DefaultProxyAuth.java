/*
 * Concrete subclass of ProxyAuthBase that adds no fields or behavior.
 */
package app.core.proxy;

public class DefaultProxyAuth extends ProxyAuthBase {
}
