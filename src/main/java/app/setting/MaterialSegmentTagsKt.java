/*
 * Builds the set of processing tags that one material input needs. The tags come from its type,
 * its optional hair, clothes, sky, comic and cartoon fields, its mask and face flags and, when a
 * config path is given, face-detect keys in that JSON file. A null input yields an empty set, and
 * the config file is then not read.
 */
package app.setting;

import android.text.TextUtils;

import com.yy.bi.videoeditor.pojo.InputBean;

import java.io.File;
import java.util.HashSet;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

/**
 * 收集本素材输入需要的处理标签（分割、人脸、漫画等）
 */
public final class MaterialSegmentTagsKt {
    @org.jetbrains.annotations.NotNull
    public static final HashSet<String> collectSegmentTags(@org.jetbrains.annotations.Nullable final InputBean inputBean, @org.jetbrains.annotations.Nullable final String configPath) {
        // A set, so a tag requested twice is returned once; for example "segment" from type
        // "segmentimage" plus needSegmentMask.
        final HashSet<String> set = new HashSet<String>();
        if (inputBean != null) {
            if (Intrinsics.areEqual(inputBean.type, "segmentimage")) {
                set.add("segment");
            } else if (Intrinsics.areEqual(inputBean.type, "headsegmentimage")) {
                set.add("head");
            }
            final CharSequence hair = inputBean.hair;
            // An empty string counts as absent, like null; only a non-empty value adds the tag.
            if (hair != null && hair.length() != 0) {
                set.add("hair");
            }
            final CharSequence clothes = inputBean.clothes;
            if (clothes != null && clothes.length() != 0) {
                set.add("clothes");
            }
            final CharSequence sky = inputBean.sky;
            if (sky != null && sky.length() != 0) {
                set.add("sky");
            }
            final boolean needSegmentMask = inputBean.needSegmentMask;
            if (needSegmentMask) {
                set.add("segment");
            }
            if (inputBean.needFace) {
                set.add("venus");
            }
            if (!TextUtils.isEmpty(inputBean.comic)) {
                set.add("comic");
            }
            if (!TextUtils.isEmpty(inputBean.cartoon)) {
                set.add("cartoon");
            }
            // 界面配置文件里声明了人脸检测文件时也需要人脸能力
            if (configPath != null && configPath.length() != 0) {
                try {
                    final JSONObject jsonObject = new JSONObject(FilesKt.readText(new File(configPath), kotlin.text.Charsets.UTF_8));
                    // Only the presence of these keys matters; their values are not read.
                    if (jsonObject.has("faceDetectFile") || jsonObject.has("faceDetectFiles")) {
                        set.add("venus");
                    }
                }
                catch (Exception ex) {
                    // A missing file or malformed JSON is printed and ignored, and the tags
                    // already collected are still returned.
                    ex.printStackTrace();
                }
            }
        }
        return set;
    }
}
