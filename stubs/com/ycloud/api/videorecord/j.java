// Stand-in for the ycloud video engine (the recorder's snapshot listener: a file was written): the engine is not rebuilt.
package com.ycloud.api.videorecord;

public interface j {
    void h(int fd, String outputPath);
}
