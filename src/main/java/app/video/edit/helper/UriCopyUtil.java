/*
 * Copies the bytes behind a content Uri into a file at the given path and reports success as a
 * boolean. It resolves the Uri through the application context's content resolver and streams 1 KB
 * chunks through buffered streams.
 */
package app.video.edit.helper;

import android.content.ContentResolver;
import android.net.Uri;

import com.template.util.RuntimeContext;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 资源Uri拷贝工具类
 *
 * 
 */
public class UriCopyUtil {
    /**
     * 文件拷贝
     *
     * @param fileUri 源文件Uri
     * @param dstPath 目标文件路径
     * @return 是否拷贝成功
     */
    public static boolean copyUriToFile(Uri fileUri, String dstPath) {
        InputStream srcStream = null;
        FileOutputStream fos = null;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        ContentResolver contentResolver = RuntimeContext.getContext().getContentResolver();
        if (contentResolver == null) {
            return false;
        }
        try {
            // Any failure while opening the Uri, creating the destination file or copying is
            // caught and becomes false; a partly written file stays in place.
            srcStream = contentResolver.openInputStream(fileUri);
            fos = new FileOutputStream(new File(dstPath));
            in = new BufferedInputStream(srcStream);
            out = new BufferedOutputStream(fos);
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                // Flushes after every chunk, so each 1024-byte read reaches the file before the
                // next read.
                out.flush();
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Closes the wrappers before the raw streams; close errors are only printed and do not
            // change the returned result.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (srcStream != null) {
                try {
                    srcStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
