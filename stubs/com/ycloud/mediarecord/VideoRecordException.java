// Stand-in for the ycloud video engine (the recorder's failure): the engine is not rebuilt.
package com.ycloud.mediarecord;

public class VideoRecordException extends Exception {
    public VideoRecordException(String message) {
        super(message);
    }
}
