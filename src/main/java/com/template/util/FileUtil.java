/*
 * Static helpers for local files, Android content URIs, app assets and zip archives. They create,
 * rename, delete, copy, size and list files; read and write text, bytes and serialized objects;
 * and pack or extract zip archives. Most byte copying goes through copyLarge, which streams
 * through a fixed buffer, and the zip, asset and file-copy helpers either call it or repeat the
 * same read-write loop. Many methods swallow failures, logging them and returning false, an empty
 * string, zero or a best-effort path, while writeBytesToFile, copyLarge, copy, copyFile(File,
 * File), from, zipFiles and the size helpers let exceptions reach the caller. No state is shared
 * beyond the constants, and only deleteDirWithFile does its work asynchronously, on an RxJava io()
 * thread.
 */
package com.template.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import com.template.util.http.DiskCache;
import com.dralavo.commonutil.system.RuntimeContext;
import com.template.util.log.MLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import okio.Okio;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class FileUtil {
    public static final String TAG = "FileUtil";
    /**
     * Value InputStream.read returns at end of stream; copyLarge loops until it sees it.
     */
    public static final int EOF = -1;
    /**
     * Buffer length for the two-argument copyLarge; each call allocates a fresh array of this
     * size.
     */
    public static final int DEFAULT_BUFFER_SIZE = 4096;

    /**
     * Writes the bitmap to path in the given format and quality. Failures are logged, not thrown,
     * and nothing is returned, so callers cannot tell whether the file was written.
     */
    public static void compressBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat compressFormat, int quality) {
        File finalTempFile = new File(path);
        // The parent directory must exist before Okio opens the sink, or opening it fails with
        // FileNotFoundException.
        createDir(finalTempFile.getParent());
        OutputStream inputStream = null;
        try {
            // Buffered Okio sink exposed as an OutputStream; closing it in finally pushes any
            // remaining bytes and closes the file.
            inputStream = Okio.buffer(Okio.sink(finalTempFile)).outputStream();
            bitmap.compress(compressFormat, quality, inputStream);
            inputStream.flush();
        } catch (IOException exception) {
            MLog.error("TextEffect", "Compress Bitmap Failed", exception);
        } finally {
            FileUtil.safeClose(inputStream);
        }
    }

    /**
     * Creates dir and any missing ancestors; an existing path is left alone even if it is a
     * regular file, and the mkdirs result is ignored.
     */
    public static void createDir(String dir) {
        File file = new File(dir);
        if (file.exists()) {
            return;
        }
        file.mkdirs();
    }

    /**
     * Unlike createDir, deletes a regular file sitting at the path first so a directory can take
     * its place; delete on a missing path just returns false and the code falls through to mkdirs.
     */
    public static void createAbsolutelyDir(String dirPath) {
        File file = new File(dirPath);
        if (!file.isDirectory()) {
            file.delete();
        }
        if (file.exists()) {
            return;
        }
        file.mkdirs();
    }

    /**
     * A null or blank path returns silently; otherwise delegates to rename and drops the returned
     * File.
     */
    public static void renameFile(String filePath, String newName) {
        if (filePath == null || filePath.trim().isEmpty()) {
            return;
        }
        File sourceFile = new File(filePath);
        rename(sourceFile, newName);
    }

    /**
     * Moves sourceFile to newName within the same parent directory, replacing any existing entry
     * of that name; for example /a/b.tmp with "c.jpg" becomes /a/c.jpg. The destination File is
     * returned even when renameTo fails, so callers must check existence themselves.
     */
    public static File rename(File sourceFile, String newName) {
        File destFile = new File(sourceFile.getParent(), newName);
        // Renaming to the same name is a no-op; without this check the delete below would remove
        // the source itself.
        if (!destFile.equals(sourceFile)) {
            if (destFile.exists()) {
                // deleteFile(String) relies on File.delete, which removes only files or empty
                // directories, so a non-empty directory at the destination stays and renameTo then
                // returns false.
                deleteFile(destFile.getAbsolutePath());
            }
            if (sourceFile.renameTo(destFile)) {
                Log.d(TAG, "Rename file to " + newName);
            }
        }
        return destFile;
    }

    /**
     * Returns false for a null or blank path or when File.delete fails, which includes non-empty
     * directories; deleteFile(File) handles those recursively.
     */
    public static Boolean deleteFile(String oldPath) {
        if (oldPath == null || oldPath.trim().isEmpty()) {
            return false;
        }
        File file = new File(oldPath);
        return file.delete();
    }

    public static Boolean checkIfFileExists(File file) {
        return checkIfFileExists(file.getAbsolutePath());
    }

    public static Boolean checkIfFileExists(String path) {
        if (path == null || path.trim().isEmpty()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && path.startsWith("content://media")) {
            return isFileExistsApi29(path);
        }
        return new File(path).exists();
    }

    /**
     * Returns true only if the URI opens for reading and its descriptor then closes without error.
     * Only FileNotFoundException is caught here; other runtime exceptions from the resolver
     * propagate to the caller.
     */
    public static boolean isFileExistsApi29(String filePath) {
        // 通过 ContentResolver 能否打开该 uri 来判断文件是否存在
        try {
            Uri uri = Uri.parse(filePath);
            ContentResolver cr = RuntimeContext.getApplicationContext().getContentResolver();
            if (cr == null) {
                return false;
            }
            AssetFileDescriptor afd = cr.openAssetFileDescriptor(uri, "r");
            if (afd == null) {
                return false;
            } else {
                try {
                    // The descriptor is opened only as a probe, so it is closed at once; a failure
                    // to close is reported as the file not existing.
                    afd.close();
                } catch (IOException ioException) {
                    return false;
                }
            }
        } catch (FileNotFoundException e) {
            return false;
        }
        return true;
    }


    /**
     * Does nothing if anything exists at path, even a regular file; otherwise creates the
     * directory and its missing ancestors.
     */
    public static void createDirectoryIfNeeded(String path) {
        if (checkIfFileExists(path)) {
        } else {
            File folder = new File(path);
            folder.mkdirs();
        }
    }

    /**
     * Returns false when path already exists, otherwise the mkdirs result for its parent, which is
     * also false when the parent already exists, so false does not by itself mean failure.
     */
    public static boolean createParentDirectoryIfNeeded(String path) {
        if (checkIfFileExists(path)) {
            return false;
        } else {
            File newFile = new File(path);
            File parent = newFile.getParentFile();
            return parent.mkdirs();
        }
    }

    /**
     * Closes with any exception logged at error level with its stack trace; null is ignored. Used
     * in finally blocks throughout the class.
     */
    public static void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Log.e(TAG, "Empty Catch on safeClose", e);
            }
        }
    }

    /**
     * 安全关闭
     * 不打印任何调用栈到控制台
     */
    public static void safeCloseQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Log.d(TAG, "Empty Catch on safeClose");
            }
        }
    }

    /**
     * 写入字节到文件，可指定是否追加到文件尾以及是否一定要写进磁盘（系统宕机或断电时数据不会丢失，但系统IO调用会一直阻塞）
     *
     * @param file   目标文件
     * @param bytes  源字节
     * @param isAppend 写到文件末尾
     * @param hasSync  是否阻塞
     */
    public static boolean writeBytesToFile(File file, byte[] bytes, boolean isAppend, boolean hasSync) throws IOException {
        // Null arguments return false; otherwise the result is true or an IOException from opening
        // or writing.
        if (bytes == null || file == null) {
            return false;
        }
        // Creating the file here is best effort and failures are only logged; the FileOutputStream
        // below creates the file itself or throws.
        if (!file.exists()) {
            try {
                File parentDir = file.getParentFile();
                if (parentDir != null && !parentDir.exists()) {
                    parentDir.mkdirs();
                }
                file.createNewFile();
            } catch (Exception e) {
                Log.e(TAG, "Empty Catch on createNewFile", e);
            }
        }
        FileOutputStream fos = null;
        try {
            // isAppend true writes after the existing content; false truncates the file first.
            fos = new FileOutputStream(file, isAppend);
            fos.write(bytes, 0, bytes.length);
            fos.flush();
            if (hasSync) {//同步到磁盘，保证系统宕机或断电时数据不丢失
                FileDescriptor fdd = fos.getFD();
                if (fdd != null) {
                    fdd.sync();
                }
            }
        } finally {
            // Closing in finally releases the descriptor even when write or sync throws, before
            // the exception propagates.
            safeClose(fos);
        }

        return true;
    }

    /**
     * Recursively flattens path into one string of the absolute paths of every regular file
     * beneath it, joined with File.pathSeparator, which is ':' on Android. For directory d holding
     * a.txt and sub/b.txt the result is "/d/a.txt:/d/sub/b.txt", in listFiles order. Directories
     * contribute only their files, and missing or unlistable entries contribute nothing.
     */
    public static String folderFileListString(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }

        File fp = new File(path);
        if (!fp.exists()) {
            return "";
        }

        if (fp.isFile()) {
            return fp.getAbsolutePath();
        } else if (fp.isDirectory()) {
            StringBuilder result = new StringBuilder();
            File[] fileList = fp.listFiles();
            if (fileList == null) {
                return "";
            }
            for (File file : fileList) {
                String sub = folderFileListString(file.getAbsolutePath());
                // The separator goes in only between two non-empty pieces, so empty subdirectories
                // never produce doubled or leading separators.
                if (result.length() > 0 && !sub.isEmpty()) {
                    result.append(File.pathSeparator);
                }
                result.append(sub);
            }
            return result.toString();
        }

        return "";
    }

    /**
     * repeatedly deal with the visit folder
     */
    public static void redlDeleteDirWithFile(File fp, boolean delSubFolder) {
        try {
            if (fp != null && fp.exists() && fp.isDirectory()) {
                File[] fileList = fp.listFiles();
                if (fileList == null) {
                    return;
                }
                // Children are removed first because File.delete only removes empty directories.
                for (File file : fileList) {
                    if (file.isFile()) {
                        file.delete();
                    } else if (file.isDirectory()) {
                        redlDeleteDirWithFile(file, true);
                    }
                }

                if (delSubFolder) {
                    fp.delete();
                }

                MLog.debug(TAG,"deleteDirWithFile: %s deleteSelf: %s", fp.getAbsolutePath(), delSubFolder);
            }
        } catch (Exception e) {
            MLog.error(TAG,"deleteDirWithFile error", e);
        }
    }

    /**
     * Runs the same recursive delete on an RxJava io() thread and returns at once with no
     * completion signal, so the files may still exist right after this call; deleteDirWithFileSync
     * is the blocking form.
     */
    public static void deleteDirWithFile(final String dir, final boolean deleteSelf) {
        Observable.just(dir).subscribeOn(Schedulers.io())
                .subscribe(dirPath -> {
                    redlDeleteDirWithFile(new File(dirPath), deleteSelf);
                }, t -> MLog.error(TAG, "deleteDirWithFile error:" + t));
    }

    public static void deleteDirWithFileSync(final String dir, final boolean deleteSelf) {
        File folder = new File(dir);
        redlDeleteDirWithFile(folder, deleteSelf);
    }

    /**
     * Deletes a file, or a directory with all its contents, and returns false for a missing path.
     * For a directory, success is judged by the directory no longer existing, since
     * redlDeleteDirWithFile reports no result.
     */
    public static boolean deleteFile(File file) {
        boolean delResult = false;
        try {
            if (file.exists()) { // 判断文件是否存在
                if (file.isFile()) { // 判断是否是文件
                    delResult = file.delete(); // 删除文件
                    MLog.debug(TAG, "deleteFile: %s", file.getAbsolutePath());
                } else { // 否则如果它是一个目录
                    redlDeleteDirWithFile(file, true);
                    delResult = !file.exists();
                }
            }
        } catch (Exception e) {
            MLog.error(TAG, "deleteFile error", e);
        }

        return delResult;
    }

    /**
     * Reads line by line and re-joins each line with "\n", so CRLF endings become LF and a newline
     * always follows the last line; for example "a\r\nb" reads as "a\nb\n". On any read error the
     * stack trace is printed and "" is returned, the same result an empty file gives.
     */
    public static String readFile(String path) {
        BufferedReader reader = null;
        String laststr = "";
        try {
            reader = new BufferedReader(new FileReader(path));
            String tempString = null;
            StringBuilder stringBuilder = new StringBuilder();
            while ((tempString = reader.readLine()) != null) {
                tempString += "\n";
                stringBuilder.append(tempString);
            }
            laststr = stringBuilder.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtil.safeClose(reader);
        }
        return laststr;
    }

    /**
     * 把对象写入到文件中
     *
     * @param path   ：写入的文件
     */
    public static boolean writeObjectToFile(Object object, String path) {
        ObjectOutputStream output = null;
        boolean result = true;

        try {
            // Creates the parent so FileOutputStream can create the file; the return value is
            // ignored because false can simply mean the path already exists.
            createParentDirectoryIfNeeded(path);
            // The object and everything it references must be Serializable, otherwise writeObject
            // throws NotSerializableException, an IOException, and the method returns false.
            output = new ObjectOutputStream(new FileOutputStream(path));
            output.writeObject(object);
            output.flush();

        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            FileUtil.safeClose(output);
        }

        return result;
    }

    /**
     * 把文本内容写入到文件中
     */
    public static boolean writeStringToFile(String string, String path) {
        BufferedWriter writer = null;
        boolean result = true;

        try {
            // FileWriter truncates any existing file and, unlike writeObjectToFile, this method
            // does not create missing parent directories; a missing parent gives
            // FileNotFoundException and false.
            writer = new BufferedWriter(new FileWriter(path));
            writer.write(string);
            writer.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = false;
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            FileUtil.safeClose(writer);
        }

        return result;
    }

    /**
     * 检查Sd卡的空间，单位M
     *
     * @return -1 表示 sd卡不存在
     */
    public static long getSdAvaliableSize() {
        // Reports available space in whole megabytes, truncated; for example 3,500,000,000 bytes /
        // 1024 / 1024 gives 3337. The block count and size are multiplied as longs, so large
        // volumes do not overflow.
        long sdUse = -1;
        String sdStatus = Environment.getExternalStorageState();

        // Any state other than MEDIA_MOUNTED, including a read-only mount, leaves the result at
        // -1.
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            File pathFile = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(pathFile.getPath());
            long blockSize = statFs.getBlockSizeLong();
            long blocks = statFs.getAvailableBlocksLong();
            sdUse = (blocks * blockSize) / 1024 / 1024; //单位M
        }
        return sdUse;
    }

    /**
     * 可满足最大文件采用流的方式 ，不至于内存不够
     * 直接copy输入流到输出流
     */
    public static long copyLarge(InputStream source, OutputStream dest) throws IOException {
        return copyLarge(source, dest, new byte[DEFAULT_BUFFER_SIZE]);
    }

    /**
     * 拷贝大文件的时候，内存不会溢出
     */
    public static long copyLarge(InputStream source, OutputStream dest, byte[] buffer) throws IOException {
        // Returns the total number of bytes copied as a long. Neither stream is flushed or closed
        // here; that is the caller's job.
        long count = 0;
        int readNum;
        // Reads until EOF; a read that returns 0 writes nothing and loops again.
        while (EOF != (readNum = source.read(buffer))) {
            dest.write(buffer, 0, readNum);
            count += readNum;
        }
        return count;
    }

    /**
     * Same copy, narrowed to int: a total past Integer.MAX_VALUE (about 2 GiB) returns -1 instead
     * of wrapping, even though every byte was still copied.
     */
    public static int copy(InputStream in, OutputStream out) throws IOException {
        long count = copyLarge(in, out);
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    /**
     * Recursively copies the children of oldPath into newPath and stops at the first failure,
     * returning false. Destination directories appear only as parents of copied files, so an empty
     * subdirectory is not reproduced. An empty source directory returns true.
     */
    public static boolean copyFolder(String oldPath, String newPath) {
        File file = new File(oldPath);
        final boolean fileExist = file.exists();
        if (!fileExist) {
            return false;
        }

        File[] fileList = file.listFiles();

        boolean result = true;

        for (File childFile : fileList) {
            if (childFile.isDirectory()) {
                result = copyFolder(childFile.getAbsolutePath(), newPath + File.separator + childFile.getName());
            } else {
                result = copyFile(childFile.getAbsolutePath(), newPath + File.separator + childFile.getName());
            }

            if (!result) {
                break;
            }
        }

        return result;
    }

    /**
     * Validates both paths and the source's existence, creates the destination's parent directory,
     * then streams the bytes. An existing destination is overwritten, and any IOException is
     * printed and turned into false.
     */
    public static boolean copyFile(String oldPath, String newPath) {

        if (oldPath == null || oldPath.trim().isEmpty() || newPath == null || newPath.trim().isEmpty()) {
            MLog.debug(TAG, "oldPath or newPath invalid: " + oldPath + " " + newPath);
            return false;
        }

        File oldFile = new File(oldPath);
        final boolean fileExist = oldFile.exists();


        if (!fileExist) {
            MLog.debug(TAG, "oldPath is not exists");
            return false;
        }

        File newFile = new File(newPath);
        final File parentFile = newFile.getParentFile();
        final String parentFileAbPath = parentFile.getAbsolutePath();
        //判断 parentFile 在不在，不在的话创建
        createDirectoryIfNeeded(parentFileAbPath);

        try {
            copyFile(oldFile, newFile);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        MLog.debug(TAG, "copyFile finished");
        return true;
    }

    /**
     * Overwrites dest with the bytes of source. Both streams are closed in finally whether or not
     * the copy throws, and the exception still reaches the caller. FileOutputStream has no buffer
     * of its own, so closing the input first loses nothing.
     */
    public static void copyFile(File source, File dest) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(source);
            outputStream = new FileOutputStream(dest);

            copyLarge(inputStream, outputStream);
        } finally {
            FileUtil.safeClose(inputStream);
            FileUtil.safeClose(outputStream);
        }
    }

    /**
     * Returns the last path segment, for example "c.mp4" for "/a/b/c.mp4", or "" for a null or
     * blank path.
     */
    public static String getFileName(String path) {
        if (path == null || path.trim().isEmpty()) {
            return "";
        }
        File file = new File(path);
        return file.getName();
    }

    /**
     * 在外部文件目录下建立 video/时间戳 子目录，失败时返回空串
     */
    public static String getCacheDir(Context context) {
        // Each call creates a new directory named by the current time in milliseconds, so calls in
        // different milliseconds get different directories. The returned path ends in "/" so
        // callers can append file names directly.
        try {
            File logfilesDirFile =
                    DiskCache.getExternalFilesDir(context, "video/" + System.currentTimeMillis());
            boolean result = true;

            if (!logfilesDirFile.exists()) {
                // The mkdirs result decides between returning the path and returning "".
                result = logfilesDirFile.mkdirs();
            }

            if (result) {
                return logfilesDirFile.getAbsolutePath() + "/";
            } else {
                MLog.error(TAG, "Can't create video cache dir " + logfilesDirFile);
                return "";
            }


        } catch (Exception e) {
            MLog.error(TAG, "Set log dir error", e);
            return "";
        }
    }

    /*
     * 获取目录文件大小
     */
    @SuppressWarnings("unused")
    public static long getFileOrDirSize(String sPath) {
        // Directories are summed recursively, and a plain or missing file goes to getFileSize,
        // which gives 0 when it is missing. An exception is printed and the method returns 0.
        long totalSize = 0;
        File fileDir = new File(sPath);

        try {
            if (fileDir.isDirectory()) {
                totalSize = getFileSizes(fileDir);
            } else {
                totalSize = getFileSize(fileDir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalSize;
    }

    /*
     * 计算目录内文件大小
     */
    public static long getFileSizes(File f) throws Exception {
        // Sums File.length of every file beneath f, recursing into subdirectories; directory
        // entries add nothing themselves. A null, a plain file or an unlistable directory gives 0.
        long size = 0;
        if (f == null || f.listFiles() == null) {
            return size;
        }
        File[] flist = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSizes(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }

        return size;
    }

    /*
     * 计算单个文件大小
     */
    public static long getFileSize(File f) throws Exception {
        // Returns the length in bytes, or 0 for null or a missing file.
        long size = 0;
        if (f == null || !f.exists()) {
            return size;
        }

        try {
            size = f.length();
        } catch (Exception e) {
            MLog.error(TAG, "getFileSize", e);
        }

        return size;
    }

    /**
     * 转换文件大小，得到MB或GB单位
     */
    public static String formatFileSize(long fileS) {// 转换文件大小
        DecimalFormat df = new DecimalFormat("#0.0");
        String fileSizeString;
        if (fileS == 0) {
            return "0M";
        }
        // 1024 * 1024 * 1024 is 1,073,741,824, which still fits in an int before it is widened for
        // the comparison.
        if (fileS < 1024 * 1024 * 1024) {
            double mb = fileS / 1024.0 / 1024.0;
            if (mb < 0.1) {
                fileSizeString = "0.1MB";

            } else {
                fileSizeString = df.format(mb) + "MB";
            }

        } else {
            fileSizeString = df.format(fileS / 1024.0 / 1024.0 / 1024.0) + "GB";
        }
        return fileSizeString;
    }

    /**
     * Zips srcFileString, a file or a directory, into zipFileString. Entry names are relative to
     * the source's parent, so zipping /sd/data gives entries such as data/a.txt. Errors are only
     * printed, which can leave a partial archive on disk.
     */
    public static void zipFolder(String srcFileString, String zipFileString) {
        // 创建Zip包
        ZipOutputStream outZip = null;
        try {
            outZip = new ZipOutputStream(new FileOutputStream(zipFileString));
            // 打开要输出的文件
            File file = new File(srcFileString);
            // 压缩
            zipFiles(file.getParent() + File.separator, file.getName(), outZip);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 完成,关闭
            if (outZip != null) {
                try {
                    // finish completes the archive's trailing directory before close releases the
                    // file.
                    outZip.finish();
                    outZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adds folderString + fileString to the archive under the name fileString, recursing into
     * directories and extending the name at each level. folderString must end with a separator
     * because it is joined by plain concatenation. Files are copied in 4096-byte chunks, and a
     * null stream makes the call do nothing.
     */
    public static void zipFiles(String folderString, String fileString, ZipOutputStream zipOutputSteam)
            throws Exception {
        if (zipOutputSteam == null)
            return;
        File file = new File(folderString + fileString);
        if (file.isFile()) {
            ZipEntry zipEntry = new ZipEntry(fileString);
            FileInputStream inputStream = new FileInputStream(file);
            try {
                zipOutputSteam.putNextEntry(zipEntry);
                int len;
                byte[] buffer = new byte[4096];
                while ((len = inputStream.read(buffer)) != -1) {
                    zipOutputSteam.write(buffer, 0, len);
                }
                zipOutputSteam.closeEntry();
            } finally {
                safeClose(inputStream);
            }
        } else {
            String fileList[] = file.list();
            // 如果没有子文件, 则添加进去即可
            if (fileList.length <= 0) {
                // An empty directory gets its own entry ending in the separator, so it still
                // exists after extraction.
                ZipEntry zipEntry = new ZipEntry(fileString + File.separator);
                zipOutputSteam.putNextEntry(zipEntry);
                zipOutputSteam.closeEntry();
            }

            // 如果有子文件, 遍历子文件
            for (int i = 0; i < fileList.length; i++) {
                zipFiles(folderString, fileString + File.separator + fileList[i], zipOutputSteam);
            }
        }
    }

    /**
     * Extracts every entry into dstFileString and returns the number of regular files written;
     * directory entries create directories but are not counted. Any failure, including an entry
     * that resolves outside the destination, is logged and returns 0, while files already written
     * stay on disk.
     */
    public static int unZip(String srcFileString, String dstFileString) {
        MLog.debug(TAG, "unZip destPath=" + dstFileString);
        // The trailing slash is needed because newZipEntryFile joins the directory and the entry
        // name by plain concatenation.
        if (!dstFileString.endsWith("/")) {
            dstFileString = dstFileString + "/";
        }

        createDir(dstFileString);
        BufferedInputStream bufferedInputStream;
        FileOutputStream fileOutputStream = null;
        ZipInputStream zipInputStream = null;
        ZipEntry zipEntry;
        File file;
        int cnt = 0;
        final int BUFFER = 4096;
        try {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(srcFileString));
            zipInputStream = new ZipInputStream(bufferedInputStream);
            byte[] buf = new byte[BUFFER];
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {

                file = newZipEntryFile(dstFileString, zipEntry);
                if (zipEntry.isDirectory()) {

                    //如果指定文件不存在
                    file.mkdirs();
                } else {
                    File parent = file.getParentFile();
                    //判断文件是否存在.不存在就建立文件夹
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    fileOutputStream = new FileOutputStream(file);
                    int readedBytes;
                    // ZipInputStream.read returns -1 at the end of the current entry, so this loop
                    // copies exactly one entry.
                    while ((readedBytes = zipInputStream.read(buf)) > 0) {
                        fileOutputStream.write(buf, 0, readedBytes);
                    }
                    fileOutputStream.flush();

                    // Each output stream is closed per entry; the close in finally only covers the
                    // stream of an entry interrupted by an exception.
                    fileOutputStream.close();
                    cnt++;
                }
                zipInputStream.closeEntry();
            }
            zipInputStream.close();
        } catch (IOException ioe) {
            MLog.error(TAG, ": unzip ioe =" + ioe);
            return 0;
        } catch (Exception e) {
            MLog.error(TAG, ": unzip exception =" + e);
            return 0;
        } finally {
            safeClose(fileOutputStream);
            safeClose(zipInputStream);
        }
        return cnt;
    }

    /**
     * Works like unZip but writes only entries whose full archive name equals filename exactly,
     * such as "dir/a.png", so the return is 1 if it was found and written and 0 otherwise;
     * duplicate names would each be written and counted.
     */
    public static int unZipFileInZip(String srcFileString, String filename, String dstFileString) {
        MLog.info(TAG, "unZip destPath=" + dstFileString);
        if (!dstFileString.endsWith("/")) {
            dstFileString = dstFileString + "/";
        }
        createDir(dstFileString);
        BufferedInputStream bufferedInputStream;
        FileOutputStream fileOutputStream = null;
        ZipInputStream zipInputStream = null;
        ZipEntry zipEntry;
        File file;
        int cnt = 0;
        final int BUFFER = 4096;
        try {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(srcFileString));
            zipInputStream = new ZipInputStream(bufferedInputStream);
            byte[] buf = new byte[BUFFER];
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                // Non-matching entries are not read; getNextEntry skips over their data.
                if (!zipEntry.getName().equals(filename)) {
                    continue;
                }
                file = newZipEntryFile(dstFileString, zipEntry);
                if (zipEntry.isDirectory()) {
                    //如果指定文件不存在
                    file.mkdirs();
                } else {
                    File parent = file.getParentFile();
                    //判断文件是否存在.不存在就建立文件夹
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    fileOutputStream = new FileOutputStream(file);
                    int readedBytes;
                    while ((readedBytes = zipInputStream.read(buf)) > 0) {
                        fileOutputStream.write(buf, 0, readedBytes);
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    cnt++;
                }
                zipInputStream.closeEntry();
            }
            zipInputStream.close();
        } catch (IOException ioe) {
            MLog.error(TAG, ": unzip ioe =" + ioe);
            return 0;
        } catch (Exception e) {
            MLog.error(TAG, ": unzip exception =" + e);
            return 0;
        } finally {
            safeClose(fileOutputStream);
            safeClose(zipInputStream);
        }
        return cnt;
    }

    /**
     * Maps an entry to a file under dstDir and throws IOException if its canonical path falls
     * outside that directory. With dstDir "/data/out/" and entry "../x", the canonical path
     * "/data/x" does not start with "/data/out/" and is rejected. Appending the separator before
     * startsWith stops a sibling such as "/data/outside" from passing as a child of "/data/out".
     */
    private static File newZipEntryFile(String dstDir, ZipEntry zipEntry) throws IOException {
        File file = new File(dstDir + zipEntry.getName());
        String dirPath = new File(dstDir).getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The equals branch accepts an entry that resolves to the destination directory itself.
        if (!filePath.equals(dirPath) && !filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator)) {
            throw new IOException("Zip entry is outside of the target dir: " + zipEntry.getName());
        }
        return file;
    }

    /**
     * Suffix checks only, case-sensitive and without the dot: "photo.JPG" gives false, and any
     * name ending in "jpg" gives true.
     */
    public static boolean isJpeg(String path) {
        if (path == null) {
            return false;
        }

        return path.endsWith("jpg") || path.endsWith("jpeg");
    }

    public static boolean isPng(String path) {
        if (path == null) {
            return false;
        }
        return path.endsWith("png");
    }

    public static boolean isGif(String path) {
        if (path == null) {
            return false;
        }
        return path.endsWith("gif");
    }

    /**
     * A null path returns false through each helper.
     */
    public static boolean isImage(String path) {
        return isJpeg(path) || isGif(path) || isPng(path);
    }

    /**
     * 解压assets的zip压缩文件到指定目录
     *
     * @param assetName 压缩文件名
     * @param outputDir 解压缩输出目录
     */
    public static String copyAssetsAndUnZipFile(Context context, String assetName, String outputDir) {
        createDir(outputDir);
        InputStream is = null;
        OutputStream os = null;
        File fileName;
        int dotIndex = assetName.indexOf(".");
        // indexOf rather than lastIndexOf, so everything from the first dot onward is dropped.
        String fName = assetName.substring(0, dotIndex == -1 ? assetName.length() : dotIndex);

        String unzipPath = outputDir + "/" + fName;
        createDir(unzipPath);

        AssetManager assets = context.getAssets();
        String[] assetList = null;
        try {
            // The root listing only gates the copy on the asset manager being readable; the named
            // asset is not looked up in it.
            assetList = assets.list("");
        } catch (IOException e) {
            MLog.error(TAG, "Failed to texture asset file list.", e);
        }
        if (assetList != null) {
            try {
                is = assets.open(assetName);
                // The copied zip stays in outputDir after extraction; nothing here deletes it.
                fileName = new File(outputDir, assetName);
                os = new FileOutputStream(fileName);
                copyLarge(is, os);
                // unZip runs while os is still open; FileOutputStream has no buffer of its own, so
                // the copied bytes are already in the file.
                unZip(fileName.getPath(), unzipPath);
            } catch (IOException e) {
                MLog.error(TAG, "Failed to copy asset file: " + assetName, e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return unzipPath;
    }

    /**
     * 解压assets的zip压缩文件到指定目录
     *
     * @param assetName 压缩文件名
     * @param outputDir 解压缩输出目录
     */
    public static boolean copyAssetsAndUnZip(Context context, String assetName, String outputDir) {
        createDir(outputDir);
        InputStream is = null;
        OutputStream os = null;
        File fileName;
        AssetManager assets = context.getAssets();
        String[] assetList = null;
        try {
            assetList = assets.list("");
        } catch (IOException e) {
            MLog.error(TAG, "Failed to texture asset file list.", e);
        }
        boolean success = false;
        if (assetList != null) {
            try {
                is = assets.open(assetName);
                fileName = new File(outputDir, assetName);
                os = new FileOutputStream(fileName);
                copyLarge(is, os);
                success = unZip(fileName.getPath(), outputDir) > 0;
            } catch (IOException e) {
                MLog.error(TAG, "Failed to copy asset file: " + assetName, e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return success;
    }

    /**
     * Copies one asset into outputDir under the same name and returns true once every byte is
     * copied; close failures do not change the result. If assetName contains slashes, those
     * subdirectories must already exist, since only outputDir is created.
     */
    public static boolean copyAssets(Context context, String assetName, String outputDir) {
        createDir(outputDir);
        InputStream is = null;
        OutputStream os = null;
        File fileName;
        AssetManager assets = context.getAssets();
        String[] assetList = null;
        try {
            assetList = assets.list("");
        } catch (IOException e) {
            MLog.error(TAG, "Failed to texture asset file list.", e);
        }
        boolean success = false;
        if (assetList != null) {
            try {
                is = assets.open(assetName);
                fileName = new File(outputDir, assetName);
                os = new FileOutputStream(fileName);
                copyLarge(is, os);
                success = true;
            } catch (IOException e) {
                MLog.error(TAG, "Failed to copy asset file: " + assetName, e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return success;
    }

    /**
     * 把assets中的文件copy到指定的绝对路径
     */
    public static void copyAssetFileToPath(Context context, String assertFileName, String outputDirFileAbsPath) {
        createAbsolutelyDir(
                new File(outputDirFileAbsPath).getParentFile().getAbsolutePath());
        InputStream is = null;
        OutputStream os = null;
        AssetManager assets = context.getAssets();
        String[] assetList = null;
        try {
            assetList = assets.list("");
        } catch (IOException e) {
            MLog.error(TAG, "Failed to texture asset file list.", e);
        }
        if (assetList != null) {
            try {
                is = assets.open(assertFileName);
                File fileName = new File(outputDirFileAbsPath);
                os = new FileOutputStream(fileName);
                copyLarge(is, os);
            } catch (IOException e) {
                MLog.error(TAG, "Failed to copy asset file: " + assertFileName, e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    /**
     * Path of the app's internal cache directory, taken from the context that BasicConfig holds.
     */
    public static String getInternalCacheDir() {
        return BasicConfig.getInstance().getAppContext().getCacheDir().getPath();
    }

    /**
     * Uses the external cache directory when external storage is mounted or not removable, and the
     * internal cache when getExternalCacheDir returns null or external storage is unavailable;
     * "mounted" is the value of Environment.MEDIA_MOUNTED.
     */
    public static String getDiskCacheDir(Context context) {
        String cachePath;
        File temp = context.getExternalCacheDir();
        if ("mounted".equals(Environment.getExternalStorageState()) || !Environment
                .isExternalStorageRemovable()) {
            cachePath = (temp == null ? context.getCacheDir() : temp).getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }

    /**
     * Copies the content behind uri into a temp file in the default temp directory, renamed to the
     * provider's display name and marked for deletion when the VM exits. For "clip.mp4" the temp
     * file is created with prefix "clip" and suffix ".mp4", then renamed to clip.mp4.
     * createTempFile throws IllegalArgumentException for a prefix under three characters, for
     * example the name "ab.png".
     */
    public static File from(Context context, Uri uri) throws IOException {
        String fileName;
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        fileName = new File(getFileName(context, uri)).getName();
        String[] splitName = splitFileName(fileName);
        File tempFile = File.createTempFile(splitName[0], splitName[1]);
        // rename replaces any earlier file with the same name in the temp directory, so two calls
        // with the same display name leave one file.
        tempFile = rename(tempFile, fileName);
        tempFile.deleteOnExit();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tempFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            safeClose(inputStream);
            throw e;
        }
        if (inputStream != null) {
            // A null stream from the resolver leaves the temp file empty.
            copy(inputStream, out);
            inputStream.close();
        }
        if (out != null) {
            out.close();
        }
        return tempFile;
    }

    /**
     * Splits at the last dot and keeps the dot with the extension: "a.tar.gz" gives ["a.tar",
     * ".gz"], "README" gives ["README", ""], and ".nomedia" gives ["", ".nomedia"].
     */
    public static String[] splitFileName(String fileName) {
        String name = fileName;
        String extension = "";
        int i = fileName.lastIndexOf(".");
        if (i != -1) {
            name = fileName.substring(0, i);
            extension = fileName.substring(i);
        }

        return new String[] { name, extension };
    }

    public static String getFileName(Context context, Uri uri) {

        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    int columnId = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    result = cursor.getString(columnId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf(File.separator);
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    /**
     * Returns the first row's MediaStore DATA column, a filesystem path. When the query returns
     * null, has no rows or lacks that column, it falls back to the URI's own path, which may not
     * name a real file.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        }
        try {
            if (!cursor.moveToFirst()) {
                return contentUri.getPath();
            }
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index < 0) {
                return contentUri.getPath();
            }
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }

    /**
     * Lists the direct children of dir as absolute paths, without recursing. With isSort they are
     * ordered by the integer between the last "/" and the next ".", so "/d/2.png" comes before
     * "/d/10.png", where string order would put "10" first. A name that is not digits followed by
     * a dot makes the comparator throw; the exception is logged and the list is still returned.
     */
    public static List<String> getFilePaths(String dir, boolean isSort) {
        List<String> result = new ArrayList<>();
        try {
            File f = new File(dir);
            if (f.isDirectory()) {
                File[] files = f.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        result.add(file.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            Log.e("CommonUtils", "Empty Catch on getFilePaths", e);
        }
        if (isSort) {
            try {
                Collections.sort(result, new Comparator<String>() {
                    @Override
                    public int compare(String lhs, String rhs) {
                        String split = "/", dot = ".";
                        String a = lhs.substring(lhs.lastIndexOf(split) + 1, lhs.indexOf(dot, lhs.lastIndexOf(split)));
                        String b = rhs.substring(rhs.lastIndexOf(split) + 1, rhs.indexOf(dot, rhs.lastIndexOf(split)));
                        return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
                    }
                });
            } catch (Exception e) {
                MLog.error("CommonUtils", e);
            }
        }
        return result;
    }

    /**
     * Reads a UTF-8 asset as text, joining lines with no separator, so "{\n\"a\":1\n}" becomes
     * "{\"a\":1}". Any Throwable, including a missing asset, gives "".
     */
    public static String getJsonFromAssets(String fileName){
        String content = "";
        BufferedReader bf = null;
        try {
            Context mContext = BasicConfig.getInstance().getAppContext();
            StringBuilder sb = new StringBuilder();
            AssetManager assetManager = mContext.getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName),"utf-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
            content = sb.toString();
        } catch (Throwable e) {
            MLog.error(TAG, "getJsonFromAssets", e);
            content = "";
        } finally {
            safeClose(bf);
        }
        return content;
    }

    /**
     * Plain File existence check returning a primitive; unlike checkIfFileExists it gives content
     * URI strings no special handling.
     */
    public static boolean isFileExist(String path) {
        if(path == null || path.length()<=0) {
            return false;
        }
        try {
            File file = new File(path);
            if (file == null) {
                return false;
            } else {
                if (file.exists()) {
                    return true;
                }
            }
        }catch (Exception e){
            return false;
        }

        return false;
    }
}
