/*
 * Abstract base class with no members; subclasses supply any behavior.
 */
package app.core.proxy;

public abstract class ProxyAuthBase {
}
