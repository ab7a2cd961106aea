/*
 * Sly message with no payload, so receivers react to its type alone.
 */
package com.template.list.music.event;

import tv.athena.core.sly.SlyMessage;

public final class IMusicStoreClient_onMusicStarting_EventArgs implements SlyMessage {
}
