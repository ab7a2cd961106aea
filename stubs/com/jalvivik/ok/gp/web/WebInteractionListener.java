// Stand-in for the OkSpin offer-wall SDK's com.jalvivik.ok.gp.web.WebInteractionListener (an ad
// SDK, not rebuilt): what the SDK's page asks of the screen that hosts it.
package com.jalvivik.ok.gp.web;

public interface WebInteractionListener {
    void onInteractiveReady();

    void onUserInteraction(String eventData);

    void onFinished();

    void requestPermission(String permission);
}
