package app.base.common.login;

/**
 * Posted on the EventBus when the user has logged out.
 */
public class LogoutEvent {
}
