package app.bridge.api.service;

import android.content.Intent;

/**
 * Opens the click intent of a push (PushRouter.createClickIntent).
 */
public interface ClickCallback {
    void onClick(Intent intent);
}
