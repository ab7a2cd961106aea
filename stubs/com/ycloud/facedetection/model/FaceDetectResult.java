// Stand-in for the ycloud video engine (the faces found in a picture, as a template ships them):
// the engine is not rebuilt.
package com.ycloud.facedetection.model;

public class FaceDetectResult {
    public int faceCount;
    /** Each face's rect: left, top, right, bottom. */
    public float[][] faceRects = new float[0][];
    /** Each face's landmark points, x and y pairs. */
    public float[][] facePoints = new float[0][];
}
