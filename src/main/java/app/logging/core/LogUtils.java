/*
 * Static helpers for the logging core: printf-style formatting that falls back to the raw message,
 * creation of a log file with its parent folders, null-aware string comparison and an empty check.
 */
package app.logging.core;

import app.util3.StorageManager;
import app.logging.core.printer.ConsolePrinter;

import java.io.File;
import java.io.IOException;

/**
 * 工具类
 */
public class LogUtils {
    /**
     * 格式化日志
     */
    public static String format(String msg, Object... args) {
        // With no args the message is returned as is, so literal % signs are kept; with args, a
        // bad pattern or mismatched args leave ret as the unformatted msg.
        String ret = msg;

        try {
            if (null != args && args.length != 0) {
                ret = String.format(msg, args);
            }
        } catch (Exception e) {
            if (StorageManager.getInstance().isDebugMode()) {
                ConsolePrinter.printLine("E/:", "Utils format error:", e, msg);
            }
        }
        return ret;
    }

    /**
     * 确保文件存在
     */
    public static boolean ensureFile(File file) {

        // Returns true only when this call created the file; an existing file, a null file or an
        // IOException all give false.
        boolean ret = false;
        if (null != file) {
            if (!file.exists()) {
                // 先创建文件夹
                new File(file.getParent()).mkdirs();
                // 再创建文件
                try {
                    file.createNewFile();
                    ret = true;
                } catch (IOException e) {
                    ret = false;
                }
            } else {
                //已经存在
                ret = false;
            }
        } else {
            ret = false;
        }
        return ret;
    }


    public static boolean isSameString(String str1, String str2) {
        return isSameStringCase(str1, str2, false);
    }


    public static boolean isSameStringCase(
            String str1,
            String str2,
            boolean ignoreCase) {
        // Two nulls count as equal; one null never equals a non-null string.
        boolean ret = false;

        if (str1 != null
                && str2 != null) {
            if (ignoreCase) {
                ret = str1.equalsIgnoreCase(str2);
            } else {
                ret = str1.equals(str2);
            }
        } else if (null == str1
                   && null == str2) {
            ret = true;
        }

        return ret;
    }


    /**
     * 是否为nullorempty
     */
    public static Boolean isNullOrEmpty(String text) {
        return text == null || text.equals("");
    }
}
