package com.yy.bi.videoeditor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.venus.Venus;

import app.video.editor.base.service.ServiceLocator;
import app.video.editor.base.util.BitmapUtils;
import app.video.editor.base.util.GifExporter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import app.klog.api.KLog;

import kotlin.Metadata;
import kotlin.NoWhenBranchMatchedException;
import kotlin.io.FilesKt;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import tv.athena.util.RuntimeInfo;

/**
 * 图片加黑边或者未能填充完整区域的时候做对应的填充
 */
@Metadata(d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0005\u0018\0 \u00042\u00020\u0001:\u0002\u0004\u0005B\u0007\u00a2\u0006\u0004\b\u0002\u0010\u0003\u00a8\u0006\u0006", d2 = {"Lcom/yy/bi/videoeditor/utils/VeImageAutoScaleUtils;", "", "<init>", "()V", "a", "FILL_MODE", "videoeditor-common_release"}, mv = {1, 4, 2})
public final class VeImageAutoScaleUtils {
    @NotNull
    public static final ScaleHelper helper = new ScaleHelper(null);

    @JvmStatic
    @NotNull
    public static final FILL_MODE parseFillMode(@NotNull String str) {
        return helper.toFillMode(str);
    }

    @JvmStatic
    public static final void scaleImage(@NotNull Uri uri, @NotNull File file, float fitToWidth, float fitToHeight, @NotNull FILL_MODE fillMode) throws Exception {
        helper.scaleImage(uri, file, fitToWidth, fitToHeight, fillMode);
    }

    @Metadata(d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\u0002\b\f\b\u0086\u0001\u0018\u00002\b\u0012\u0004\u0012\u00020\u00000\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0002\u0010\u0003j\u0002\b\u0004j\u0002\b\u0005j\u0002\b\u0006j\u0002\b\u0007j\u0002\b\bj\u0002\b\tj\u0002\b\nj\u0002\b\u000bj\u0002\b\f\u00a8\u0006\r", d2 = {"Lcom/yy/bi/videoeditor/utils/VeImageAutoScaleUtils$FILL_MODE;", "", "<init>", "(Ljava/lang/String;I)V", "FIT_CENTER", "FIT_TOP", "FIT_BOTTOM", "FIT_CENTER_WHITE", "FIT_TOP_WHITE", "FIT_BOTTOM_WHITE", "FILL_BLUR", "FILL_CENTER", "FILL_FACE", "videoeditor-common_release"}, mv = {1, 4, 2})
    public enum FILL_MODE {
        FIT_CENTER,
        FIT_TOP,
        FIT_BOTTOM,
        FIT_CENTER_WHITE,
        FIT_TOP_WHITE,
        FIT_BOTTOM_WHITE,
        FILL_BLUR,
        FILL_CENTER,
        FILL_FACE;

    }

    @Metadata(d1 = "\0Z\n\0\n\u0002\u0010\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0007\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0011\n\u0002\u0018\u0002\n\u0002\b\n\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b(\u0010)J\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b\u0005\u0010\u0006J7\u0010\u0010\u001a\u00020\u000f2\u0006\u0010\b\u001a\u00020\u00072\u0006\u0010\n\u001a\u00020\t2\u0006\u0010\f\u001a\u00020\u000b2\u0006\u0010\r\u001a\u00020\u000b2\u0006\u0010\u000e\u001a\u00020\u0004H\u0007\u00a2\u0006\u0004\b\u0010\u0010\u0011J\u0019\u0010\u0014\u001a\u0004\u0018\u00010\u00132\u0006\u0010\u0012\u001a\u00020\u0002H\u0002\u00a2\u0006\u0004\b\u0014\u0010\u0015J\u001f\u0010\u001a\u001a\u00020\u00182\u0006\u0010\u0017\u001a\u00020\u00162\u0006\u0010\u0019\u001a\u00020\u0018H\u0002\u00a2\u0006\u0004\b\u001a\u0010\u001bJ-\u0010\"\u001a\u00020\u00182\u0006\u0010\u001d\u001a\u00020\u001c2\u0006\u0010\u001e\u001a\u00020\u001c2\f\u0010!\u001a\b\u0012\u0004\u0012\u00020 0\u001fH\u0002\u00a2\u0006\u0004\b\"\u0010#R\u0016\u0010$\u001a\u00020\u001c8\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b$\u0010%R\u0016\u0010&\u001a\u00020\u00028\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b&\u0010'\u00a8\u0006*", d2 = {"com/yy/bi/videoeditor/utils/VeImageAutoScaleUtils$a", "", "", "s", "Lcom/yy/bi/videoeditor/utils/VeImageAutoScaleUtils$FILL_MODE;", "c", "(Ljava/lang/String;)Lcom/yy/bi/videoeditor/utils/VeImageAutoScaleUtils$FILL_MODE;", "Landroid/net/Uri;", "inputUri", "Ljava/io/File;", "outputFile", "", "fitToWidth", "fitToHeight", "fillMode", "Lm/w1;", "e", "(Landroid/net/Uri;Ljava/io/File;FFLcom/yy/bi/videoeditor/utils/VeImageAutoScaleUtils$FILL_MODE;)V", "mimeType", "Landroid/graphics/Bitmap$CompressFormat;", "d", "(Ljava/lang/String;)Landroid/graphics/Bitmap$CompressFormat;", "Landroid/graphics/Bitmap;", "bitmap", "Landroid/graphics/Rect;", "fullRect", "b", "(Landroid/graphics/Bitmap;Landroid/graphics/Rect;)Landroid/graphics/Rect;", "", "width", "height", "", "Lcom/venus/Venus$VN_FaceFrameData;", "faceItemArr", "a", "(II[Lcom/venus/Venus$VN_FaceFrameData;)Landroid/graphics/Rect;", "MAX_SIZE", "I", "TAG", "Ljava/lang/String;", "<init>", "()V", "videoeditor-common_release"}, mv = {1, 4, 2})
    public static final class ScaleHelper {
        public ScaleHelper() {
        }

        public ScaleHelper(DefaultConstructorMarker marker) {
            this();
        }

        public final Rect largestFaceRect(int width, int height, Venus.VN_FaceFrameData[] faceItemArr) {
            Rect rect = new Rect();
            for (Venus.VN_FaceFrameData faceData : faceItemArr) {
                float[] faceRect = faceData.faceRect;
                if (faceRect != null && faceRect.length == 4) {
                    float left = ((float) width) * faceRect[0];
                    float top = ((float) height) * faceRect[1];
                    float right = ((float) width) * faceRect[2];
                    float bottom = ((float) height) * faceRect[3];
                    if ((right - left) * (bottom - top) > rect.width() * rect.height()) {
                        rect.set((int) left, (int) top, (int) right, (int) bottom);
                    }
                }
            }
            return rect;
        }

        public final Rect faceAdjustedRect(Bitmap bitmap, Rect rect) {
            ServiceLocator services = ServiceLocator.getInstance();
            Intrinsics.checkNotNullExpressionValue(services, "VeServices.getInstance()");
            Object landmarks = services.getFaceService().getLandmarks(bitmap);
            if (landmarks instanceof Venus.VN_FaceFrameDataArr) {
                Venus.VN_FaceFrameDataArr frameDataArr = (Venus.VN_FaceFrameDataArr) landmarks;
                if (frameDataArr.faceCount == 0) {
                    return rect;
                }
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Venus.VN_FaceFrameData[] faceItemArr = frameDataArr.faceItemArr;
                Intrinsics.checkNotNullExpressionValue(faceItemArr, "obj.faceItemArr");
                Rect faceRect = largestFaceRect(width, height, faceItemArr);
                if (faceRect.width() == 0 || faceRect.height() == 0) {
                    return rect;
                }
                float scale = (((float) rect.width()) * 1.0f) / ((float) bitmap.getWidth());
                faceRect.set((int) (((float) faceRect.left) * scale), (int) (((float) faceRect.top) * scale), (int) (((float) faceRect.right) * scale), (int) (((float) faceRect.bottom) * scale));
                int centerX = faceRect.centerX();
                int centerY = faceRect.centerY();
                // 把人脸中心移到目标区域中心所需的偏移，不超出铺满区域的边界
                int offsetX = rect.centerX() - (rect.left + centerX);
                int offsetY = rect.centerY() - (rect.top + centerY);
                if (offsetX > 0 && Math.abs(offsetX) > Math.abs(rect.left)) {
                    offsetX = Math.abs(rect.left);
                } else if (offsetX < 0 && Math.abs(offsetX) > Math.abs(rect.left)) {
                    offsetX = -Math.abs(rect.left);
                }
                if (offsetY > 0 && Math.abs(offsetY) > Math.abs(rect.top)) {
                    offsetY = Math.abs(rect.top);
                } else if (offsetY < 0 && Math.abs(offsetY) > Math.abs(rect.top)) {
                    offsetY = -Math.abs(rect.top);
                }
                faceRect.set(rect.left + offsetX, rect.top + offsetY, rect.right + offsetX, rect.bottom + offsetY);
                return faceRect;
            }
            return rect;
        }

        @JvmStatic
        @NotNull
        public final FILL_MODE toFillMode(@NotNull String str) {
            Intrinsics.checkNotNullParameter(str, "s");
            switch (str) {
                case "fitBottomWhite":
                    return FILL_MODE.FIT_BOTTOM_WHITE;
                case "fitTop":
                    return FILL_MODE.FIT_TOP;
                case "fillCenter":
                    return FILL_MODE.FILL_CENTER;
                case "fillBlur":
                    return FILL_MODE.FILL_BLUR;
                case "fillFace":
                    return FILL_MODE.FILL_FACE;
                case "fitCenterWhite":
                    return FILL_MODE.FIT_CENTER_WHITE;
                case "fitBottom":
                    return FILL_MODE.FIT_BOTTOM;
                case "fitCenter":
                    return FILL_MODE.FIT_CENTER;
                case "fitTopWhite":
                    return FILL_MODE.FIT_TOP_WHITE;
                default:
                    return FILL_MODE.FILL_CENTER;
            }
        }

        public final Bitmap.CompressFormat toCompressFormat(String str) {
            Bitmap.CompressFormat compressFormat = null;
            if (!(str.length() == 0)) {
                if (StringsKt.endsWith(str, "png", false)) {
                    compressFormat = Bitmap.CompressFormat.PNG;
                } else if (StringsKt.endsWith(str, "jpg", false) || StringsKt.endsWith(str, "jpeg", false)) {
                    compressFormat = Bitmap.CompressFormat.JPEG;
                } else if (StringsKt.endsWith(str, "webp", false)) {
                    compressFormat = Bitmap.CompressFormat.WEBP;
                }
            }
            return compressFormat;
        }

        @JvmStatic
        public final void scaleImage(@NotNull Uri uri, @NotNull File file, float fitToWidth, float fitToHeight, @NotNull FILL_MODE fillMode) throws Exception {
            Intrinsics.checkNotNullParameter(uri, "inputUri");
            Intrinsics.checkNotNullParameter(file, "outputFile");
            Intrinsics.checkNotNullParameter(fillMode, "fillMode");
            BufferedInputStream bufferedInputStream = null;
            BufferedOutputStream bufferedOutputStream = null;
            InputStream inputStream = null;
            try {
                Context context = RuntimeInfo.getAppContext();
                InputStream openInputStream = context.getContentResolver().openInputStream(uri);
                Intrinsics.checkNotNull(openInputStream);
                bufferedInputStream = new BufferedInputStream(openInputStream);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(bufferedInputStream, null, options);
                bufferedInputStream.close();
                int i = options.outWidth;
                int i2 = options.outHeight;
                // 小图且不指定目标尺寸时直接复制原文件
                if (i < 1500 && i2 < 1500 && fitToWidth == 0.0f && fitToHeight == 0.0f) {
                    inputStream = context.getContentResolver().openInputStream(uri);
                    bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
                    GifExporter.copyStream(inputStream, bufferedOutputStream);
                    return;
                }
                if (i > 1500) {
                    i2 = (int) (i2 / ((float) i / 1500));
                    i = 1500;
                }
                Bitmap bitmap = Glide.with(context).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).load(uri).submit(i, i2).get();
                if (fitToWidth > 0.0f && fitToHeight > 0.0f) {
                    // 背景：黑色、白色或模糊后的原图
                    Bitmap background;
                    switch (fillMode) {
                        case FIT_CENTER:
                        case FIT_TOP:
                        case FIT_BOTTOM:
                            Intrinsics.checkNotNullExpressionValue(bitmap, "bitmap");
                            background = BitmapUtils.createColorBitmap(-16777216, bitmap.getWidth(), bitmap.getHeight());
                            break;
                        case FIT_CENTER_WHITE:
                        case FIT_TOP_WHITE:
                        case FIT_BOTTOM_WHITE:
                            Intrinsics.checkNotNullExpressionValue(bitmap, "bitmap");
                            background = BitmapUtils.createColorBitmap(-1, bitmap.getWidth(), bitmap.getHeight());
                            break;
                        case FILL_CENTER:
                            Intrinsics.checkNotNullExpressionValue(bitmap, "bitmap");
                            background = BitmapUtils.createColorBitmap(-16777216, bitmap.getWidth(), bitmap.getHeight());
                            break;
                        case FILL_FACE:
                            Intrinsics.checkNotNullExpressionValue(bitmap, "bitmap");
                            background = BitmapUtils.createColorBitmap(-16777216, bitmap.getWidth(), bitmap.getHeight());
                            break;
                        case FILL_BLUR:
                            background = BitmapUtils.blur(bitmap, 1.0f, 10.0f);
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    Intrinsics.checkNotNull(background);
                    // 铺满目标区域的位置
                    Rect rect;
                    if (background.getWidth() >= background.getHeight()) {
                        float scale = fitToHeight / background.getHeight();
                        float width = background.getWidth() * scale;
                        float height;
                        if (width < fitToWidth) {
                            height = fitToHeight * fitToWidth / width;
                            width = fitToWidth;
                        } else {
                            height = fitToHeight;
                        }
                        int left = (int) ((fitToWidth - width) / 2.0f);
                        int top = (int) ((fitToHeight - height) / 2.0f);
                        rect = new Rect(left, top, (int) width + left, (int) height + top);
                    } else {
                        float scale = fitToWidth / background.getWidth();
                        float height = background.getHeight() * scale;
                        float width;
                        if (height < fitToHeight) {
                            width = fitToWidth * fitToHeight / height;
                            height = fitToHeight;
                        } else {
                            width = fitToWidth;
                        }
                        int left = (int) ((fitToWidth - width) / 2.0f);
                        int top = (int) ((fitToHeight - height) / 2.0f);
                        rect = new Rect(left, top, (int) width + left, (int) height + top);
                    }
                    // 完整放入目标区域的位置
                    Rect fitRect;
                    if (background.getWidth() >= background.getHeight()) {
                        float scale = fitToWidth / background.getWidth();
                        float height = background.getHeight() * scale;
                        float width;
                        if (height > fitToHeight) {
                            width = fitToWidth * fitToHeight / height;
                            height = fitToHeight;
                        } else {
                            width = fitToWidth;
                        }
                        int left = (int) ((fitToWidth - width) / 2.0f);
                        int top = (int) ((fitToHeight - height) / 2.0f);
                        fitRect = new Rect(left, top, (int) width + left, (int) height + top);
                    } else {
                        float scale = fitToHeight / background.getHeight();
                        float width = background.getWidth() * scale;
                        float height;
                        if (width > fitToWidth) {
                            height = fitToHeight * fitToWidth / width;
                            width = fitToWidth;
                        } else {
                            height = fitToHeight;
                        }
                        int left = (int) ((fitToWidth - width) / 2.0f);
                        int top = (int) ((fitToHeight - height) / 2.0f);
                        fitRect = new Rect(left, top, (int) width + left, (int) height + top);
                    }
                    Bitmap createBitmap = Bitmap.createBitmap((int) fitToWidth, (int) fitToHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(createBitmap);
                    canvas.drawBitmap(background, null, rect, null);
                    switch (fillMode) {
                        case FIT_CENTER:
                        case FIT_CENTER_WHITE:
                            canvas.drawBitmap(bitmap, null, fitRect, null);
                            break;
                        case FIT_BOTTOM:
                        case FIT_BOTTOM_WHITE: {
                            int left = fitRect.left;
                            int top = fitRect.top;
                            canvas.drawBitmap(bitmap, null, new Rect(left, top * 2, fitRect.right, fitRect.bottom + top), null);
                            break;
                        }
                        case FIT_TOP:
                        case FIT_TOP_WHITE: {
                            int left = fitRect.left;
                            canvas.drawBitmap(bitmap, null, new Rect(left, 0, fitRect.right, fitRect.bottom - fitRect.top), null);
                            break;
                        }
                        case FILL_CENTER:
                            canvas.drawBitmap(bitmap, null, rect, null);
                            break;
                        case FILL_FACE:
                            Intrinsics.checkNotNullExpressionValue(bitmap, "bitmap");
                            canvas.drawBitmap(bitmap, null, faceAdjustedRect(bitmap, rect), null);
                            break;
                        case FILL_BLUR:
                            canvas.drawBitmap(bitmap, null, fitRect, null);
                            break;
                    }
                    bitmap = createBitmap;
                }
                Bitmap.CompressFormat compressFormat = toCompressFormat(FilesKt.getExtension(file));
                if (compressFormat == null) {
                    compressFormat = Bitmap.CompressFormat.PNG;
                }
                GifExporter.saveBitmap(bitmap, file.getAbsolutePath(), compressFormat, 98);
                try {
                    if (!(bitmap == null || bitmap.isRecycled())) {
                        Glide glide = Glide.get(RuntimeInfo.getAppContext());
                        Intrinsics.checkNotNullExpressionValue(glide, "Glide.get(RuntimeInfo.sAppContext)");
                        glide.getBitmapPool().put(bitmap);
                    }
                } catch (Throwable th) {
                    KLog.debugWithThrowable("ImageAutoScaleUtil", "Recycle Bitmap Error Skip %s", th);
                }
            } catch (Exception e) {
                KLog.debugWithThrowable("ImageAutoScaleUtil", "scaleImage failed.", e);
                throw e;
            } finally {
                GifExporter.closeQuietly(bufferedInputStream);
                GifExporter.closeQuietly(inputStream);
                GifExporter.closeQuietly(bufferedOutputStream);
            }
        }
    }
}
