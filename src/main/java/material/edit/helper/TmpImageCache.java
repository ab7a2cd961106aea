/*
 * Copies up to three local images into a cache directory and keeps that directory trimmed to its
 * three newest visible files. saveTmpImages dedupes the input, copies the last three entries under
 * timestamp-prefixed names, then deletes the oldest files by modification time. getCachedImages
 * and listCacheFiles read the same directory back. The save and read methods synchronize on the
 * class, so a trim cannot interleave with a listing made through them.
 */
package material.edit.helper;

import com.dralavo.commonutil.util.AppCacheFileUtil;

import app.common.util.FileUtils;

import framework.base.util.log.Logger;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.collections.CollectionsKt;


/**
 * Keeps copies of local images in the app cache directory.
 */
public final class TmpImageCache {

    private static final String DIR_NAME = ".materialEditImg";

    /**
     * Orders files by ascending last-modified time, so after sorting the oldest files come first
     * and index zero is the first one deleted.
     */
    private static final class LastModifiedComparator<T> implements Comparator<File> {
        static final LastModifiedComparator INSTANCE = new LastModifiedComparator();

        LastModifiedComparator() {
        }

        @Override
        public final int compare(File f1, File f2) {
            long t1 = f1.lastModified();
            long t2 = f2.lastModified();
            if (t1 < t2) {
                return -1;
            }
            return t1 == t2 ? 0 : 1;
        }
    }

    /**
     * 最多仅缓存三张
     *
     * @param localImgList local image paths
     */
    public static synchronized void saveTmpImages(List<String> localImgList) {

        if (localImgList == null || localImgList.isEmpty()) return;

        File imgDir = AppCacheFileUtil.getCacheDir(DIR_NAME);
        // mkdir creates only the final directory, so the save is skipped when the cache parent is
        // missing or creation fails.
        if (!imgDir.exists() && !imgDir.mkdir()){
            return;
        }

        // Duplicates are dropped keeping first-occurrence order, then only the last three remain:
        // five distinct paths a to e give subList(2, 5), which is c, d, e.
        List<String> distinctImgList = removeDuplicates(localImgList);
        int size = distinctImgList.size();
        int lastIndex = 3;
        if(size > lastIndex) { // avoid cache too many
            distinctImgList = distinctImgList.subList(size - 3, size);
        }

        // One failed copy ends the loop, so later paths are not copied, but the trim below still
        // runs.
        try {
            for (String p : distinctImgList) {
                File src = new File(p);
                // The millisecond prefix lets saves of the same file name made in different
                // milliseconds land as separate files.
                String fileName = System.currentTimeMillis() + "_" + src.getName();
                Logger.debug("MaterialTmpImg, FileName:" + fileName);
                FileUtils.copyFile(src, new File(imgDir, fileName));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // keep only the newest three files
        File[] imgs = listCacheFiles();
        int len = imgs.length;
        // With five files in the directory, the sort puts them oldest first and indices 0 and 1
        // are deleted, leaving the newest three.
        if(len > lastIndex) {
            Arrays.sort(imgs, LastModifiedComparator.INSTANCE);
            for(int i=0; i < len-3; i++) {
                FileUtils.deleteFile(imgs[i]);
            }
        }
    }

    /**
     * @return the cached files, or null if there are none
     */
    public static synchronized List<File> getCachedImages() {

        File[] files = listCacheFiles();
        if(files != null && files.length > 0) {
            return CollectionsKt.mutableListOf(Arrays.copyOf(files, files.length));
        } else {
            return null;
        }
    }

    /**
     * Lists the visible files of the cache directory.
     *
     * @return  File[]
     *
     * @see  #saveTmpImages(List)
     */
    public static File[] listCacheFiles() {
        File imgDir = AppCacheFileUtil.getCacheDir(DIR_NAME);
        return imgDir.listFiles(VisibleFileFilter.INSTANCE);
    }

    /**
     * Keeps the first occurrence of each path in input order, so [a, b, a, c] becomes [a, b, c].
     * The list must be non-null because its size is read first.
     */
    public static List<String> removeDuplicates(List<String> originList) {
        LinkedHashSet<String> destination = new LinkedHashSet<>(originList.size());
        destination.addAll(originList);
        return CollectionsKt.toList(destination);
    }

    private static final class VisibleFileFilter implements FileFilter {
        static final VisibleFileFilter INSTANCE = new VisibleFileFilter();

        VisibleFileFilter() {
        }

        @Override
        public final boolean accept(File pathname) {
            return pathname != null && pathname.isHidden() == false;
        }
    }
}
