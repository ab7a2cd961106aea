// Stand-in for the ffmpeg command runner of the ycloud video engine that MyVideoCropper drives: the
// engine is not rebuilt, so a command runs on the MediaBase stand-in, which writes its input unchanged
// to its output and reports its end, or the error when the input can't be read.
package com.dralavo.videocropper;

import com.ycloud.mediarecord.MediaBase;

public class FfmpegRunner extends MediaBase {
    public void execute(String command) {
        executeCmd(command);
    }
}
