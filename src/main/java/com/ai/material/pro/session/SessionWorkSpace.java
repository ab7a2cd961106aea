/*
 * Creates and manages the folders of one editing session. The caller's path becomes the root, and
 * a "pro" subfolder holds one unpacked folder per effect package. A segment_cache folder sits in
 * the video editor cache directory rather than under the root, so every instance resolves to the
 * same cache folder. addEffectPacket unpacks a package into a freshly named folder, and
 * getEffectRelativePath and getEffectAbsolutePath convert paths to and from the root-relative
 * form. The config and timeline getters only build paths and create no files.
 */
package com.ai.material.pro.session;

import com.ai.material.pro.bean.EffectItem;
import com.yy.bi.videoeditor.pojo.InputBean;

import app.util3.FileUtil2;
import app.util3.Md5Utils;
import com.yy.bi.videoeditor.interfaces.CacheService;
import com.yy.bi.videoeditor.interfaces.VeServices;
import com.yy.bi.videoeditor.utils.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.collections.ArraysKt;
import kotlin.io.FilesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.util.RuntimeInfo;

/**
 * 一个 session 的工作目录
 */
public final class SessionWorkSpace {
    @NotNull
    public static final String DEFAULT_EFFECT = "default_effect.zip";
    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * This per-instance counter starts at 0 for every new workspace, so generateEffectDir must
     * check for names already left on disk by earlier use.
     */
    private final AtomicInteger effectDirGenerator = new AtomicInteger(0);

    /**
     * 同一个会话 的文件放在同一个目录
     */
    private File rootDir;

    private File effectRootDir;

    private File segmentCacheDir;


    public SessionWorkSpace(@NotNull String inputResourcePath) {
        rootDir = new File(inputResourcePath);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        effectRootDir = new File(rootDir, "pro");
        if (!effectRootDir.exists()) {
            effectRootDir.mkdirs();
        }

        VeServices instance = VeServices.getInstance();
        CacheService cache = instance.getCache();
        File rootDir = cache.getCacheDir();
        segmentCacheDir = new File(rootDir, "segment_cache");
        if (!segmentCacheDir.exists()) {
            segmentCacheDir.mkdirs();
        }

    }


    /**
     * 产生一个effect dir
     *
     * @param effectItem effect数据
     * @return effect dir
     */
    @NotNull
    private File generateEffectDir(final EffectItem effectItem) {
        String effectDirName;
        // The listing is taken once, before the loop. For id 7, with the counter at 0 and "7_1" on
        // disk, the loop tries 7_1 and then returns 7_2. A null listing accepts the first name.
        String[] list = effectRootDir.list();
        do {
            effectDirName = effectItem.getId() + "_" + effectDirGenerator.incrementAndGet();
        } while (list != null && ArraysKt.contains(list, effectDirName));
        return new File(effectRootDir, effectDirName);
    }

    /**
     * 把素材包解压到新的 effect 目录
     *
     * @param effectItem 添加素材
     * @return 素材路径
     * @throws IOException 解压失败
     */
    @NotNull
    public File addEffectPacket(@NotNull EffectItem effectItem) throws IOException {
        File effectDir = generateEffectDir(effectItem);
        effectDir.mkdirs();
        // Id 0 unpacks the bundled default package from the app assets instead of a downloaded
        // zip.
        if (effectItem.getId() == 0) {
            FileUtils2.unzipAssets(RuntimeInfo.getAppContext(), DEFAULT_EFFECT, effectDir.getAbsolutePath());
        } else {
            String effectZipPath = effectItem.getEffectZipPath();
            File file = new File(effectZipPath);
            int unzipResult = FileUtil2.unzip(file.getPath(), effectDir.getAbsolutePath());
            // A result of 0 is handled as failure: the source zip is deleted and IOException is
            // thrown, while the already created effectDir stays behind. On success the zip is
            // kept.
            if (unzipResult == 0) {
                if (file.exists()) {
                    file.delete();
                }
                throw new IOException();
            }
        }
        return effectDir;
    }


    @NotNull
    public File getCustomEffectsConfigFile() {
        return new File(rootDir, "customeffects.conf");
    }

    @Nullable
    public File getEffectAbsolutePath(@Nullable String path) {
        if (path == null) {
            return null;
        }
        File file;
        // 相对路径以 "/" 开头时先去掉它
        if (path.startsWith("/")) {
            file = new File(effectRootDir, path.substring(1));
        } else {
            file = new File(effectRootDir, path);
        }
        return file;
    }

    @Nullable
    public String getEffectRelativePath(@Nullable String path) {
        if (path != null) {
            // Every occurrence of the effect root path is removed. Under root "/data/s/pro",
            // "/data/s/pro/7_1/a.png" becomes "/7_1/a.png", which getEffectAbsolutePath turns back
            // into the full path. A path outside the root comes back unchanged.
            return path.replace(effectRootDir.getAbsolutePath(), "");
        }
        return null;
    }


    @NotNull
    public File getEffectRootDir() {
        return effectRootDir;
    }

    @Nullable
    public String getImageAbsolutePath(@Nullable String effectPath, @Nullable List<? extends InputBean> inputBeanList) {
        if (effectPath == null) {
            return null;
        }


        File effectAbsolutePath = new File(effectPath);

        // effectPath is taken as the effect folder. Without inputs, its default.png is used.
        // Otherwise only the first input decides, and a null type or any type outside the four
        // image kinds yields null.
        if (inputBeanList == null || inputBeanList.isEmpty()) {
            return new File(effectAbsolutePath, "default.png").getAbsolutePath();
        }

        InputBean inputBean = inputBeanList.get(0);
        String type = inputBean.type;
        if (type == null) {
            return null;
        }
        switch (type) {
            case "image":
            case "segmentimage":
            case "headsegmentimage":
            case "catdogsegment":
                return new File(effectAbsolutePath, inputBean.path).getAbsolutePath();
            default:
                return null;
        }

    }

    @NotNull
    public File getRootDir() {
        return rootDir;
    }

    @NotNull
    public File getSegmentCacheDir() {
        return segmentCacheDir;
    }

    @NotNull
    public File getSegmentCacheFile(@NotNull String type, @NotNull File inputFile) {
        // 文件名由类型和输入文件路径、修改时间的摘要组成
        String fileName = type + "_" + Md5Utils.md5Hex(inputFile.getAbsolutePath() + "_" + inputFile.lastModified()) + ".png";
        // Because the name includes the modification time, an edited input gets a new cache name,
        // and older entries stay until removeAllSegmentCache.
        return new File(segmentCacheDir, fileName);
    }

    @NotNull
    public File getSkyInputConfigFile() {
        return new File(rootDir, "skyinput0.conf");
    }

    @NotNull
    public File getSkyTimelineJsonFile() {
        return new File(rootDir, "timeline0.sky");
    }

    /**
     * 删除所有素材
     */
    public void removeAllEffect() {
        FilesKt.deleteRecursively(effectRootDir);
        // The folder is recreated so that effectRootDir exists again, as it does after
        // construction.
        effectRootDir.mkdirs();
    }

    public void removeAllSegmentCache() {
        // This folder is not recreated, and because all workspaces share it, this clears the cache
        // for every one of them.
        FilesKt.deleteRecursively(segmentCacheDir);
    }

    public void removeEffectPacket(@Nullable String effectDir) {
        if (effectDir != null) {
            FileUtil2.deleteFile(new File(effectDir));
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
