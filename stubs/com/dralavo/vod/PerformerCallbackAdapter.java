// Stand-in for the player SDK's empty performer callback (com.dralavo.vod.PerformerCallbackAdapter,
// the maker's player wrapper, served by no registry): pages override the events they want.
package com.dralavo.vod;

public class PerformerCallbackAdapter implements PerformerCallback {
    public void onBufferStart() {
    }

    public void onBufferEnd() {
    }

    public void onProgressUpdate(int currentTime, int duration) {
    }

    public void onRepeatlyPlayVideo(long currentTime, long totalTime, long repeatNumber) {
    }
}
