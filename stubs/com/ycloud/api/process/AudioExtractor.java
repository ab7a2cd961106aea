// Stand-in for the ycloud video engine's audio extractor: the engine and its decoders are not
// rebuilt, so no audio track is written and the caller finds no output file.
package com.ycloud.api.process;

public class AudioExtractor {

    /** Would write the video's audio track to destPath as wav. */
    public void extract(String videoPath, String destPath) {
    }
}
