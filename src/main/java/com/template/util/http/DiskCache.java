/*
 * The instance methods are synchronized and share the running byte total mTotalSize. initialize
 * sets that total from the files already in the root folder, and put, remove, clear and shrink
 * keep it current, so initialize should run before the first put for old files to count against
 * the limit. get reads the fields in the order put writes them, and deletes a file it cannot read.
 * The static folder helpers only build File objects.
 */
package com.template.util.http;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Where the app keeps files on disk: folders under the app's cache or files directory, on external
 * storage while it is mounted and in internal storage otherwise. The folders are not created here.
 * An instance is the HTTP response cache: one file per key in its root folder, shrunk to
 * (1 - shrinkFactor) of its size limit, oldest files first, once it passes the limit.
 */
public class DiskCache implements Cache {

    private final File mRootDirectory;
    private final int mMaxCacheSizeInBytes;
    private final float mShrinkFactor;
    /**
     * Sum of the file lengths in the root folder as this instance counts them; it is compared with
     * the limit after each put.
     */
    private long mTotalSize;

    public DiskCache(File rootDirectory, int maxCacheSizeInBytes, float shrinkFactor) {
        mRootDirectory = rootDirectory;
        mMaxCacheSizeInBytes = maxCacheSizeInBytes;
        mShrinkFactor = shrinkFactor;
    }

    @Override
    public synchronized void initialize() {
        // A missing folder that cannot be made is logged and the total stays as it was; a later
        // put cannot open its file, lands in the catch and deletes it.
        if (!mRootDirectory.exists() && !mRootDirectory.mkdirs()) {
            HttpLog.e("Unable to create cache dir %s", mRootDirectory.getAbsolutePath());
            return;
        }
        mTotalSize = 0;
        File[] files = mRootDirectory.listFiles();
        if (files != null) {
            for (File file : files) {
                mTotalSize += file.length();
            }
        }
    }

    @Override
    public synchronized Entry get(String key) {
        File file = fileForKey(key);
        if (!file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            // Two keys can map to the same file name; a stored key that differs means the file
            // belongs to another key, and the read counts as a miss.
            if (!key.equals(in.readUTF())) {
                return null;
            }
            Entry entry = new Entry();
            String etag = in.readUTF();
            // put writes a null ETag as an empty string, so an empty one reads back as null.
            entry.etag = etag.isEmpty() ? null : etag;
            entry.serverDate = in.readLong();
            entry.ttl = in.readLong();
            entry.softTtl = in.readLong();
            int headerCount = in.readInt();
            Map<String, String> headers = new HashMap<>();
            for (int i = 0; i < headerCount; i++) {
                headers.put(in.readUTF(), in.readUTF());
            }
            entry.responseHeaders = headers;
            // The data length is stored before the bytes, so readFully takes exactly the stored
            // body.
            entry.data = new byte[in.readInt()];
            in.readFully(entry.data);
            return entry;
        } catch (IOException e) {
            HttpLog.e(e, "Cache read error for %s", key);
            // A truncated or corrupt file is deleted, so the next get is a plain miss.
            remove(key);
            return null;
        }
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        File file = fileForKey(key);
        // Length of the file being replaced, 0 when there is none, so the total changes only by
        // the difference.
        long oldLength = file.length();
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            out.writeUTF(key);
            out.writeUTF(entry.etag == null ? "" : entry.etag);
            out.writeLong(entry.serverDate);
            out.writeLong(entry.ttl);
            out.writeLong(entry.softTtl);
            out.writeInt(entry.responseHeaders.size());
            for (Map.Entry<String, String> header : entry.responseHeaders.entrySet()) {
                out.writeUTF(header.getKey());
                // A null header value is written as empty and comes back as empty, not null.
                out.writeUTF(header.getValue() == null ? "" : header.getValue());
            }
            byte[] data = entry.data == null ? new byte[0] : entry.data;
            out.writeInt(data.length);
            out.write(data);
        } catch (IOException e) {
            HttpLog.e(e, "Cache write error for %s", key);
            // A failed write deletes the partial file; its length is then 0, and the total drops
            // by the old length.
            file.delete();
        }
        mTotalSize += file.length() - oldLength;
        if (mTotalSize > mMaxCacheSizeInBytes) {
            shrink();
        }
    }

    @Override
    public synchronized void invalidate(String key, boolean fullExpire) {
        Entry entry = get(key);
        if (entry != null) {
            // Rewriting the entry with zeroed times also gives its file a new modification time,
            // so shrink treats it as recent.
            entry.softTtl = 0;
            if (fullExpire) {
                entry.ttl = 0;
            }
            put(key, entry);
        }
    }

    @Override
    public synchronized void remove(String key) {
        File file = fileForKey(key);
        long length = file.length();
        if (file.delete()) {
            mTotalSize -= length;
        }
    }

    @Override
    public synchronized void clear() {
        File[] files = mRootDirectory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        mTotalSize = 0;
    }

    @Override
    public synchronized void shrink() {
        File[] files = mRootDirectory.listFiles();
        if (files == null) {
            return;
        }
        // Oldest modification time first, so the least recently written entries go first.
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        // Shrinks below the limit by a margin: a 10 MB limit with shrinkFactor 0.25 deletes the
        // oldest files until at most 7.5 MB remain.
        long target = (long) (mMaxCacheSizeInBytes * (1 - mShrinkFactor));
        for (File file : files) {
            if (mTotalSize <= target) {
                break;
            }
            long length = file.length();
            if (file.delete()) {
                mTotalSize -= length;
            }
        }
    }

    private File fileForKey(String key) {
        // The name joins the hash codes of the key's two halves; for "abcd" these are the hashes
        // of "ab" and "cd".
        int firstHalfLength = key.length() / 2;
        return new File(mRootDirectory, String.valueOf(key.substring(0, firstHalfLength).hashCode())
                + String.valueOf(key.substring(firstHalfLength).hashCode()));
    }

    public static File getCacheDir(Context context, String dir) {
        return getCacheDir(context, false, dir);
    }

    public static File getCacheDir(Context context, boolean internal, String dir) {
        File base = null;
        // With internal true, external storage is skipped. Otherwise the external cache dir is
        // used while storage is mounted and the dir is available, and the internal cache dir is
        // used in every other case.
        if (!internal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalCacheDir();
        }
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, dir);
    }

    /**
     * The app's own "biugo" cache folder that the shenqu and im folders sit in.
     */
    public static String getRootPath() {
        return getCacheDir(com.template.util.RuntimeContext.getContext(), "biugo").getAbsolutePath();
    }

    public static File getExternalFilesDir(Context context, String dir) {
        // The external files dir can be null when external storage is unavailable; the internal
        // files dir is used then.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, dir);
    }
}
