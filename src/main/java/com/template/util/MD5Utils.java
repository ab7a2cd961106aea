/*
 * Computes MD5 digests of byte arrays, strings, files and app asset files, and renders them as
 * lowercase hex or Base64. Raw digests come from getMD5 for in-memory data, and from calcMd5 and
 * calcAssetsFileMd5, which stream a File or an asset through a DigestInputStream. The string
 * helpers pass those bytes into bufferToHex or Base64. Failures are logged through MLog rather
 * than thrown: getMD5 yields an empty array, the streaming methods yield null, and the string
 * wrappers turn both into an empty string.
 */
package com.template.util;

import androidx.annotation.NonNull;

import android.util.Base64;
import com.template.util.log.MLog;
import lib.core.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;

import okio.Okio;

public class MD5Utils {
    public static final String TAG = "MD5Utils";

    /**
     * 二进制转字符串
     */
    @NonNull
    public static String bufferToHex(byte[] byteArray) {
        // Null gives an empty string rather than throwing, so getFileMD5String can pass a null
        // digest from a failed calcMd5 straight through.
        if (byteArray == null) {
            return "";
        }
        return bufferToHex(byteArray,0, byteArray.length);
    }

    /**
     * 二进制转字符串
     */
    @NonNull
    public static String bufferToHex(byte[] byteArray,int start, int length) {
        // Only negative bounds are rejected; start + length must still lie within the array, or
        // the indexing below throws ArrayIndexOutOfBoundsException.
        if (byteArray == null || start < 0 || length < 0) {
            return "";
        }
        // Each byte becomes exactly two hex characters, so a capacity of length * 2 never needs to
        // grow.
        StringBuilder stringBuffer = new StringBuilder(length * 2);
        int end = start+  length;
        for ( int i = start; i < end; i++) {
            // Masking with 0xFF maps the signed byte to 0–255, so -1 prints as "ff" rather than
            // "ffffffff"; single digits are then padded, e.g. 0x0A gives "a", then "0a".
            String hex = Integer.toHexString(byteArray[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            stringBuffer.append(hex);
        }
        return stringBuffer.toString();
    }


    /**
     * 计算字节数组的MD5
     */
    public static byte[] getMD5(byte[] data) {
        // A null input yields an empty array, which getMD5String renders as an empty string.
        if(data == null){
            return new byte[0];
        }
        byte[] hash;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data);
            hash = md5.digest();
        } catch (Throwable e) {
            MLog.error(TAG,e.getMessage(),e);

            hash = new byte[0];
        }
        return hash;
    }

    /**
     * 获取字节数组MD5的十六进制字符串形式
     */
    public static String getMD5String(String text) {
        if(text == null){
            return "";
        }
        // String.getBytes() uses the platform default charset, so the digest of non-ASCII text
        // depends on that charset.
        return getMD5String(text.getBytes());
    }

    /**
     * 获取字节数组MD5的十六进制字符串形式
     */
    public static String getMD5String(byte[] data) {
        return bufferToHex(getMD5(data));
    }


    /**
     * 计算文件的 MD5 值
     */
    public static byte[] calcAssetsFileMd5(String fileName) {
        MessageDigest md5;
        InputStream fis = null;
        DigestInputStream dis  = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // fileName is resolved relative to the assets root through the application context
            // held by BasicConfig.
            fis = BasicConfig.getInstance().getAppContext().getAssets().open(fileName);
            dis = new DigestInputStream(fis, md5);

            // 读完整个流，摘要随读取计算
            Okio.buffer(Okio.blackhole()).writeAll(Okio.source(dis));

            // The digest was updated by every byte read above, so it covers the whole asset;
            // digest() also resets the MessageDigest.
            return dis.getMessageDigest().digest();
        } catch (Exception e) {
            MLog.error(TAG, "getFileMD5String failed! ", e);
        } finally {
            FileUtil.safeClose(fis);
            FileUtil.safeClose(dis);
        }
        // Reached only after an exception, so null is the failure signal for callers.
        return null;
    }
    /**
     * 计算文件的 MD5 值
     */
    public static byte[] calcMd5(File file) {
        MessageDigest md5;
        DigestInputStream dis  = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // A missing or unreadable file throws here, which is caught below and ends in a null
            // result.
            dis = new DigestInputStream(new FileInputStream(file), md5);

            // 读完整个流，摘要随读取计算
            Okio.buffer(Okio.blackhole()).writeAll(Okio.source(dis));

            return dis.getMessageDigest().digest();
        } catch (Exception e) {
            MLog.error(TAG, "getFileMD5String failed! ", e);
        } finally {
            FileUtil.safeClose(dis);
        }
        return null;
    }


    @NonNull
    public static String getFileMD5String(File file) {
        // A missing file returns an empty string without opening anything; a read failure gives
        // null from calcMd5, which bufferToHex also maps to an empty string.
        if (file != null && file.exists()) {
            byte [] md5Result = calcMd5(file);
            return bufferToHex(md5Result);
        }
        return "";
    }

    /**
     * assets文件的md5
     *
     * @param fileName assets文件路径
     * @return assets文件的md5，传入参数不合法或异常等返回空字符串
     */
    public static String getAssetsFileMD5(String fileName) {
        if (StringUtils.isEmpty(fileName)) {
            return "";
        }
        try {
            // calcAssetsFileMd5 already logs and returns null on failure, which becomes an empty
            // string; this catch only covers exceptions that escape it.
            byte[] md5Result = calcAssetsFileMd5(fileName);
            return bufferToHex(md5Result);
        } catch (Exception e) {
            MLog.warn(TAG, "get file [%s] md5 error", fileName);
        }
        return "";

    }

    /**
     * @return 文件的MD5Base64编码，传入参数不合法或异常等返回空字符串
     */
    @NonNull
    public static String getFileMD5Base64String(File file) {
        if (file != null && file.exists()) {
            byte[] md5Result = calcMd5(file);
            // Unlike the hex path, null is checked here, because it is not passed to the Base64
            // encoder.
            if(md5Result == null){
                return "";
            }
            return Base64.encodeToString(md5Result, 2);
        }
        return "";
    }




    @NonNull
    public static String getFileMd5String(String filePath) throws IOException {
        // A null or empty path returns an empty string instead of building a File from it.
        if (filePath == null || filePath.length() == 0) {
            return "";
        }
        return getFileMD5String(new File(filePath));
    }



    @NonNull
    public static String fileMd5(File file) {
        if (file == null) {
            return "";
        }
        try {
            // getFileMD5String already returns an empty string for a missing file; this catch logs
            // at info level and also returns an empty string.
            return MD5Utils.getFileMD5String(file);
        } catch (Exception e) {
            MLog.info(TAG, "get file [%s] md5 error", file.getAbsoluteFile());
        }
        return "";
    }

}
