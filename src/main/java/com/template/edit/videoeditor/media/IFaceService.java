/*
 * Contract for checking faces in images. Each check returns a FacePosture: RIGHT when the image
 * passes, or a value naming the failure. getFaceMessage and faceToast turn such a value into text
 * shown to the user.
 */
package com.template.edit.videoeditor.media;

import androidx.annotation.Keep;

@Keep
public interface IFaceService {

    enum FacePosture {
        RIGHT,//合格

        OTHER_ERROR,

        NO_FACE,//没找到人脸

        IS_NOT_FULLRANGE_IN_PICTURE,//人脸要全部都要在画面内

        POSITIVE_FAIL,//人脸不是正脸

        EXPOSURE_FAIL,//人脸曝光度低

        SIZE_LOW,//人脸模糊

        FACE_SMALL,//人脸太小

        NOT_DETECT//处于疑似/检测中状态
    }

    /**
     * 从磁盘或者内存中读取人脸数据
     */
    FacePosture facePostureInCache(String imagePath);

    /**
     * 检测是否有人脸
     */
    FacePosture hasFace(String path);

    /**
     * 人脸高精度检测
     */
    FacePosture faceIsHighQuality(String path);

    /**
     * 人脸检测错误信息
     */
    String getFaceMessage(FacePosture facePosture);

    /**
     * 人脸地标点
     */
    String landmarkJson(String path);

    void faceToast(FacePosture facePosture);

    void postRunable(Runnable runnable);

}
