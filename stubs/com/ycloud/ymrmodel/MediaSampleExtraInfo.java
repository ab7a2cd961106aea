// Stand-in for the ycloud video engine (the extra data of a video sample): the engine is not rebuilt.
package com.ycloud.ymrmodel;

public class MediaSampleExtraInfo {
    private byte[] rhythmFrequencyData;

    public void setRhythmFrequencyData(byte[] data) {
        rhythmFrequencyData = data;
    }
}
