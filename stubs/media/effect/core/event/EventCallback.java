// Stand-in for the effect engine's event callback (media.effect.core.event.EventCallback): the video
// engine is not rebuilt, so no effect sends an event; the app's managers implement it.
package media.effect.core.event;

/**
 * Receives the events an effect sends while it plays, each as its JSON text.
 */
public interface EventCallback {
    void onEvent(String content);
}
