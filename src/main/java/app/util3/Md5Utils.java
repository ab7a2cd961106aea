/*
 * Computes MD5 digests of files, byte arrays and strings, and encodes them as lowercase hex. Files
 * go through computeFileMd5, then computeFileDigest, then bytesToHex. Strings and bytes go through
 * md5Hex, then md5HexBytes, then digest2, then bytesToHex. Failures are logged rather than thrown.
 * A null file digest or the empty array from digest2 both end up as "".
 */
package app.util3;

import androidx.annotation.NonNull;

import app.klog.api.KLog;

import okio.Okio;

import java.io.File;
import java.io.FileInputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;

public class Md5Utils {

    @NonNull
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        return bytesToHexRange(bytes, 0, bytes.length);
    }

    @NonNull
    public static String bytesToHexRange(byte[] bytes, int start, int count) {
        // Null and negative arguments return "", but the caller must keep start + count within the
        // array.
        if (bytes == null || start < 0 || count < 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(count * 2);
        for (int i = start, end = start + count; i < end; ++i) {
            // The byte is masked because Java bytes are signed. For example, -1 becomes 255, which
            // gives "ff". A single digit is padded, so 10 gives "a" and then "0a".
            int b = bytes[i] & 0xFF;
            String hex = Integer.toHexString(b);
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public static byte[] computeFileDigest(File file) {
        DigestInputStream digestInputStream = null;
        try {
            // Any exception while opening the file, finding MD5, or reading is caught below,
            // logged, and turned into a null return. The stream is closed in finally on both
            // paths.
            digestInputStream = new DigestInputStream(new FileInputStream(file),
                    MessageDigest.getInstance("MD5"));
            // 读完整个流以更新摘要
            Okio.buffer(Okio.blackhole()).writeAll(Okio.source(digestInputStream));
            MessageDigest digest = digestInputStream.getMessageDigest();
            return digest.digest();
        } catch (Exception e) {
            KLog.debugWithThrowable("MD5Utils", "getFileMD5String failed! ", e);
        } finally {
            FileUtil2.closeSafely(digestInputStream);
        }

        return null;
    }

    @NonNull
    public static String fileMd5Safe(File file) {
        if (file == null) {
            return "";
        }

        String result = "";
        try {
            // The file digest step already catches its own exceptions. This catch covers anything
            // else that escapes, and the result then stays "".
            result = computeFileMd5(file);
        } catch (Exception e) {
            KLog.warnFormat("MD5Utils", "get file [%s] md5 error", file.getAbsoluteFile());
        }
        return result;
    }

    @NonNull
    public static String computeFileMd5(File file) {
        if (file == null || !file.exists()) {
            return "";
        }
        byte[] digest = computeFileDigest(file);
        return bytesToHex(digest);
    }

    /**
     * A null input returns an empty array, which bytesToHex turns into "". A non-null empty input
     * still yields a full 16-byte digest.
     */
    public static byte[] digest2(byte[] data) {
        if (data == null) {
            return new byte[0];
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(data);
            return messageDigest.digest();

        } catch (Throwable t) {
            KLog.debugWithThrowable("MD5Utils", t.getMessage(), t);
        }

        return new byte[0];
    }

    public static String md5Hex(String value) {
        // String.getBytes() uses the platform default charset, which is UTF-8 on Android.
        return value == null ? "" : md5HexBytes(value.getBytes());
    }

    /** The report signs' name for md5Hex. */
    public static String md5(String value) {
        return md5Hex(value);
    }

    public static String md5HexBytes(byte[] data) {
        return bytesToHex(digest2(data));
    }

}
