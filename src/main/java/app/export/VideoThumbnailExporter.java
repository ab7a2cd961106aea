package app.export;

import android.os.Environment;

import j.b.q0.c.a;

import java.io.File;

import m.w2.v_2;

/**
 * 提取视频文件第一帧作为缩略图，作为文件保存
 */
public final class VideoThumbnailExporter {

    public VideoThumbnailExporter() {

    }

    /**
     * Writes to a timestamped file under external storage. The name ends in ".jpg" when either
     * check on type passes, otherwise ".png".
     */
    public final j.b.j_2<String> extractFrame(String type, String inputPath) {
        String t = "";
        String filectx = t + Environment.getExternalStorageDirectory().toString() + "/biugo/.output/record/temp_image_" + System.currentTimeMillis();
        boolean isJPEG = v_2.t(type, "jpg", false, 2, null) || v_2.t(type, "jpeg", false, 2, null);
        return extractFrameTo(type, inputPath, isJPEG? filectx + ".jpg" : filectx + ".png");
    }

    /**
     * The format is decided again from outputFile, so the file name decides JPEG or PNG. Missing
     * parent directories are created first.
     */
    public final j.b.j_2<String> extractFrameTo(String type, String inputPath, String outputFile) {
        boolean isJPEG = v_2.t(outputFile, "jpg", false, 2, null) || v_2.t(outputFile, "jpeg", false, 2, null);
        File file = new File(outputFile);
        File outputFile2 = file.getParentFile();
        if (!outputFile2.exists()) {
            outputFile2.mkdirs();
        }
        j.b.j_2 flowable = j.b.j_2.m(inputPath).n(new app.export.ThumbnailFrameMapper<>(isJPEG, outputFile)).G(j.b.c1.b.c()).p(a.a());
        return flowable;
    }


}
