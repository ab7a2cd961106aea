/*
 * Carries a numeric download error code with a message and an optional cause, and classifies
 * failures. The companion's transformException maps any Throwable to a code based on network state
 * and exception type. The other companion methods build fixed-code errors for storage, cancel,
 * size and HTTP-status failures. needRetry tells callers which codes are worth retrying. The
 * constructors taking DefaultConstructorMarker follow the Kotlin default-argument call form that
 * the companion uses.
 */
package com.template.util.http.download;

import com.template.util.RuntimeContext;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.yy.mobile.util.NetworkUtils;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DownloadException extends Exception {
    public static final int DOWNLOAD_CODE_ERROR_ACCESS_DATABASE = 14;
    public static final int DOWNLOAD_CODE_ERROR_ACCESS_STORAGE = 13;
    public static final int DOWNLOAD_CODE_ERROR_CANCELED = 6;
    public static final int DOWNLOAD_CODE_ERROR_CANCELED_INSIDE = 7;
    public static final int DOWNLOAD_CODE_ERROR_CONNECT_TIMEOUT = 2;
    public static final int DOWNLOAD_CODE_ERROR_IO_EXCEPTION = 5;
    public static final int DOWNLOAD_CODE_ERROR_MD5_VERIFY = 11;
    public static final int DOWNLOAD_CODE_ERROR_NO_NETWORK = 15;
    public static final int DOWNLOAD_CODE_ERROR_OTHER_EXCEPTION = 9;
    public static final int DOWNLOAD_CODE_ERROR_RESPONSE_EXCEPTION = 16;
    public static final int DOWNLOAD_CODE_ERROR_RESPONSE_SIZE_INVALID_EXCEPTION = 10;
    public static final int DOWNLOAD_CODE_ERROR_SOCKET_EXCEPTION = 1;
    public static final int DOWNLOAD_CODE_ERROR_SOCKET_TIMEOUT = 3;
    public static final int DOWNLOAD_CODE_ERROR_SSL_EXCEPTION = 4;
    /**
     * Shares the value 0 with DOWNLOAD_CODE_SUCCESS, so a code of 0 alone does not tell the two
     * apart.
     */
    public static final int DOWNLOAD_CODE_ERROR_UNKNOWN_HOST = 0;
    public static final int DOWNLOAD_CODE_ERROR_UNZIP = 12;
    public static final int DOWNLOAD_CODE_SUCCESS = 0;
    public static final DownloadException.Companion Companion = new DownloadException.Companion(null);
    /**
     * The code, cause and message are also kept in these fields, and getCode, getCause and
     * getMessage return these fields instead of Throwable's own state.
     */
    public final int code;
    @Nullable
    public final Throwable cause;
    @NotNull
    public final String message;

    @Override
    @Nullable
    public Throwable getCause() {
        return this.cause;
    }

    public final int getCode() {
        return this.code;
    }

    @Override
    @NotNull
    public String getMessage() {
        return this.message;
    }

    /**
     * True for the network, timeout, SSL, I/O, unknown-host, response-size, HTTP-status and
     * no-network codes. False for the cancel, storage, database, MD5, unzip and other codes.
     * Example: a SocketTimeoutException becomes code 3, so the result is true, while
     * cancelException gives code 6, so the result is false.
     */
    public final boolean needRetry() {
        int code = this.code;
        return code == DOWNLOAD_CODE_ERROR_SOCKET_EXCEPTION || code == DOWNLOAD_CODE_ERROR_CONNECT_TIMEOUT || code == DOWNLOAD_CODE_ERROR_SOCKET_TIMEOUT || code == DOWNLOAD_CODE_ERROR_SSL_EXCEPTION || code == DOWNLOAD_CODE_ERROR_IO_EXCEPTION || code == DOWNLOAD_CODE_ERROR_UNKNOWN_HOST || code == DOWNLOAD_CODE_ERROR_RESPONSE_SIZE_INVALID_EXCEPTION || code == DOWNLOAD_CODE_ERROR_RESPONSE_EXCEPTION || code == DOWNLOAD_CODE_ERROR_NO_NETWORK;
    }

    /**
     * The marker argument is ignored; it only provides the Kotlin-style call form.
     */
    public DownloadException(int code, String message, Throwable cause, DefaultConstructorMarker marker) {
        this(code, message, cause);
    }

    // Bit 4 of the mask means the cause was left out and defaults to null.
    public DownloadException(int code, String message, Throwable cause, int mask, DefaultConstructorMarker marker) {
        this(code, message, (mask & 4) != 0 ? null : cause);
    }

    public DownloadException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Maps any Throwable to a DownloadException. An existing DownloadException is returned as
         * is, unless the device has no network.
         */
        @NotNull
        public final DownloadException transformException(@NotNull Throwable tr) {
            DownloadException exception;
            // Order matters here. The network check comes first, so while offline every throwable,
            // even a cancel, becomes code 15. SSLException, UnknownHostException and
            // SocketException are IOException subtypes, so they must be tested before the
            // IOException branch. A CancelDownloadException from CancelableSource is an
            // IOException and so maps to code 5.
            if(!NetworkUtils.isNetworkAvailable(RuntimeContext.getContext())) { exception = new DownloadException(DOWNLOAD_CODE_ERROR_NO_NETWORK, "No Network", null, 4, null); } else if(tr instanceof DownloadException) { exception = (DownloadException)tr; } else if(tr instanceof ConnectTimeoutException) { exception = new DownloadException(DOWNLOAD_CODE_ERROR_CONNECT_TIMEOUT, "Connect TimeOut!Msg:" + tr.getMessage(), tr, null); } else if(tr instanceof SocketTimeoutException) { exception = new DownloadException(DOWNLOAD_CODE_ERROR_SOCKET_TIMEOUT, "Socket TimeOut! Msg:" + tr.getMessage(), tr, null); } else if(tr instanceof SocketException) { exception = new DownloadException(DOWNLOAD_CODE_ERROR_SOCKET_EXCEPTION, "Socket Exception! Msg:" + tr.getMessage(), tr, null); } else if(tr instanceof SSLException) { exception = new DownloadException(DOWNLOAD_CODE_ERROR_SSL_EXCEPTION, "SSL Exception! Msg:" + tr.getMessage(), tr, null); } else if(tr instanceof UnknownHostException) { exception = new DownloadException(DOWNLOAD_CODE_ERROR_UNKNOWN_HOST, "Unknown Host! Msg: " + tr.getMessage(), tr, null); } else if(tr instanceof IOException) { exception = new DownloadException(DOWNLOAD_CODE_ERROR_IO_EXCEPTION, "IOException! Msg:" + tr.getMessage(), tr, null); } else { exception = new DownloadException(DOWNLOAD_CODE_ERROR_OTHER_EXCEPTION, "Other Exception! Msg:" + tr.getMessage(), tr, null); }

            return exception;
        }

        /**
         * These factories pass mask 4, so the cause is null and only the code and message are set.
         */
        @NotNull
        public final DownloadException storageException() {
            return new DownloadException(DOWNLOAD_CODE_ERROR_ACCESS_STORAGE, "Access Storage Exception", null, 4, null);
        }

        @NotNull
        public final DownloadException cancelException() {
            return new DownloadException(DOWNLOAD_CODE_ERROR_CANCELED, "Canceled", null, 4, null);
        }

        @NotNull
        public final DownloadException cancelInsideException() {
            return new DownloadException(DOWNLOAD_CODE_ERROR_CANCELED_INSIDE, "Canceled Inside", null, 4, null);
        }

        @NotNull
        public final DownloadException responseSizeInvalid(@NotNull String msg) {
            return new DownloadException(DOWNLOAD_CODE_ERROR_RESPONSE_SIZE_INVALID_EXCEPTION, msg, null, 4, null);
        }

        /**
         * The HTTP status appears only in the message. For example, 404 gives "Http Code Invalid,
         * Code: 404" with code 16.
         */
        @NotNull
        public final DownloadException httpCodeException(int httpCode) {
            return new DownloadException(DOWNLOAD_CODE_ERROR_RESPONSE_EXCEPTION, "Http Code Invalid, Code: " + httpCode, null, 4, null);
        }
    }
}
