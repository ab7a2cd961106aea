package app.util3;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.template.util.RuntimeContext;

import app.klog.api.KLog;
import app.logging.LogFacade;
import okio.Okio;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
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
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil2 {
    /**
     * Log tag used by most log calls here; closeSafely and closeSafelyDebug pass the same literal
     * directly.
     */
    private static final String TAG = "FileUtil";


    /**
     * Only a case-sensitive suffix is checked and no dot is required, so "a.gif" and "agif" both
     * match while "a.GIF" does not; null gives false.
     */
    public static boolean isGif(String pathString) {
        if (pathString == null) {
            return false;
        }
        return pathString.endsWith("gif");
    }


    /**
     * True when any of the three suffix checks matches; each of them returns false on null, so a
     * null path is false here too.
     */
    public static boolean isImage(String pathString) {
        return isJpeg(pathString) || isGif(pathString) || isPng(pathString);
    }

    /**
     * Accepts both the "jpg" and "jpeg" suffixes, case-sensitively.
     */
    public static boolean isJpeg(String pathString) {
        if (pathString == null) {
            return false;
        }
        return pathString.endsWith("jpg") || pathString.endsWith("jpeg");
    }


    public static boolean isPng(String pathString) {
        if (pathString == null) {
            return false;
        }
        return pathString.endsWith("png");
    }


    /**
     * Appends a newline after every line read, so non-empty content always ends with "\n" and CRLF
     * line endings come back as LF. A missing or unreadable file returns "", the same result as an
     * empty file.
     */
    public static String readFileToString(String jsonStrPath) {
        BufferedReader input = null;
        String line = null;

        try {
            String content = "";
            input = new BufferedReader(new FileReader(jsonStrPath));
            while ((line = input.readLine()) != null) {
                line += "\n";
                content = content + line;
            }

            return content;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on both the return path and the exception paths, so the reader is closed
            // whichever way the method leaves.
            closeSafely(input);
        }
        return "";
    }

    /**
     * Empties a directory depth-first. Nested directories are always removed, because the
     * recursive call passes true, while recurisve only decides whether dir itself is deleted.
     * Missing paths and non-directories return at once, and any exception is logged and swallowed,
     * so a failure can leave a partly deleted tree.
     */
    public static void deleteDirWithFile(File dir, boolean recurisve) {
        try {
            if (dir == null || !dir.exists() || !dir.isDirectory())
                return;

            File[] files = dir.listFiles();
            // listFiles returns null when the directory cannot be read, which is treated as
            // nothing to delete.
            if (files == null) return;
            for (File file : files) {
                if (file.isFile())
                    file.delete();
                else if (file.isDirectory())
                    deleteDirWithFile(file, true);
            }
            // dir.delete can only succeed once its children are gone, and its result is not
            // checked.
            if (recurisve) {
                dir.delete();
            }

            KLog.infoFormat(TAG, "deleteDirWithFile: %s deleteSelf: %s", dir.getAbsolutePath(), recurisve);
        } catch (Exception e) {
            KLog.lazyDebugWithThrowable(TAG, () -> "deleteDirWithFile error", e);
        }
    }

    /**
     * 安全的关闭流
     */
    public static void closeSafely(Closeable closeable) {
        // Null is ignored, and a failing close is logged at error level with its stack trace
        // rather than thrown, so this can be called from finally blocks on streams that were never
        // opened or are already closed.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            Log.e("FileUtil", "Empty Catch on safeClose", e);
        }
    }

    /**
     * Same as closeSafely, but a failure is logged at debug level and without the throwable.
     */
    public static void closeSafelyDebug(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            Log.d("FileUtil", "Empty Catch on safeClose");
        }
    }

    /**
     * 解压zip文件到指定文件夹
     *
     * @param zipFileString zip文件路径
     * @param outPathString 解压路径
     */
    public static int unzip(String zipFileString, String outPathString) {
        // Returns how many regular files were written. Directory entries and skipped entries are
        // not counted, and any exception returns 0 even if some files were already extracted.
        LogFacade.logVerbose(TAG, "unZip destPath=" + outPathString //$NON-NLS-1$
        );
        int size = 0;
        // The trailing slash lets outPathString + entry name form a child path, e.g. "/data/out" +
        // "a/b.txt" gives "/data/out/a/b.txt" rather than "/data/outa/b.txt".
        if (!outPathString.endsWith("/")) {
            outPathString = outPathString + "/";
        }
        makeDirs(outPathString);
        ZipInputStream inZip = null;
        try {
            inZip = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFileString)));
            ZipEntry zipEntry;
            String szName = "";
            // Resolved once so that every entry's canonical path, with ".." and links resolved,
            // can be compared against it.
            final String canonicalOutDir = new File(outPathString).getCanonicalPath();

            byte[] buffer = new byte[4096];
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();

                File file = new File(outPathString + szName);
                // An entry whose resolved path lands outside the output directory, such as "../x",
                // is never written; the entry is closed and the loop moves to the next one.
                if (!isInsideDir(file, canonicalOutDir)) {
                    LogFacade.logDebug(TAG, ": unzip skip entry =" + szName); //$NON-NLS-1$
                    inZip.closeEntry();
                    continue;
                }
                if (!zipEntry.isDirectory()) {
                    //获取文件的父目录
                    File fileParent = file.getParentFile();
                    // Parents are created for each file because a file entry can come before its
                    // directory entry or without one.
                    if (!fileParent.exists()) {
                        fileParent.mkdirs();//创建文件父目录
                    }
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        int len;

                        // inZip.read reads only within the current entry and returns -1 at its
                        // end, so this loop copies exactly one entry.
                        while ((len = inZip.read(buffer)) > 0) {
                            out.write(buffer, 0, len);
                        }
                        out.flush();
                        out.close();
                    } finally {
                        closeSafely(out);
                    }
                    // Counts only regular files.
                    size++;
                } else {
                    //创建文件夹
                    file.mkdirs();
                }

                // Closing the entry finishes it so that getNextEntry can advance to the next one.
                inZip.closeEntry();
            }
            inZip.close();
            return size;
        } catch (IOException ioe) {
            LogFacade.logDebug(TAG, ": unzip ioe =" + ioe); //$NON-NLS-1$
            return 0;
        } catch (Exception e) {
            LogFacade.logDebug(TAG, ": unzip exception =" + e); //$NON-NLS-1$
            return 0;
        } finally {
            closeSafely(inZip);
        }
    }


    /**
     * Compares canonical paths. The prefix that ends in a separator keeps a sibling such as
     * "/data/outX/f" from matching "/data/out", and the equality test admits the directory itself.
     */
    private static boolean isInsideDir(File file, String canonicalDir) throws IOException {
        String path = file.getCanonicalPath();
        String prefix = canonicalDir.endsWith(File.separator) ? canonicalDir : canonicalDir + File.separator;
        return path.equals(canonicalDir) || path.startsWith(prefix);
    }


    /**
     * Java-serializes the object to the path after creating parent directories. It returns false
     * on any IOException, which includes a NotSerializableException for an object that cannot be
     * serialized.
     */
    public static boolean writeObjectToFile(Object object, String filePathString) {
        ObjectOutputStream out = null;
        try {
            // When the file already exists this creates nothing; otherwise it creates the missing
            // parent directories.
            createParentDirs(filePathString);
            out = new ObjectOutputStream(new FileOutputStream(filePathString));
            out.writeObject(object);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeSafely(out);
        }
        return false;
    }


    /**
     * Replaces the file's contents, since FileWriter is opened without append, using the default
     * charset. Unlike writeObjectToFile it creates no parent directories, so a missing parent
     * makes it return false.
     */
    public static boolean writeStringToFile(String content, String filePathString) {
        BufferedWriter bufferedWriter = null;
        boolean result = true;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(filePathString));
            bufferedWriter.write(content);
            bufferedWriter.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = false;
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            closeSafely(bufferedWriter);
        }
        return result;
    }

    public static Boolean fileExists(File file) {
        return fileExists(file.getAbsolutePath());
    }

    /**
     * 判断文件&图片是否存在
     * 对 mediaStore 有特殊处理
     */
    public static Boolean fileExists(String pathString) {
        if (pathString != null && !pathString.trim().isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && pathString.startsWith("content://media")) {
                return contentUriExists(pathString);
            } else {
                final File file = new File(pathString);
                return file.exists();
            }
        } else {
            return false;
        }

    }

    /**
     * Creates the parent directory, then compresses the bitmap into the file through an Okio
     * buffered sink, at a quality of 0 to 100 that lossless formats ignore. An IOException is only
     * logged, so the caller gets no signal that it failed.
     */
    public static void saveBitmap(Bitmap bm, String picName, Bitmap.CompressFormat format, int quality) {
        File f = new File(picName);
        makeDirs(f.getParent());
        OutputStream fOut = null;
        try {
            fOut = Okio.buffer(Okio.sink(f)).outputStream();
            bm.compress(format, quality, fOut);
            // Pushes the bytes still held in the Okio buffer out to the file.
            fOut.flush();
        } catch (IOException e) {
            LogFacade.logThrowable("TextEffect", "Compress Bitmap Failed", e);
        } finally {
            FileUtil2.closeSafely(fOut);
        }
    }

    /**
     * Copies everything, then reports the byte count as an int, or -1 when the count passes
     * Integer.MAX_VALUE, e.g. for a 3 GB stream. The data is written in either case.
     */
    public static int copyStreamCapped(InputStream input, OutputStream output) throws IOException {
        final long size = copyStream(input, output);

        if (size > Integer.MAX_VALUE) {
            return -1;
        }

        return (int) size;
    }

    /**
     * 从assets拷贝文件到指定目录
     */
    public static boolean copyAssetFile(Context context, String assetsFilePathString, String copyPath) {
        //创建目录
        makeDirs(copyPath);

        //AssetManager资源管理器
        AssetManager assets = context.getAssets();
        // The listing of the asset root only gates the copy: if listing throws, fileNames stays
        // null and the method returns false without opening the asset.
        String[] fileNames = null;
        try {
            //获取assets目录下的文件
            fileNames = assets.list("");
        } catch (IOException e) {
            LogFacade.logThrowable(TAG, "Failed to texture asset file list.", e);
        }
        if (fileNames != null) {
            InputStream is = null;
            OutputStream os = null;
            try {
                is = assets.open(assetsFilePathString);

                // The target keeps the asset's relative path under copyPath, so an asset named
                // like "fx/a.png" needs copyPath/fx to exist already; only copyPath itself is
                // created above.
                File actorTextureFile = new File(copyPath, assetsFilePathString);

                os = new FileOutputStream(actorTextureFile);

                // The byte count is discarded, so true means only that no IOException occurred.
                copyStream(is, os);

                return true;
            } catch (IOException e) {
                LogFacade.logThrowable(TAG, "Failed to copy asset file: " + assetsFilePathString, e);
            } finally {
                // Each stream is closed in its own try, so a failing close on one stream still
                // lets the other one close.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        // NOOP
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        // NOOP
                    }
                }
            }
        }

        return false;
    }

    /**
     * 从assets拷贝文件到指定目录并解压
     */
    public static boolean copyAssetFileAndUnzip(Context context, String assetsFilePathString, String copyPath) {
        //创建目录
        makeDirs(copyPath);

        //AssetManager资源管理器
        AssetManager assets = context.getAssets();
        // As in copyAssetFile, a failed root listing leaves this null and the method returns
        // false.
        String[] fileNames = null;
        try {
            //获取assets目录下的文件
            fileNames = assets.list("");
        } catch (IOException e) {
            LogFacade.logThrowable(TAG, "Failed to texture asset file list.", e);
        }
        if (fileNames != null) {
            InputStream is = null;
            OutputStream os = null;
            try {
                is = assets.open(assetsFilePathString);

                File actorTextureFile = new File(copyPath, assetsFilePathString);
                os = new FileOutputStream(actorTextureFile);

                copyStream(is, os);
                // Extracts into the same directory the zip was copied to and leaves the zip there.
                // unzip's file count is discarded, so true is returned even if extraction produced
                // 0 files.
                unzip(actorTextureFile.getPath(), copyPath);  //解压
                return true;
            } catch (IOException e) {
                LogFacade.logThrowable(TAG, "Failed to copy asset file: " + assetsFilePathString, e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        // NOOP
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        // NOOP
                    }
                }
            }
        }

        return false;
    }


    /**
     * Overwrites targetFile with sourceFile's bytes. Unlike the path-based variants it throws
     * IOException to the caller, though both streams are closed either way.
     */
    public static void copyFile(File sourceFile, File targetFile) throws IOException {
        FileInputStream oldFileStream = null;
        FileOutputStream newFileStream = null;
        try {
            oldFileStream = new FileInputStream(sourceFile);
            newFileStream = new FileOutputStream(targetFile);
            copyStream(oldFileStream, newFileStream);
        } finally {
            closeSafely(oldFileStream);
            closeSafely(newFileStream);
        }
    }

    /**
     * Checks that both paths are non-blank and that the source exists, creates the target's parent
     * directories, then delegates to copyFile; every failure becomes false.
     */
    public static boolean copyFileByPath(String oldPathString, String newPathString) {
        if (oldPathString == null || oldPathString.trim().isEmpty()
                || newPathString == null || newPathString.trim().isEmpty()) {
            LogFacade.logVerbose(TAG,
                    "oldPath or newPath invalid: "
                            + oldPathString + " " + newPathString);
            return false;
        }
        File oldFile = new File(oldPathString);
        if (!oldFile.exists()) {
            LogFacade.logVerbose(TAG, "oldPath is not exists");
            return false;
        }
        File newFile = new File(newPathString);
        ensureDirs(newFile.getParentFile().getAbsolutePath());
        try {
            copyFile(oldFile, newFile);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        LogFacade.logVerbose(TAG, "copyFile finished" //$NON-NLS-1$
        );
        return true;
    }

    /**
     * Recursively mirrors a directory tree under newPathString and stops at the first entry that
     * fails to copy, returning false. An empty source directory returns true without creating the
     * target, because target directories only come into being through copyFileByPath.
     */
    public static boolean copyDir(String oldDirPathString, String newPathString) {
        boolean sucess = true;

        File dir = new File(oldDirPathString);
        boolean isDir = dir.exists();

        if (!isDir)
            return false;

        for (File f : dir.listFiles()) {
            if (f.isDirectory()) {
                // The child keeps its name under the target, e.g. copying "/src/a" into "/dst"
                // writes to "/dst/a".
                sucess = copyDir(f.getAbsolutePath(), newPathString + File.separator + f.getName());
            } else {
                sucess = copyFileByPath(f.getAbsolutePath(), newPathString + File.separator + f.getName());
            }

            if (!sucess) {
                break;
            }
        }

        return sucess;
    }


    /**
     * Allocates a fresh 4 KB buffer on each call. Neither stream is closed here; that stays the
     * caller's job.
     */
    public static long copyStream(InputStream input, OutputStream output) throws IOException {
        final byte[] buffer = new byte[1024 * 4];
        return copyStreamWithBuffer(input, output, buffer);
    }

    /**
     * Reads until read returns -1. The caller's buffer length sets the chunk size and lets
     * repeated copies reuse one array, and the long total can exceed 2 GB.
     */
    public static long copyStreamWithBuffer(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        long size = 0;

        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
            size += read;
        }

        return size;
    }

    /**
     * Creates the missing directory chain; the mkdirs result is not checked.
     */
    public static void makeDirs(String dirs) {
        File f = new File(dirs);
        if (!f.exists()) {
            f.mkdirs();
        }
    }


    public static void ensureDirs(String dirs) {
        if (fileExists(dirs)) {
            return;
        }
        File f = new File(dirs);
        f.mkdirs();
    }

    /**
     * Returns true only when the file was absent and mkdirs created the parent now. If the file
     * exists or its parent already exists, the result is false, so false does not by itself mean
     * failure.
     */
    public static boolean createParentDirs(String filePath) {
        boolean ret = false;
        final boolean isExist = fileExists(filePath);
        if (!isExist) {
            File file = new File(filePath);
            final File parentFile = file.getParentFile();
            ret = parentFile.mkdirs();
        }

        return ret;
    }


    /**
     * 删除目录下所有文件
     *
     * @param path         目录路径
     * @param deleteFolder 是否删除这个目录
     */
    public static void deleteDirWithFileAsync(String path, boolean deleteFolder) {
        // Runs deleteDirWithFile on the RxJava io scheduler and returns at once. The subscription
        // is not kept, so callers cannot wait for the deletion or cancel it, and errors reach only
        // the log.
        io.reactivex.Single.just(path).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(pathString -> deleteDirWithFile(new File(pathString), deleteFolder), throwable -> {
                    LogFacade.logDebug(TAG, "deleteDirWithFile error:" + throwable);
                });
    }

    /**
     * 删除目录下所有文件
     *
     * @param path         目录路径
     * @param deleteFolder 是否删除这个目录
     */
    public static void deleteDir(String path, boolean deleteFolder) {
        // Synchronous form of deleteDirWithFileAsync, running on the calling thread.
        File dir = new File(path);
        deleteDirWithFile(dir, deleteFolder);
    }

    /**
     * File.delete removes a file or an empty directory only, and it gives false for a missing
     * path.
     */
    public static Boolean deleteFileByPath(String path) {
        if (path == null || path.trim().isEmpty()) {
            return false;
        }

        final File file = new File(path);
        return file.delete();
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(File file) {
        // Returns File.delete's result for a regular file. A directory is emptied and removed
        // through deleteDirWithFile, but ret stays false, the same as for a missing path.
        boolean ret = false;
        try {
            if (file.exists()) {
                if (file.isFile()) {
                    ret = file.delete();
                    KLog.infoFormat(TAG, "deleteFile: %s", file.getAbsolutePath());
                } else {
                    deleteDirWithFile(file, true);
                }
            }
        } catch (Exception e) {
            KLog.lazyDebugWithThrowable(TAG, () -> "deleteFile error", e);
        }

        return ret;
    }

    /**
     * 作用：格式化文件大小.
     *
     * @return 文件大小：转换为 "0M"、"MB"、"GB" 形式中的一种.
     */
    public static String formatFileSize(long fileSize) {
        // Zero gives "0M". Below 1073741824 bytes the size is shown in MB with one decimal, and
        // anything under 0.1, negative values included, shows as "0.1MB"; from there on it is
        // shown in GB. E.g. 5242880 gives "5.0MB", 1024 gives "0.1MB" and 1610612736 gives
        // "1.5GB".
        java.text.DecimalFormat df = new java.text.DecimalFormat(
                "#0.0");
        String fileSizeString;

        if (fileSize == 0) {
            fileSizeString = "0M";
        } else if (fileSize < 1073741824) {
            double size = ((double) fileSize / 1048576);
            if (size < 0.1) {
                fileSizeString = "0.1MB";
            } else {
                fileSizeString = df.format(size) + "MB";
            }
        } else { // 不小于1.0 G
            double size = ((double) fileSize / 1073741824);
            fileSizeString = df.format(size) + "GB";
        }

        return fileSizeString;
    }

    /**
     * 解析出文件名
     *
     * @param filePathString
     * @return
     */
    public static String getFileName(String filePathString) {
        // Null or blank gives ""; otherwise the last path segment is returned, e.g. "/a/b/c.png"
        // gives "c.png".
        if (filePathString == null || filePathString.trim().isEmpty()) {
            return "";
        }

        final File file = new File(filePathString);
        return file.getName();
    }


    /**
     * 获取文件或目录的大小
     *
     * @param filePath 文件路径
     * @return 大小，出错时为0
     */
    public static long getFileSize(String filePath) {
        // Directories are summed recursively and anything else uses its length. A missing path
        // gives 0, because getSingleFileSize checks existence, and so does any caught exception.
        File file = new File(filePath);
        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = getDirSize(file);
            } else {
                blockSize = getSingleFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return blockSize;
    }

    /**
     * Declares Exception but catches internally; a null or missing file counts as 0.
     */
    public static long getSingleFileSize(File file) throws Exception {
        long size = 0L;
        try {
            if (file != null) {
                if (file.exists()) {
                    size = file.length();
                }
            }
        } catch (Exception e) {
            LogFacade.logThrowable(TAG, "getFileSize", e);
        }

        return size;
    }

    /**
     * Sums the lengths of regular files over the whole tree; directory entries add nothing
     * themselves, and a directory whose listing is null counts as 0.
     */
    public static long getDirSize(File file) throws Exception {
        long size = 0L;

        if (file != null) {
            if (file.listFiles() != null) {
                File[] fileList = file.listFiles();
                for (int i = 0; i < fileList.length; i++) {
                    if (fileList[i].isDirectory()) {
                        size = size + getDirSize(fileList[i]);
                    } else {
                        size = size + getSingleFileSize(fileList[i]);
                    }
                }
            }
        }

        return size;
    }

    /**
     * Reads an asset through the shared RuntimeContext as UTF-8 and joins its lines with no
     * separator, so line breaks are dropped: a three-line { / "a":1 / } becomes {"a":1}. Any
     * failure gives "".
     */
    public static String readAssetText(String path) {
        BufferedReader reader = null;
        try {
            StringBuilder sb = new StringBuilder();
            AssetManager manager = RuntimeContext.getContext().getAssets();
            reader = new BufferedReader(new InputStreamReader(manager.open(path), "utf-8"));
            String jsonStr = reader.readLine();
            while (jsonStr != null) {
                sb.append(jsonStr);
                jsonStr = reader.readLine();
            }
            jsonStr = sb.toString();
            return jsonStr;
        } catch (Throwable t) {
            LogFacade.logThrowable(TAG, "getJsonFromAssets", t);
        } finally {
            FileUtil2.closeSafely(reader);
        }
        return "";
    }

    /**
     * 判断文件路径是否存在，如果path为null，返回false
     */
    /**
     * Whether a file stands at path, as isFileExistsSafe tells.
     */
    public static boolean fileExistsAt(String path) {
        return isFileExistsSafe(path);
    }

    /**
     * A plain File.exists check. Null or empty is false, a blank but non-empty path such as " " is
     * still checked as a file, and unlike fileExists there is no content-URI branch.
     */
    public static boolean isFileExistsSafe(String path) {
        if (null != path && path.length() > 0) {
            try {
                File file = new File(path);
                // 是否存在
                if (file.exists()) {
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 判断Content Uri 指向的文件是否存在
     *
     * @param contentUriString content uri
     * @return true = 存在, false = 不存在
     */
    public static boolean contentUriExists(String contentUriString) {
        // Opens the URI read-only through the shared RuntimeContext's resolver and closes it at
        // once, so existence means the provider handed back a descriptor. FileNotFoundException
        // and other IOExceptions map to false; other exceptions reach the caller.
        try {
            Uri uri = Uri.parse(contentUriString);
            ContentResolver contentResolver = RuntimeContext.getContext().getContentResolver();
            if (contentResolver == null) {
                return false;
            }
            AssetFileDescriptor assetFileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r"); // 该方法直接抛出 FileNotFoundException
            if (assetFileDescriptor == null) {
                return false;
            }
            assetFileDescriptor.close();
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
        return true;
    }
}
