/*
 * Answers every credential request with the username and password fields. password must be
 * non-null when a request comes in.
 */
package app.core.proxy;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

public class ProxyAuthenticator extends Authenticator {
    public String username;
    public String password;

    @Override
    public PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(username, password.toCharArray());
    }
}
