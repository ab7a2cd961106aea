/*
 * Static helpers for the logger: file creation, message formatting, thread naming and null-aware
 * string comparison.
 */
package com.template.util.log.logger;

import android.os.Looper;

import com.template.util.BasicConfig;
import com.template.util.log.logger.printer.AndroidPrinter;

import java.io.File;
import java.io.IOException;

public class Utils {

    /**
     * Returns true only when the file was missing and got created, after making parent
     * directories; null, an existing file or an IOException all return false.
     */
    public static boolean ensureFileExist(File file) {
        if (file != null && !file.exists()) {
            File parentDir = new File(file.getParent());
            parentDir.mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Formats only when arguments exist, so a template with a stray % passes through unchanged
     * without args; if formatting throws, the raw template is returned and, in debug builds, the
     * error goes to the console.
     */
    public static String createMessage(String msgWithFormat, Object... args) {
        String msg = msgWithFormat;
        try {
            if (args != null && args.length != 0) {
                msg = String.format(msgWithFormat, args);
            }
        } catch (Exception e) {
            if (BasicConfig.getInstance().isDebuggable()) {
                AndroidPrinter.log("E/:",
                        "Utils format error:", e, msgWithFormat);
            }
        }
        return msg;
    }

    public static Thread sMainThread;

    /**
     * Caches the main looper's thread on first use; returns main for it, otherwise the thread
     * name, or the numeric id when the name is empty.
     */
    public static String getCurrentThreadName() {
        if (sMainThread == null) {
            Looper l = Looper.getMainLooper();
            if (l != null) {
                sMainThread = l.getThread();
            }

        }
        Thread t = Thread.currentThread();
        if (sMainThread == t) {
            return "main";
        }

        if (t.getName() == null || t.getName().length() == 0) {
            return String.valueOf(t.getId());
        }
        return t.getName();
    }

    public static boolean equal(String str1, String str2) {
        return equal(str1, str2, false);
    }

    public static boolean equal(String str1, String str2, boolean ignoreCase) {
        // Two nulls count as equal; one null never equals a non-null string.
        if (str1 == null || str2 == null) {
            return (str1 == null && str2 == null);
        }
        return ignoreCase ? str1.equalsIgnoreCase(str2) : str1.equals(str2);
    }

    public static Boolean isEmpty(String abc) {
        return abc == null || abc.equals("");
    }
}
