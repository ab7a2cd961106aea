/*
 * Adds on-disk storage to a file request: the FileDataParam names a directory under the external
 * storage root, and the key is hashed into a file name inside it. Subclasses set mDataConfig, then
 * call getDataFile, which creates the directory once per request under mSync. streamToBytes reads
 * file contents into a buffer taken from one static pool that every request shares.
 */
package com.template.util.http.data;

import android.os.Build;
import android.os.Environment;

import com.yy.mobile.http.ByteArrayPool;
import com.template.util.log.MLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public abstract class BaseFileDataRequest<T> extends BaseFileRequest<T> {

    public static final int DEFAULT_POOL_SIZE = 4096;

    public final Object mSync = new Object();
    public static final ByteArrayPool sBytePool = new ByteArrayPool(DEFAULT_POOL_SIZE);

    public FileDataParam mDataConfig;
    public File mDataDir;

    /**
     * Reads the contents of InputStream into a byte[].
     * */
    public static byte[] streamToBytes(InputStream in, int length) throws IOException {
        byte[] bytes = sBytePool.getBuf(length);
        int pos = 0;
        // A single read may return fewer bytes than asked, so reading repeats until length bytes
        // have arrived or the stream ends.
        while (pos < length) {
            int count = in.read(bytes, pos, length - pos);
            if (count == -1) {
                break;
            }
            pos += count;
        }
        // An early end leaves pos short, e.g. length 100 with only 60 bytes left gives "Expected
        // 100 bytes, read 60 bytes".
        if (pos != length) {
            throw new IOException("Expected " + length + " bytes, read " + pos + " bytes");
        }
        return bytes;
    }

    public static File createOrGetDataDir(String dataDirName) throws NoExternalStorageException {
        // Fails only when storage is both unmounted and removable; in any other case the directory
        // is still tried.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && isExternalStorageRemovable()) {
            throw new NoExternalStorageException();
        }
        File externalStorage = BaseFileDataRequest.getExternalCacheDir();
        File fileDir = new File(externalStorage.getPath() + File.separator + dataDirName);
        if (!fileDir.exists()) {
            if (!fileDir.mkdirs()) {
                MLog.error("FileRequest", "Can't create data dir : %s",
                        fileDir.getAbsolutePath());
                throw new NoExternalStorageException();
            }
        }
        return fileDir;
    }

    public File getDataDir() throws FileRequestException {
        synchronized (mSync) {
            if (mDataDir == null) {
                // Cached on this instance after the first call; mDataConfig must be set by then.
                mDataDir = BaseFileDataRequest.createOrGetDataDir(mDataConfig.getDataDir());
            }
            return mDataDir;
        }
    }

    public File getDataFile(String key) throws FileRequestException {
        if (!MLog.isLogLevelAboveVerbose()) {
            MLog.verbose("FileRequest", "Data file key=" + key);
        }
        File dataDir = getDataDir();
        return makeFilename(dataDir, key);
    }

    public static File getExternalCacheDir() {
        return new File(Environment.getExternalStorageDirectory().getPath());
    }

    public static boolean isExternalStorageRemovable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return Environment.isExternalStorageRemovable();
        }
        // Before Gingerbread, storage is treated as removable.
        return true;
    }

    /**
     * Creates a pseudo-unique filename for the specified cache key.
     * @param key
     *            The key to generate a file name for.
     * @return A pseudo-unique filename.
     */
    public String getFilenameForKey(String key) {
        // Each half of the key is hashed and the decimal strings are joined: "abcd" gives "ab" ->
        // 3105 and "cd" -> 3169, so "31053169". An odd length puts the extra character in the
        // second half, and a negative hash adds a minus sign.
        int firstHalfLength = key.length() / 2;
        String localFilename = String.valueOf(key.substring(0, firstHalfLength).hashCode());
        localFilename += String.valueOf(key.substring(firstHalfLength).hashCode());
        return localFilename;
    }

    public File makeFilename(File dir, String key) {
        String localFilename = getFilenameForKey(key);
        return new File(dir, localFilename);
    }

}
