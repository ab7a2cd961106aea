package com.ai.fly.biz.material.edit.localvideoedit;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import material.edit.helper.font.FontInfo2;
import material.edit.helper.font.MaterialResourceUtils;

/**
 * The local video edit pages' view of a template's resources, over the font helper's
 * {@link MaterialResourceUtils}: the package's size and file name from its url, the url to retry
 * a failed download with, the package's unzip and the fonts' download info.
 */
public final class LocalVideoResources {

    private LocalVideoResources() {
    }

    /** The package size that its url carries ("...?size=35.5kb"), 20 when it carries none. */
    public static float getSourceSize(String url) {
        return MaterialResourceUtils.parseSizeKb(url);
    }

    public static float parseResourceSize(String url) {
        return getSourceSize(url);
    }

    /** The url's last path segment, without its query: "http://h/a/b.zip?size=1kb" gives "b.zip". */
    public static String getFileName(String url) {
        String path = MaterialResourceUtils.stripQuery(url);
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The url with its host replaced by the configured IP, for a retry. */
    public static String getRetryUrl(String url) {
        return MaterialResourceUtils.resolveUrl(url);
    }

    /** Unzips the downloaded package into a cleaned target folder; fails with UnZipException. */
    public static Observable<?> unzip(String url, String zipPath, String targetDir) {
        return MaterialResourceUtils.unzipResources(url, zipPath, targetDir);
    }

    public static Observable<?> unzipResource(String url, String zipPath, String targetDir) {
        return unzip(url, zipPath, targetDir);
    }

    /**
     * Asks the server where each named font downloads from: a font it knows gets its url and its
     * path under fontDir, <name>.ttf, and counts as downloaded when that file is there.
     */
    public static Observable<ArrayList<FontBean>> loadFontBeans(String fontDir, List<String> fontNames) {
        return MaterialResourceUtils.getFontInfos(fontDir, fontNames).map(infos -> {
            ArrayList<FontBean> beans = new ArrayList<>();
            for (FontInfo2 info : infos) {
                FontBean bean = new FontBean();
                bean.name = info.fontName;
                bean.url = info.fontPath;
                bean.path = info.localPath;
                bean.downloaded = info.downloaded;
                beans.add(bean);
            }
            return beans;
        });
    }

    public static Observable<ArrayList<FontBean>> fetchFontBeans(String fontDir, List<String> fontNames) {
        return loadFontBeans(fontDir, fontNames);
    }
}
