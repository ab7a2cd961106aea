package com.template.util.http.download;

import com.template.util.RuntimeContext;

import kotlin.Metadata;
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

@Metadata(
        d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0003\n\u0002\b\b\n\u0002\u0010\u000b\n\u0002\b\u0002\u0018\0 \u00122\u00060\u0001j\u0002`\u0002:\u0001\u0012B#\b\u0002\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u0012\n\b\u0002\u0010\u0007\u001a\u0004\u0018\u00010\b\u00a2\u0006\u0002\u0010\tJ\u0006\u0010\u0010\u001a\u00020\u0011R\u0016\u0010\u0007\u001a\u0004\u0018\u00010\bX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u000bR\u0011\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\rR\u0014\u0010\u0005\u001a\u00020\u0006X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u000f\u00a8\u0006\u0013",
        d2 = {"Lcom/template/util/http/download/DownloadException;", "Ljava/lang/Exception;", "Lkotlin/Exception;", "code", "", "message", "", "cause", "", "(ILjava/lang/String;Ljava/lang/Throwable;)V", "getCause", "()Ljava/lang/Throwable;", "getCode", "()I", "getMessage", "()Ljava/lang/String;", "needRetry", "", "Companion", "util_release"},
        mv = {1, 1, 16}
)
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
    public static final int DOWNLOAD_CODE_ERROR_UNKNOWN_HOST = 0;
    public static final int DOWNLOAD_CODE_ERROR_UNZIP = 12;
    public static final int DOWNLOAD_CODE_SUCCESS = 0;
    public static final DownloadException.Companion Companion = new DownloadException.Companion(null);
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

    public final boolean needRetry() {
        int code = this.code;
        return code == 1 || code == 2 || code == 3 || code == 4 || code == 5 || code == 0 || code == 10 || code == 16 || code == 15;
    }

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

    @Metadata(
            d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0011\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\u0003\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0015\u001a\u00020\u0016J\u0006\u0010\u0017\u001a\u00020\u0016J\u000e\u0010\u0018\u001a\u00020\u00162\u0006\u0010\u0019\u001a\u00020\u0004J\u000e\u0010\u001a\u001a\u00020\u00162\u0006\u0010\u001b\u001a\u00020\u001cJ\u0006\u0010\u001d\u001a\u00020\u0016J\u000e\u0010\u001e\u001a\u00020\u00162\u0006\u0010\u001f\u001a\u00020 R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0011\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0012\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0013\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0014\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006!",
            d2 = {"Lcom/template/util/http/download/DownloadException$Companion;", "", "()V", "DOWNLOAD_CODE_ERROR_ACCESS_DATABASE", "", "DOWNLOAD_CODE_ERROR_ACCESS_STORAGE", "DOWNLOAD_CODE_ERROR_CANCELED", "DOWNLOAD_CODE_ERROR_CANCELED_INSIDE", "DOWNLOAD_CODE_ERROR_CONNECT_TIMEOUT", "DOWNLOAD_CODE_ERROR_IO_EXCEPTION", "DOWNLOAD_CODE_ERROR_MD5_VERIFY", "DOWNLOAD_CODE_ERROR_NO_NETWORK", "DOWNLOAD_CODE_ERROR_OTHER_EXCEPTION", "DOWNLOAD_CODE_ERROR_RESPONSE_EXCEPTION", "DOWNLOAD_CODE_ERROR_RESPONSE_SIZE_INVALID_EXCEPTION", "DOWNLOAD_CODE_ERROR_SOCKET_EXCEPTION", "DOWNLOAD_CODE_ERROR_SOCKET_TIMEOUT", "DOWNLOAD_CODE_ERROR_SSL_EXCEPTION", "DOWNLOAD_CODE_ERROR_UNKNOWN_HOST", "DOWNLOAD_CODE_ERROR_UNZIP", "DOWNLOAD_CODE_SUCCESS", "cancelException", "Lcom/template/util/http/download/DownloadException;", "cancelInsideException", "httpCodeException", "httpCode", "responseSizeInvalid", "msg", "", "storageException", "transformException", "tr", "", "util_release"},
            mv = {1, 1, 16}
    )
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final DownloadException transformException(@NotNull Throwable tr) {
            DownloadException exception;
            if(!NetworkUtils.isNetworkAvailable(RuntimeContext.getContext())) { exception = new DownloadException(15, "No Network", null, 4, null); } else if(tr instanceof DownloadException) { exception = (DownloadException)tr; } else if(tr instanceof ConnectTimeoutException) { exception = new DownloadException(2, "Connect TimeOut!Msg:" + tr.getMessage(), tr, null); } else if(tr instanceof SocketTimeoutException) { exception = new DownloadException(3, "Socket TimeOut! Msg:" + tr.getMessage(), tr, null); } else if(tr instanceof SocketException) { exception = new DownloadException(1, "Socket Exception! Msg:" + tr.getMessage(), tr, null); } else if(tr instanceof SSLException) { exception = new DownloadException(4, "SSL Exception! Msg:" + tr.getMessage(), tr, null); } else if(tr instanceof UnknownHostException) { exception = new DownloadException(0, "Unknown Host! Msg: " + tr.getMessage(), tr, null); } else if(tr instanceof IOException) { exception = new DownloadException(5, "IOException! Msg:" + tr.getMessage(), tr, null); } else { exception = new DownloadException(9, "Other Exception! Msg:" + tr.getMessage(), tr, null); }

            return exception;
        }

        @NotNull
        public final DownloadException storageException() {
            return new DownloadException(13, "Access Storage Exception", null, 4, null);
        }

        @NotNull
        public final DownloadException cancelException() {
            return new DownloadException(6, "Canceled", null, 4, null);
        }

        @NotNull
        public final DownloadException cancelInsideException() {
            return new DownloadException(7, "Canceled Inside", null, 4, null);
        }

        @NotNull
        public final DownloadException responseSizeInvalid(@NotNull String msg) {
            return new DownloadException(10, msg, null, 4, null);
        }

        @NotNull
        public final DownloadException httpCodeException(int httpCode) {
            return new DownloadException(16, "Http Code Invalid, Code: " + httpCode, null, 4, null);
        }
    }
}
