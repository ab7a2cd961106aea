package com.yy.bi.videoeditor.elbedex;

/**
 * What an effect script reports while it plays: the event's type and its message.
 */
public interface OFEventCallback {
    /** The script's game data: the message is the JSON result that the export reports. */
    int OFEventCallBack_OF_GAME_DATA = 1;

    void onEvent(int eventType, String msg);
}
