package app.user.api.service;

/**
 * Opens the action of a clicked push.
 */
public interface ClickCallback {
    void onPushClick(String action);
}
