/*
 * Exception type for failed downloads, carrying a numeric code next to its message and cause.
 * transformException turns any Throwable into one of these codes. It checks the network first,
 * then the exception type from the most specific to the most general, so that for example an
 * UnknownHostException, which is also an IOException, keeps its own code.
 */
package com.dralavo.storage.downloader;

import android.content.Context;

import com.yy.mobile.util.NetworkUtils;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;

public class RequestException extends Exception {

    //Socket异常
    public static final int CODE_ERROR_SOCKET_EXCEPTION = -10000;
    //ConnectTimeOut
    public static final int CODE_ERROR_CONNECT_TIME_OUT = -10001;
    //Socket timeout
    public static final int CODE_ERROR_SOCKET_TIMEOUT = -10002;
    //SSL exception
    public static final int CODE_ERROR_SSL_EXCEPTION = -10003;
    //IOException
    public static final int CODE_ERROR_IO_EXCEPTION = -10004;
    //Network unavailable
    public static final int CODE_ERROR_NO_NETWORK = -10005;
    //下载取消
    public static final int CODE_ERROR_CANCELED = -10006;
    //UnknownHost
    public static final int CODE_ERROR_UNKNOWN_HOST = -10007;

    //其他类型异常
    public static final int CODE_ERROR_OTHER_EXCEPTION = -10008;

    /**
     * Public fields that hold the same values given to the Exception constructor.
     */
    public final int code;
    public final String message;
    public final Throwable cause;

    public RequestException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
        this.cause = null;
    }

    public RequestException(final int code, final String message, final Throwable cause) {
        super(message, cause);
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    /**
     * Throwable转为RequestException
     */
    public static RequestException transformException(Throwable e) {
        // The network check comes before the type checks, so while offline every error becomes
        // CODE_ERROR_NO_NETWORK, even a RequestException that already has a code such as
        // CODE_ERROR_CANCELED.
        Context context = DownloadManager.getInstance().getContext();
        boolean hasNetWork = NetworkUtils.isNetworkAvailable(context);
        if (!hasNetWork) {
            return new RequestException(CODE_ERROR_NO_NETWORK, "No Network", e);
        }
        if (e instanceof RequestException) {
            return (RequestException) e;
        } else if (e instanceof ConnectTimeoutException) {
            return new RequestException(CODE_ERROR_CONNECT_TIME_OUT, "Connect TimeOut!Msg:" + e.getMessage(), e);
        } else if (e instanceof SocketTimeoutException) {
            return new RequestException(CODE_ERROR_SOCKET_TIMEOUT, "Socket TimeOut!Msg:" + e.getMessage(), e);
        } else if (e instanceof SocketException) {
            return new RequestException(CODE_ERROR_SOCKET_EXCEPTION, "Socket Exception! Msg:" + e.getMessage(), e);
        } else if (e instanceof SSLException) {
            return new RequestException(CODE_ERROR_SSL_EXCEPTION, "SSL Exception! Msg:" + e.getMessage(), e);
        } else if (e instanceof UnknownHostException) {
            return new RequestException(CODE_ERROR_UNKNOWN_HOST, "Unknown Host! Msg: " + e.getMessage(), e);
        } else if (e instanceof IOException) {
            return new RequestException(CODE_ERROR_IO_EXCEPTION, "IOException! Msg:" + e.getMessage(), e);
        } else {
            // Also covers a null e, which gets an empty message text.
            return new RequestException(CODE_ERROR_OTHER_EXCEPTION, "Other Exception! Msg:" + (null != e ? e.getMessage() : ""), e);
        }
    }
}
