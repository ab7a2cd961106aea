package app.client.push.config;

/**
 * Opens the action of a clicked push.
 */
public interface ClickCallback {
    void onClick(String action);
}
