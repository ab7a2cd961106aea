/*
 * Persists one value as JSON in a file named by the key, inside the directory given by the cache
 * file type, and reads it back with Gson using typeOfT. Both save and load log failures instead of
 * throwing them; a failed load returns null. Each save rewrites the whole file.
 */
package com.template.util.http.cache;

import com.google.gson.JsonParseException;
import com.template.util.AppCacheFileUtil;
import com.template.util.FileUtil;
import com.template.util.GsonUtil;
import com.template.util.log.MLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;

public class GsonFileCache<T> extends BaseCache<T> {

  /**
   * A Type rather than a Class, so generic targets such as a parameterized list can be parsed.
   */
  public Type typeOfT;
  public AppCacheFileUtil.CacheFileType mFileType;

  public GsonFileCache(String key, Type typeOfT) {
    this(key, typeOfT, AppCacheFileUtil.CacheFileType.SIMPLE_CACHE_CACHE);
  }

  public GsonFileCache(String key, Type typeOfT, AppCacheFileUtil.CacheFileType fileType) {
    super(key);
    this.typeOfT = typeOfT;
    mFileType = fileType;
  }

  /**
   * FileOutputStream truncates the existing file, so a write that fails partway can leave a
   * partial JSON file behind.
   */
  @Override
  public void saveToCache(T result) {

    long start = System.currentTimeMillis();
    OutputStreamWriter writer = null;
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(new File(mFileType.cacheDir(), getKey()));
      writer = new OutputStreamWriter(new BufferedOutputStream(fos));
      GsonUtil.GSON.toJson(result, writer);
      // Pushes buffered JSON to the file before the streams are closed in finally.
      writer.flush();
    } catch (IOException e) {
      MLog.warn(TAG, "%s SaveToCache Failed %s", getKey(), e);
    } catch (JsonParseException e) {
      MLog.warn(TAG, "%s SaveToCache Failed %s", getKey(), e);
    } finally {
      FileUtil.safeClose(writer);
      FileUtil.safeClose(fos);
    }
    // Logs the elapsed milliseconds even when the save failed.
    MLog.warn(TAG, "%s SaveToCache BUFFER  %s", getKey(),
        String.valueOf(System.currentTimeMillis() - start));
  }

  @Override
  public T loadFromCache() {

    File file = new File(mFileType.cacheDir(), getKey());
    // A missing or zero-length file returns null without opening a stream or parsing.
    if (!file.exists() || file.length() <= 0) {
      MLog.info(TAG, "Failed to Restore Cache %s, File Not Exists!", getKey());
      return null;
    }

    long start = System.currentTimeMillis();
    FileInputStream fis = null;
    InputStreamReader reader = null;
    try {
      fis = new FileInputStream(file);
      reader = new InputStreamReader(new BufferedInputStream(fis));
      // Read or parse failures fall through to the final return null, so callers see null for both
      // a missing and a corrupt file.
      return GsonUtil.GSON.fromJson(reader, typeOfT);
    } catch (IOException e) {
      MLog.warn(TAG, "%s loadFromCache Failed %s", getKey(), e);
    } catch (JsonParseException e) {
      MLog.warn(TAG, "%s loadFromCache Failed %s", getKey(), e);
    } finally {
      FileUtil.safeClose(fis);
      FileUtil.safeClose(reader);
      // Runs after every attempt, including failed ones, logging the load time in milliseconds.
      MLog.debug(TAG, "loadFromCache %s -> %d", getKey(), (System.currentTimeMillis() - start));
    }
    return null;
  }

}
