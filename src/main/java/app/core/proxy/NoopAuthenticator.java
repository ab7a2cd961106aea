/*
 * Authenticator with no overrides, so it keeps the java.net.Authenticator default of returning
 * null credentials.
 */
package app.core.proxy;

import java.net.Authenticator;

public class NoopAuthenticator extends Authenticator {
}
