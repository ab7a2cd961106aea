/*
 * Runs face detection on image files or bitmaps through FaceDetector and hands back detached
 * copies of the results. For a path, the source is copied to a temp file and decoded, either full
 * size or at half size. The pixels are passed to the detector, and the result is copied, released,
 * stored in a two-entry cache keyed by file MD5, and returned. Half-size requests, as hasFace
 * makes, check that cache first. getFaceInfoJson reduces a full-size detection to a single-face
 * BIUFaceModel and serializes it with Gson. Bitmap detection retries up to three times and
 * converts points to pixels, but it neither reads nor writes the cache.
 */
package com.template.edit.videoeditor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Pair;

import androidx.annotation.Keep;

import com.elbedex.ElbeDex;
import com.template.util.BasicConfig;
import com.template.util.FileUtil;
import com.template.util.GsonUtil;
import com.template.util.MD5Utils;
import com.template.util.YYFileUtils;
import com.template.util.log.MLog;
import com.template.util.media.AndTenMediaStoreUtils;

import app.video.edit.helper.UriCopyUtil;
import base.media.face.FaceDetector;
import base.media.face.model.FaceDetection;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FaceDetectUtils {

    /**
     * Shared by every caller. Pairs are file MD5 and a copied detection, oldest at the head, and
     * cacheDetection holds the count to about two by evicting the head.
     */
    public static ConcurrentLinkedQueue<Pair<String, FaceDetection>> recentDetections = new ConcurrentLinkedQueue<>();

    /**
     * Once two entries are held, the oldest is dropped, so a third insert removes the first. The
     * key is the MD5 of the file's contents, so identical files at different paths share a key,
     * and lookups return the older pair.
     */
    public static void cacheDetection(String path, FaceDetection detection) {

        if (recentDetections.size() >= 2) {
            recentDetections.poll();
        }
        String cacheKey = MD5Utils.getFileMD5String(new File(path));
        recentDetections.offer(new Pair<>(cacheKey, detection));
    }

    /**
     * Plain paths that don't exist return false without detecting. External media-store URIs skip
     * that check. Detection runs at half size and may be answered from the cache.
     */
    public static boolean hasFace(String resUrl) {
        boolean hasFace = false;
        if (!AndTenMediaStoreUtils.isFromAndTenExternal(resUrl)) {
            if (!FileUtil.isFileExist(resUrl)) {
                return hasFace;
            }
        }
        FaceDetection faceDe = detectFaceInfoFromPath(resUrl, false);
        if (faceDe != null && faceDe.faceCount > 0) {
            hasFace = true;
        }
        return hasFace;
    }

    /**
     * Uses a full-size decode that bypasses the cache read. The result is null when detection
     * fails; otherwise it is the JSON of a model that holds at most the first face.
     */
    public static String getFaceInfoJson(String resUrl) {
        String faceInfo = null;
        FaceDetection faceDetection = detectFaceInfoFromPath(resUrl, true);
        if (faceDetection != null) {
            BIUFaceModel model = toBiuFaceModel(faceDetection);
            faceInfo = GsonUtil.toJson(model);
        }
        return faceInfo;
    }

    /**
     * Does a linear scan that returns the first matching pair. The cache may hold a detection from
     * either decode size, so frame width and height reflect whichever decode produced it.
     */
    public static FaceDetection getCachedDetection(String cacheKey) {

        for (Pair<String, FaceDetection> cachedPair : recentDetections) {
            if (cachedPair.first.equals(cacheKey)) {

                return cachedPair.second;
            }
        }
        return null;
    }

    /**
     * The model always holds a one-element array. With no frame or no faces, that element keeps
     * its defaults and mFaceCount stays 0. Only the first face is copied, and its facePoints array
     * is the same reference, not a copy.
     */
    public static BIUFaceModel toBiuFaceModel(FaceDetection detection) {
        BIUFaceModel biuFaceModel = new BIUFaceModel();
        BIUFaceModel.BIUFaceInfo biuFaceInfo = new BIUFaceModel.BIUFaceInfo();
        BIUFaceModel.BIUFaceInfo[] infos = new BIUFaceModel.BIUFaceInfo[1];
        biuFaceModel.faceFrameDataArr = infos;
        infos[0] = biuFaceInfo;
        ElbeDex.OF_FrameData frame = detection.frame;
        if (frame != null) {
            biuFaceModel.width = frame.width;
            biuFaceModel.height = frame.height;
            biuFaceModel.widthStep = frame.widthStep;
            biuFaceModel.format = frame.format;
            biuFaceModel.rotateType = frame.rotateType;
            ElbeDex.OF_FaceFrameData[] faceFrameArr = frame.faceFrameDataArr;
            if (faceFrameArr != null && faceFrameArr.length > 0) {
                ElbeDex.OF_FaceFrameData faceData = faceFrameArr[0];
                biuFaceModel.faceFrameDataArr[0].facePoints = faceData.facePoints;
                biuFaceModel.faceFrameDataArr[0].isBrowJump = faceData.isBrowJump;
                biuFaceModel.faceFrameDataArr[0].isEyeBlink = faceData.isEyeBlink;
                biuFaceModel.faceFrameDataArr[0].isHeadPitch = faceData.isHeadPitch;
                biuFaceModel.faceFrameDataArr[0].isHeadYaw = faceData.isHeadYaw;
                biuFaceModel.faceFrameDataArr[0].isMouthOpen = faceData.isMouthOpen;
                biuFaceModel.faceFrameDataArr[0].openMouthIntensity = faceData.openMouthIntensity;
                biuFaceModel.mFaceCount = 1;
            }
        }
        return biuFaceModel;
    }

    public static FaceDetection getFaceInfoFromPath(String resUrl) {
        return detectFaceInfoFromPath(resUrl, true);
    }

    /**
     * When needCopy is false, inSampleSize 2 halves each dimension, so a 4000x3000 source decodes
     * to 2000x1500. Full-size requests skip the cache read but still write to it. The temp copy is
     * deleted in finally on every path. The method returns null on an undecodable file, a null
     * result or any exception, which is logged.
     */
    public static FaceDetection detectFaceInfoFromPath(String resUrl, boolean needCopy) {
        // Only the reduced-size path consults the cache, keyed like cacheDetection by the file MD5.
        // Full-size requests always run detection again.
        if (needCopy == false) {
            FaceDetection cached = getCachedDetection(MD5Utils.getFileMD5String(new File(resUrl)));
            if (cached != null)
                return cached;
        }
        File newfile = null;
        try {
            //先拷贝本地
            if (!AndTenMediaStoreUtils.isFromAndTenExternal(resUrl)) {
                File sourceFile = new File(resUrl);
                String extension = YYFileUtils.getFileExtension(resUrl);
                newfile = File.createTempFile(System.currentTimeMillis() + "", extension);
                FileUtil.copyFile(sourceFile, newfile);
            } else {
                // External URIs are always copied into a ".jpg" temp file, whatever their real
                // format.
                newfile = File.createTempFile(System.currentTimeMillis() + "", ".jpg");
                UriCopyUtil.copyUriToFile(Uri.parse(resUrl), newfile.getAbsolutePath());
            }

            BitmapFactory.Options bo = new BitmapFactory.Options();
            bo.inJustDecodeBounds = false;
            if (!needCopy)
                bo.inSampleSize = 2;
            Bitmap bm = BitmapFactory.decodeFile(newfile.getAbsolutePath(), bo);

            if (bm != null) {
                // The buffer takes the pixels in the bitmap's own config. A default ARGB_8888
                // decode at 2000x1500 gives 12,000,000 bytes.
                ByteBuffer rgbaBuf = ByteBuffer.allocate(bm.getByteCount());
                bm.copyPixelsToBuffer(rgbaBuf);
                byte[] data = rgbaBuf.array();
                FaceDetector faceDe = FaceDetector.create(BasicConfig.getInstance().getAppContext());
                faceDe.setSync(true);

                faceDe.detect(data, bm.getWidth(), bm.getHeight(), true, 0, false);
                FaceDetection result = faceDe.getResult();
                if (result != null) {
                    // The frame's size is set to the decoded bitmap, so a half-size decode reports
                    // half the source dimensions.
                    result.frame.width = bm.getWidth();
                    result.frame.height = bm.getHeight();
                    // The copy is taken before release(result). Only the copy is cached and
                    // returned, so callers never hold the object passed to release.
                    FaceDetection copyResult = copyDetection(result);
                    MLog.info("FaceDetectUtils", " load faceDetectFile:" + resUrl);
                    faceDe.release(result);

                    cacheDetection(resUrl, copyResult);
                    // Runs in debug builds only. It redraws the image on an ARGB_4444 canvas and
                    // treats each facePoints pair as normalized x,y scaled by the full-size
                    // decode, so (0.5, 0.25) on 4000x3000 gives a radius-4 circle at (2000, 750).
                    if (BasicConfig.getInstance().isDebuggable()) {
                        if (copyResult.faceCount > 0) {
                            Bitmap tempBitmap = BitmapFactory.decodeFile(newfile.getAbsolutePath());

                            Paint paint = new Paint();
                            paint.setColor(Color.GREEN);
                            paint.setStyle(Paint.Style.FILL);
                            paint.setAntiAlias(true);
                            Bitmap bitmapNew = Bitmap.createBitmap(tempBitmap.getWidth(),
                                    tempBitmap.getHeight(),
                                    Bitmap.Config.ARGB_4444);
                            Canvas canvas = new Canvas(bitmapNew);
                            canvas.drawBitmap(tempBitmap, 0, 0, paint);
                            float tempWidth = tempBitmap.getWidth();
                            float tempHeight = tempBitmap.getHeight();
                            for (int i = 0; i < copyResult.frame.faceFrameDataArr[0].facePoints.length; i += 2) {
                                float ptx = copyResult.frame.faceFrameDataArr[0].facePoints[i];
                                float pty = copyResult.frame.faceFrameDataArr[0].facePoints[i + 1];
                                canvas.drawCircle(ptx * tempWidth, pty * tempHeight, 4, paint);
                            }
                            canvas.save();
                            canvas.restore();
                            MLog.debug("jdoe_venus", "end");
                        }
                    }

                    return copyResult;
                }
            }
        } catch (Exception e) {
            MLog.error("FaceDetectUtils", "detectFaceInfoWithFilePath fail", e);
        } finally {
            if (newfile != null) {
                newfile.delete();
            }
        }
        return null;
    }

    /**
     * A null bitmap gives null. The result's points are converted to pixels before copying, and
     * nothing is cached.
     */
    public static FaceDetection detectFaceInfoFromBitmap(Bitmap bitmap) {

        if (bitmap != null) {
            try {
                ByteBuffer rgbaBuf = ByteBuffer.allocate(bitmap.getByteCount());
                bitmap.copyPixelsToBuffer(rgbaBuf);
                byte[] data = rgbaBuf.array();
                FaceDetector faceDeT = FaceDetector.create(BasicConfig.getInstance().getAppContext());
                faceDeT.setSync(true);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                FaceDetection faceDe = null;
                int tryCount = 0;
                // Detection repeats while there is no result or no face, up to three tries in
                // total, releasing the previous result before each retry. A non-null zero-face
                // result after three tries is still returned.
                do {
                    if (faceDe != null) {
                        faceDeT.release(faceDe);
                    }
                    faceDeT.detect(data, width, height, true, 0, false);
                    faceDe = faceDeT.getResult();
                    tryCount++;
                    MLog.info("FaceDetectUtils", " detect File %d -> %s", tryCount, faceDe);
                } while ((faceDe == null || faceDe.faceCount == 0) && tryCount < 3);

                if (faceDe != null) {
                    // copyDetection reuses the same facePoints arrays, so points scaled here
                    // appear in the copy.
                    scaleFacePoints(faceDe.frame.faceFrameDataArr, width, height);
                    FaceDetection copyResult = copyDetection(faceDe);
                    faceDeT.release(faceDe);

                    return copyResult;
                }
            } catch (Exception e) {
                MLog.error("FaceDetectUtils", "detectFaceInfoWithFilePath fail", e);
            }
        }
        return null;
    }

    /**
     * Scales points in place: even indices are multiplied by width and odd ones by height. With
     * width 720 and height 1280, [0.5, 0.25] becomes [360, 320]. Every face's array must be at
     * least as long as the first face's, because that length bounds the inner loop for all of
     * them.
     */
    public static void scaleFacePoints(ElbeDex.OF_FaceFrameData[] faceFrameDataArr, int width, int height) {
        if (faceFrameDataArr == null || faceFrameDataArr.length == 0)
            return;
        for (int k = 0; k < faceFrameDataArr.length; k++) {
            for (int i = 0; i < faceFrameDataArr[0].facePoints.length; i++) {
                if (i % 2 == 0) {
                    faceFrameDataArr[k].facePoints[i] = faceFrameDataArr[k].facePoints[i] * width;
                } else {
                    faceFrameDataArr[k].facePoints[i] = faceFrameDataArr[k].facePoints[i] * height;
                }
            }
        }
    }


    /**
     * Builds new top-level, frame and per-element wrapper objects, but arrays inside them, such as
     * facePoints, imageData, bodyPoints and frequencyData, stay shared references. When
     * segmentFrameData is present, it is replaced by a fresh default instance.
     */
    public static FaceDetection copyDetection(FaceDetection source) {
        FaceDetection copy = new FaceDetection();
        copy.faceCount = source.faceCount;
        copy.bodyCount = source.bodyCount;
        copy.gestureCount = source.gestureCount;
        copy.timestamp = source.timestamp;
        copy.resultCode = source.resultCode;

        if (source.frame != null) {
            copy.frame = new ElbeDex.OF_FrameData();

            copy.frame.imageData = source.frame.imageData;
            copy.frame.width = source.frame.width;
            copy.frame.height = source.frame.height;
            copy.frame.widthStep = source.frame.widthStep;
            copy.frame.format = source.frame.format;
            copy.frame.rotateType = source.frame.rotateType;

            if (source.frame.faceFrameDataArr != null) {
                copy.frame.faceFrameDataArr = new ElbeDex.OF_FaceFrameData[source.frame.faceFrameDataArr.length];
                for (int i = 0; i < source.frame.faceFrameDataArr.length; i++) {
                    copy.frame.faceFrameDataArr[i] = new ElbeDex.OF_FaceFrameData();
                    copy.frame.faceFrameDataArr[i].facePoints = source.frame.faceFrameDataArr[i].facePoints;
                    copy.frame.faceFrameDataArr[i].isBrowJump = source.frame.faceFrameDataArr[i].isBrowJump;
                    copy.frame.faceFrameDataArr[i].isEyeBlink = source.frame.faceFrameDataArr[i].isEyeBlink;
                    copy.frame.faceFrameDataArr[i].isHeadPitch = source.frame.faceFrameDataArr[i].isHeadPitch;
                    copy.frame.faceFrameDataArr[i].isHeadYaw = source.frame.faceFrameDataArr[i].isHeadYaw;
                    copy.frame.faceFrameDataArr[i].isMouthOpen = source.frame.faceFrameDataArr[i].isMouthOpen;
                    copy.frame.faceFrameDataArr[i].openMouthIntensity = source.frame.faceFrameDataArr[i].openMouthIntensity;
                }
            }

            if (source.frame.gestureFrameDataArr != null) {
                copy.frame.gestureFrameDataArr = new ElbeDex.OF_GestureFrameData[source.frame.gestureFrameDataArr.length];
                for (int i = 0; i < source.frame.gestureFrameDataArr.length; i++) {
                    copy.frame.gestureFrameDataArr[i] = new ElbeDex.OF_GestureFrameData();
                    copy.frame.gestureFrameDataArr[i].height = source.frame.gestureFrameDataArr[i].height;
                    copy.frame.gestureFrameDataArr[i].width = source.frame.gestureFrameDataArr[i].width;
                    copy.frame.gestureFrameDataArr[i].type = source.frame.gestureFrameDataArr[i].type;
                    copy.frame.gestureFrameDataArr[i].x = source.frame.gestureFrameDataArr[i].x;
                    copy.frame.gestureFrameDataArr[i].y = source.frame.gestureFrameDataArr[i].y;
                }
            }

            if (source.frame.bodyFrameDataArr != null) {
                copy.frame.bodyFrameDataArr = new ElbeDex.OF_BodyFrameData[source.frame.bodyFrameDataArr.length];
                for (int i = 0; i < source.frame.bodyFrameDataArr.length; i++) {
                    copy.frame.bodyFrameDataArr[i] = new ElbeDex.OF_BodyFrameData();
                    copy.frame.bodyFrameDataArr[i].bodyPoints = source.frame.bodyFrameDataArr[i].bodyPoints;
                    copy.frame.bodyFrameDataArr[i].bodyPointsScore = source.frame.bodyFrameDataArr[i].bodyPointsScore;
                }
            }

            if (source.frame.segmentFrameData != null) {
                copy.frame.segmentFrameData = new ElbeDex.OF_SegmentFrameData();
            }

            if (source.frame.audioFrameData != null) {
                copy.frame.audioFrameData = new ElbeDex.OF_AudioFrameData();
                copy.frame.audioFrameData.beat = source.frame.audioFrameData.beat;
                copy.frame.audioFrameData.frequencyData = source.frame.audioFrameData.frequencyData;
                copy.frame.audioFrameData.loudness = source.frame.audioFrameData.loudness;
                copy.frame.audioFrameData.loudnessSmooth = source.frame.audioFrameData.loudnessSmooth;
            }

            if (source.frame.arCameraData != null) {
                copy.frame.arCameraData = new ElbeDex.OF_ArCameraData();
                copy.frame.arCameraData.state = source.frame.arCameraData.state;
                copy.frame.arCameraData.transform = source.frame.arCameraData.transform;
                copy.frame.arCameraData.eulerAngles = source.frame.arCameraData.eulerAngles;
            }

            copy.frame.cameraMat = source.frame.cameraMat;
            copy.frame.trackOn = source.frame.trackOn;
            copy.frame.curNode = source.frame.curNode;
            copy.frame.pickPoint = source.frame.pickPoint;
            copy.frame.pickOn = source.frame.pickOn;
            copy.frame.pickResult = source.frame.pickResult;
            copy.frame.isUseOFFace = source.frame.isUseOFFace;
        }

        return copy;
    }

    @Keep
    public static class BIUFaceModel {
        public int width;
        public int height;
        public int mFaceCount = 0;
        public int widthStep = 0;
        public int format = 3;
        public int rotateType = 0;
        public BIUFaceInfo[] faceFrameDataArr;

        @Keep
        public static class BIUFaceInfo {
            public float[] facePoints;
            public boolean isMouthOpen;
            public float openMouthIntensity;
            public boolean isEyeBlink;
            public boolean isBrowJump;
            public boolean isHeadPitch;
            public boolean isHeadYaw;
        }
    }
}
