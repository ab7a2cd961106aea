package app.media.listener;

import com.ycloud.api.process.MediaListener;

/**
 * Listens to an export or command of the video engine: the engine's own listener under the name
 * that the app's export helpers use, so that they can be handed to the engine as they are.
 */
public interface ExportListener extends MediaListener {
}
