/*
 * Holds the parameters a request is built from, as live maps that callers fill in. getParamString
 * turns the plain map and then the repeated map into one query string, and each pair goes through
 * append. The maps are ConcurrentHashMaps, so callers on several threads can fill them while a
 * reader iterates. A null key or null value is rejected at put time. The cache controller is only
 * stored here, for whoever reads it through CacheControlable.
 */
package com.template.util.http;

import com.template.util.http.form.content.ContentBody;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The parameters of a request: plain and repeated values, which a GET puts on its URL and a POST
 * into its body, and the files, file data and content bodies of a multipart upload. The maps are
 * live: callers fill them.
 */
public class RequestParam implements CacheControlable {

    /**
     * Iteration order of a ConcurrentHashMap is not insertion order, so the pairs in the query may
     * come out in any order.
     */
    private final Map<String, String> mUrlParams = new ConcurrentHashMap<>();
    /**
     * Each key is written once for every entry in its list. An empty list adds nothing to the
     * query.
     */
    private final Map<String, List<String>> mUrlParamsWithArray = new ConcurrentHashMap<>();
    private final Map<String, FileWrapper> mFileParams = new ConcurrentHashMap<>();
    private final Map<String, FileData> mFileDataParams = new ConcurrentHashMap<>();
    private final Map<String, ContentBody> mContentBodyParams = new ConcurrentHashMap<>();
    /**
     * Charset name given to URLEncoder.encode for both the key and the value of every pair.
     */
    private String mParamsEncoding = "UTF-8";
    private CacheController mCacheController;

    public Map<String, String> getUrlParams() {
        return mUrlParams;
    }

    public Map<String, List<String>> getUrlParamsWithArray() {
        return mUrlParamsWithArray;
    }

    public Map<String, FileWrapper> getFileParams() {
        return mFileParams;
    }

    public Map<String, FileData> getFileDataParams() {
        return mFileDataParams;
    }

    public Map<String, ContentBody> getContentBodyParams() {
        return mContentBodyParams;
    }

    public String getParamsEncoding() {
        return mParamsEncoding;
    }

    @Override
    public void setCacheController(CacheController controller) {
        mCacheController = controller;
    }

    @Override
    public CacheController getCacheController() {
        return mCacheController;
    }

    /**
     * The plain and repeated values as a URL query ("a=1&b=2&b=3"), each encoded.
     */
    public String getParamString() {
        // Worked example: plain map {a=1} and repeated map {b=[2,3]} give "a=1&b=2&b=3". When both
        // maps are empty the result is "".
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> entry : mUrlParams.entrySet()) {
            append(result, entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, List<String>> entry : mUrlParamsWithArray.entrySet()) {
            for (String value : entry.getValue()) {
                append(result, entry.getKey(), value);
            }
        }
        return result.toString();
    }

    private void append(StringBuilder result, String key, String value) {
        // The '&' goes only before the second and later pairs, so the query never starts with one.
        if (result.length() > 0) {
            result.append('&');
        }
        try {
            // Uses form encoding, so "a b" becomes "a+b". A null entry inside a repeated list
            // makes encode throw NullPointerException.
            result.append(URLEncoder.encode(key, mParamsEncoding)).append('=')
                    .append(URLEncoder.encode(value, mParamsEncoding));
        } catch (UnsupportedEncodingException e) {
            // When the charset name is not supported, the pair is appended as raw, unencoded text.
            result.append(key).append('=').append(value);
        }
    }

    /**
     * A file to upload, with the name, type and charset it is sent under.
     */
    public static class FileWrapper {
        private final File mFile;
        private final String mFileName;
        private final String mContentType;
        private final String mEncoding;

        /**
         * The values are stored as given, without null checks. A null file name or type reaches
         * whatever builds the upload.
         */
        public FileWrapper(File file, String fileName, String contentType, String encoding) {
            mFile = file;
            mFileName = fileName;
            mContentType = contentType;
            mEncoding = encoding;
        }

        public File getFile() {
            return mFile;
        }

        public String getFileName() {
            return mFileName;
        }

        public String getContentType() {
            return mContentType;
        }

        public String getEncoding() {
            return mEncoding;
        }
    }

    /**
     * File content held in memory, with the name, type and charset it is sent under.
     */
    public static class FileData {
        private final byte[] mFileData;
        private final String mFileName;
        private final String mContentType;
        private final String mEncoding;

        public FileData(byte[] fileData, String fileName, String contentType, String encoding) {
            // The caller's array is kept by reference, not copied. Changes to it before sending
            // change what is uploaded.
            mFileData = fileData;
            mFileName = fileName;
            mContentType = contentType;
            mEncoding = encoding;
        }

        public byte[] getFileData() {
            return mFileData;
        }

        public String getFileName() {
            return mFileName;
        }

        public String getContentType() {
            return mContentType;
        }

        public String getEncoding() {
            return mEncoding;
        }
    }
}
