/*
 * Stores one value as a JSON file named by the key in the directory of its cache file type, and
 * reads it back with Gson using the stored Type. Both directions log failures and elapsed time
 * instead of throwing, so load returns null for a missing, empty or unreadable file.
 */
package com.app.cache.fetch;

import com.google.gson.JsonParseException;
import com.template.util.AppCacheFileUtil;

import app.logging.LogFacade;
import app.util3.FileUtil2;
import app.util3.GsonUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;

public class CacheFile<T> extends BaseCache<T> {
    /**
     * The full generic type is handed to Gson, so parameterised types such as lists keep their
     * element type when read.
     */
    public Type type;
    public AppCacheFileUtil.CacheFileType cacheType;

    public CacheFile(String key, Type type) {
        this(key, type, AppCacheFileUtil.CacheFileType.SIMPLE_CACHE_CACHE);
    }

    public CacheFile(String key, Type type, AppCacheFileUtil.CacheFileType cacheType) {
        super(key);
        this.type = type;
        this.cacheType = cacheType;
    }

    @Override
    public T load() {
        File cacheFile = new File(cacheType.cacheDir(), getKey());
        // A zero-length file counts as absent and returns null without parsing.
        if (!cacheFile.exists() || cacheFile.length() <= 0) {
            LogFacade.logWarn("BaseCache", "Failed to Restore Cache %s, File Not Exists!", getKey());
            return null;
        }

        long start = System.currentTimeMillis();
        FileInputStream in = null;
        InputStreamReader reader = null;
        try {
            in = new FileInputStream(cacheFile);
            reader = new InputStreamReader(new BufferedInputStream(in));
            return GsonUtil.GSON.fromJson(reader, type);
        } catch (IOException | JsonParseException e) {
            LogFacade.logAlert("BaseCache", "%s loadFromCache Failed %s", getKey(), e);
        } finally {
            FileUtil2.closeSafely(in);
            FileUtil2.closeSafely(reader);
            // The finally block runs after parsing finishes, so the logged time covers opening and
            // decoding.
            LogFacade.logVerbose("BaseCache", "loadFromCache %s -> %d", getKey(), System.currentTimeMillis() - start);
        }
        return null;
    }

    @Override
    public void save(T value) {
        long start = System.currentTimeMillis();
        FileOutputStream out = null;
        OutputStreamWriter writer = null;
        try {
            File cacheFile = new File(cacheType.cacheDir(), getKey());
            // Opening the stream truncates any existing file, so an interrupted write leaves a
            // partial or empty file.
            out = new FileOutputStream(cacheFile);
            writer = new OutputStreamWriter(new BufferedOutputStream(out));
            GsonUtil.GSON.toJson(value, writer);
            writer.flush();
        } catch (IOException | JsonParseException e) {
            LogFacade.logAlert("BaseCache", "%s SaveToCache Failed %s", getKey(), e);
        } finally {
            FileUtil2.closeSafely(writer);
            FileUtil2.closeSafely(out);
        }
        // Logged after the finally block, so the milliseconds appear on failure as well.
        LogFacade.logAlert("BaseCache", "%s SaveToCache BUFFER  %s", getKey(), String.valueOf(System.currentTimeMillis() - start));
    }
}
