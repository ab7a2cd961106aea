// Stand-in for the ycloud video engine (the face detection state listener): the engine is not rebuilt.
package com.ycloud.facedetection;

public interface b {
    void T(int state);
}
