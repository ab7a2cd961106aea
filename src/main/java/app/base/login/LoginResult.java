package app.base.login;

/**
 * The outcome of LoginService.login: whether it is valid, and the ticket that came with it.
 */
public class LoginResult {
    public boolean valid;
    public String ticket;
}
