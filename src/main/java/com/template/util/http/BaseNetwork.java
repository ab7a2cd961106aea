/*
 * Sends the requests of the surrounding HTTP layer through OkHttp, turns each answer into a
 * ResponseData, and retries network failures under the request's RetryPolicy. performRequest
 * loops: it builds cache-validation and common headers, then has executeOkHttpRequest build and
 * run a blocking call. It reads the body with entityToBytes, which reports progress through
 * needProgress, and returns on 304 or any 2xx status. Other statuses and I/O failures go through
 * attemptRetryOnException, which either returns so the loop tries again or throws to end it. The
 * call kept in mCall lets abort cancel the running request. The static COMMON_HEADERS map is
 * shared by every instance, while mRequest, mCall and progressStep belong to the instance. The
 * Apache HttpClient helpers at the end build and inspect requests of the older API.
 */
package com.template.util.http;

import android.os.SystemClock;

import com.template.util.NetworkUtils;
import com.yy.mobile.http.ByteArrayPool;
import com.template.util.Ticker;
import com.template.util.http.httpsparser.HttpsParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Response;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.cookie.DateUtils;

/**
 * Each execution overwrites mRequest and mCall, and progressStep carries over between reads, so an
 * instance holds the state of its latest request only.
 */
@SuppressWarnings("deprecation")
public class BaseNetwork implements Network {

    /** The time at which a request is considered slow */
    public static int SLOW_REQUEST_THRESHOLD_MS = 3000;

    /**
     * Matched as a substring of a SocketException message in handleSocketException, and also used
     * there as the retry log prefix.
     */
    public static final String SOCKET_ERR_RESET_BY_PEER = "Connection reset by peer";

    /**
     * The OkHttp request most recently built by executeOkHttpRequest.
     */
    public okhttp3.Request mRequest;

    /**
     * Stays null until the first execution; abort cancels whatever call is stored here.
     */
    public Call mCall;

    public BaseNetwork() {
    }

    /**
     * 是否要执行进度回调<br/>
     * Determine if a progress callback should be executed
     * 
     * @param transferredCount 两个进度回调之间的增量<br/>
     *            The delta between two progress callbacks
     * @param totalCount 总大小<br/>
     *            The total size requested
     * @param request 原请求<br/>
     *            original request
     * @param transferredTotal 已经获取的总数<br/>
     *            The total size transferred
     * @return true 需要<br/>
     *         true If progress callback needed
     */
    public boolean needProgress(long transferredCount, long totalCount, Request<?> request, long transferredTotal) {
        // Without a listener the method returns before progressStep is touched, so no bytes are
        // counted.
        if (request.getProgressListener() == null) {
            return false;
        }
        // 没有总数的情况下不要回调
        if (totalCount < 0) {
            // OkHttp reports -1 when the body length is unknown, so such downloads never post
            // progress.
            return false;
        }
        // 每间隔一定的字节数，发送一次进度的回调
        progressStep += transferredCount;
        // Example: totalCount 10000 with progressPercent 100 gives a step of 100. Reads of 40, 40
        // and 40 bytes bring progressStep to 40, then 80 (both false), then 120 (true, reset to
        // 0). The read that brings transferredTotal up to totalCount always reports. When
        // totalCount is below progressPercent the step is 0, so every non-empty read reports.
        if (progressStep <= (totalCount / progressPercent) && transferredTotal < totalCount) {
            return false;
        }
        progressStep = 0;
        return true;
    }

    // 每隔百分之一就回调一次
    public long progressPercent = DEFAULT_PROGRESS_PERCENT;

    /**
     * Bytes counted since the last reported callback; reset to 0 each time needProgress returns
     * true.
     */
    public long progressStep = 0;

    public static final long DEFAULT_PROGRESS_PERCENT = 100;

    /**
     * 执行请求，网络错误时按请求的重试策略重试
     */
    @Override
    public ResponseData performRequest(Request<?> request) throws RequestError {
        // Taken once before the loop, so the slow-request time includes every retry.
        long requestStart = SystemClock.elapsedRealtime();
        Ticker ticker = null;
        int loopCnt = 0;// for debug
        while (true) {// 网络错误时，循环一直进行到重试次数抛出异常为止
            // A non-null ticker means an earlier pass ran in debug mode and failed into a retry,
            // so its timings are logged and it is dropped.
            if (ticker != null) {
                loopCnt++;
                HttpLog.v(Thread.currentThread().getName() + "loopcnt:" + loopCnt + ticker.toString()); // for debug
                ticker = null;
            }
            Response response = null;
            byte[] responseContents = null;
            // Recreated on each pass so the catch blocks see an empty map if the failure happens
            // before headers arrive.
            Map<String, String> responseHeaders = new HashMap<String, String>();
            try {
                // Gather headers.
                boolean isDebug = HttpLog.isDebug();
                Map<String, String> additionalHeaders = new HashMap<String, String>();
                // Cache headers go in first, then common headers overwrite any key they share.
                // executeOkHttpRequest then lets request headers and parameters override both.
                addCacheHeaders(additionalHeaders, request.getCacheEntry());
                if (isDebug) {
                    ticker = new Ticker(request.getUrl());
                }
                // 目前将common放在所有缓存之上
                addCommonHeaders(additionalHeaders);
                HttpLog.i("HttpRequestUrl:" + request.getUrl());
                if (isDebug) {
                    ticker.start("executeRequest", false);// for debug
                }
                // Timeouts, socket and URL failures thrown here are sorted by the catch clauses
                // below.
                response = executeOkHttpRequest(request, additionalHeaders);
                if (isDebug) {
                    ticker.stop("executeRequest", false);// for debug
                }
                int statusCode = response.code();
                HttpLog.i("response:" + statusCode + " HttpRequestUrl:" + request.getUrl());
                HttpLog.v(Thread.currentThread().getName() + " Network status code is %d", statusCode);
                Headers messageHeaders = response.headers();
                responseHeaders = convertHeaders(messageHeaders);
                // A 304 carries no new body, so the cached entry's bytes are returned in its
                // place.
                if (statusCode == HttpStatus.SC_NOT_MODIFIED) {
                    ResponseData responsedata = new ResponseData(HttpStatus.SC_NOT_MODIFIED,
                            request.getCacheEntry().data, responseHeaders, true);
                    if (isDebug) {
                        HttpLog.v(Thread.currentThread().getName() + ticker.toString()); // for debug
                    }
                    return responsedata;// NOPMD
                }
                if (response != null) {
                    if (response.body() != null) {
                        if (isDebug) {
                            ticker.start("entityToBytes", false);
                        }
                        responseContents = entityToBytes(request, response);
                        if (isDebug) {
                            ticker.stop("entityToBytes", false);
                        }
                    } else {
                        // Add 0 byte response as a way of honestly representing a no-content
                        // request.
                        responseContents = new byte[0];// NOPMD
                    }
                }

                // if the request is slow, log it.
                long requestLifetime = SystemClock.elapsedRealtime() - requestStart;
                logSlowRequests(requestLifetime, request, statusCode);

                // Only 200 through 299 count as success.
                if (statusCode >= HttpStatus.SC_OK && statusCode <= 299) {
                    ResponseData responseData = new ResponseData(statusCode, responseContents, responseHeaders, false);
                    if (isDebug) {
                        HttpLog.v(Thread.currentThread().getName() + ticker.toString());// for debug
                    }
                    return responseData;// NOPMD
                }
                if (isDebug) {
                    HttpLog.v(Thread.currentThread().getName() + " Seq=" + request.getSequence() + " "
                            + ticker.toString());// for debug
                }
                // Any other status becomes a bare IOException so the generic IOException handler
                // deals with it, while the status and the body bytes are still in scope.
                throw new IOException();
            } catch (SocketTimeoutException e) {
                try {
                    HttpLog.e("jdoe,localIP:" + NetworkUtils.getIpDnsInfo().getIp() + " SocketTimeoutException "
                            + e.getMessage() + ",url:" + request.getUrl());
                    // Returns normally when the policy allows another attempt, so the while loop
                    // runs again; otherwise the RequestError leaves the method.
                    attemptRetryOnException("Socket", request, new TimeoutError(e));
                } catch (RequestError timeout) {
                    throw timeout;
                }
            } catch (ConnectTimeoutException e) {
                try {
                    HttpLog.e("jdoe,localIP:" + NetworkUtils.getIpDnsInfo().getIp() + " no connection error "
                            + e.getMessage() + ",url:" + request.getUrl());
                    attemptRetryOnException("Connection", request, new TimeoutError(e));
                } catch (RequestError retryError) {
                    throw retryError;
                }
            } catch (MalformedURLException e) {
                String ip = NetworkUtils.getIpDnsInfo().getIp();
                HttpLog.e(e, Thread.currentThread().getName() + " localIP:" + ip + " Bad URL " + request.getUrl());
                // A bad URL is not retried and surfaces as an unchecked exception.
                throw new RuntimeException("localIP:" + ip + " Bad URL :" + request.getUrl(), e);
            } catch (IOException e) {
                byte[] data = null;
                ResponseData responseData = null;// NOPMD
                // Only a connection reset by the peer is retried here; other socket errors fall
                // through to the general handling.
                if (e instanceof SocketException && handleSocketException(request, (SocketException) e)) {
                    // the request has been scheduled for a retry
                } else {
                    // No response object means no HTTP exchange happened, which fails at once with
                    // NoConnectionError and no retry.
                    if (response == null) {
                        HttpLog.e(Thread.currentThread().getName() + "jdoe, no connection error " + e.getMessage() + ",url:"
                                + request.getUrl());
                        throw new NoConnectionError(e);
                    }
                    int statusCode = response.code();
                    HttpLog.e(e, Thread.currentThread().getName() + "jdoe, Unexpected response code %d for %s", statusCode, request.getUrl());

                    // A response with no collected bytes means the body read failed, for example
                    // on the out-of-memory path in entityToBytes.
                    if (responseContents == null) {
                        throw new NetworkError(e);
                    }
                    if (responseContents != null) {
                        data = responseContents;
                    }
                    responseData = new ResponseData(statusCode, data, responseHeaders, false);
                    // 401 and 403 are retried through the policy with the server's data attached;
                    // every other non-2xx status ends as ServerError.
                    if (statusCode == HttpStatus.SC_UNAUTHORIZED || statusCode == HttpStatus.SC_FORBIDDEN) {
                        attemptRetryOnException("auth", request, new AuthFailureError(responseData));
                    } else {
                        String errorData = null;
                        // The body is logged as text only when isUTF_8 accepts its first bytes;
                        // otherwise only its length is logged.
                        if (isUTF_8(responseData.data)) {
                            errorData = new String(responseData.data);
                        } else {
                            errorData = "not utf8 format, length=" + responseData.data.length;
                        }
                        String ip = NetworkUtils.getIpDnsInfo().getIp();
                        HttpLog.e(e, Thread.currentThread().getName() + " localIP:" + ip + " Server error code:"
                                + responseData.statusCode + ", url:" + request.getUrl() + ", data:" + errorData);
                        throw new ServerError(responseData);
                    }
                }
            } finally {
                // Runs after every pass, including returns and retries, so the response body is
                // closed before the next attempt starts.
                if (response != null && response.body() != null) {
                    response.body().close();
                }
            }
        }
    }

    @Override
    public void abort() {
        // Cancels the most recent call, if any; the blocked execute then fails with an IOException
        // in the thread running performRequest.
        if (mCall != null) {
            mCall.cancel();
        }
    }

    public boolean handleSocketException(Request request, SocketException e) throws RequestError {
        // Matches on a substring of the message. When it matches, the retry policy is asked first,
        // so an exhausted policy throws from here instead of returning true.
        String message = e.getMessage();
        if (message.contains(SOCKET_ERR_RESET_BY_PEER)) {
            attemptRetryOnException(SOCKET_ERR_RESET_BY_PEER, request, new TimeoutError());
            return true;
        }
        return false;
    }

    /**
     * Maps the method codes used in both builders: 0 GET, 1 POST, 2 PUT, 3 DELETE. Any other code
     * is logged and sent as GET.
     */
    public HttpUriRequest createHttpRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws AuthFailureError {
        HttpUriRequest httpRequest;
        switch (request.getMethod()) {
            case 0: // GET
                httpRequest = new HttpGet(request.getUrl());
                break;
            case 3: // DELETE
                httpRequest = new HttpDelete(request.getUrl());
                break;
            case 1: // POST
                httpRequest = new HttpPost(request.getUrl());
                ((HttpPost) httpRequest).setEntity(request.getPostEntity());
                break;
            case 2: // PUT
                httpRequest = new HttpPut(request.getUrl());
                ((HttpPut) httpRequest).setEntity(request.getPostEntity());
                break;
            default:
                HttpLog.e("Unknown request method.");
                httpRequest = new HttpGet(request.getUrl());
                break;
        }
        return httpRequest;
    }

    /**
     * Uses the same method-code mapping as createHttpRequest. mRequest and mCall are stored before
     * the blocking execute, so abort can cancel the call while it runs.
     */
    public Response executeOkHttpRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError, IllegalStateException {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        switch (request.getMethod()) {
            case 0: // GET
                builder.get();
                break;
            case 3: // DELETE
                builder.delete();
                break;
            case 1: // POST
                builder.post(request.getRequestBody());
                break;
            case 2: // PUT
                builder.put(request.getRequestBody());
                break;
            default:
                HttpLog.e("Unknown request method.");
                builder.get();
                break;
        }
        // Later loops overwrite earlier keys, so precedence is: additional headers, then request
        // headers, then HTTP parameters. Example: additional "Accept: a" and request "Accept: b"
        // send "Accept: b".
        Map<String, String> headers = new HashMap<String, String>();
        for (String key : additionalHeaders.keySet()) {
            headers.put(key, additionalHeaders.get(key));
        }
        for (String key : request.getHeaders().keySet()) {
            headers.put(key, request.getHeaders().get(key));
        }
        // HTTP parameters are sent as headers too, each value converted with toString.
        for (String key : request.getHttpParams().keySet()) {
            headers.put(key, request.getHttpParams().get(key).toString());
        }
        builder.url(request.getUrl());
        // Placed after the parameters, so this Host value replaces any Host key set earlier.
        if (request.getHttpParams().containsKey("http.virtual-host")) {
            headers.put("Host", HttpsParser.getHost(request.getHttpParams().get("http.virtual-host").toString()));
        }
        for (String key : headers.keySet()) {
            builder.addHeader(key, headers.get(key));
        }
        mRequest = builder.build();

        // Every instance runs its calls on the client returned by BaseHttpClient.getOkHttpClient.
        mCall = BaseHttpClient.getOkHttpClient().newCall(mRequest);
        return mCall.execute();
    }

    public static void setCommonHeaders(Map<String, String> commonHeaders) {
        // Stores the given map itself, so later changes to it show up in every instance's
        // requests.
        COMMON_HEADERS = commonHeaders;
    }

    private void addCommonHeaders(Map<String, String> headers) {
        // A null or empty map adds nothing.
        if (COMMON_HEADERS != null && !COMMON_HEADERS.isEmpty()) {
            headers.putAll(COMMON_HEADERS);
        }
    }

    /**
     * Returns the body stream of the response, gzip-decoded if needed.
     */
    private InputStream getContentStream(Response response) throws IOException {
        // Compares "gzip" exactly and case-sensitively, while the HttpEntity overload below
        // ignores case.
        if (response.header("Content-Encoding") != null && response.header("Content-Encoding").equals("gzip")) {
            return new GZIPInputStream(response.body().byteStream());
        }
        return response.body().byteStream();
    }

    public static Map<String, String> COMMON_HEADERS;

    public static void addHeaders(HttpUriRequest httpRequest, Map<String, String> headers) {
        // setHeader replaces any header of the same name already on the request.
        for (String key : headers.keySet()) {
            httpRequest.setHeader(key, headers.get(key));
        }
    }

    public static Map<String, String> convertHeaders(Headers headers) {
        Map<String, String> result = new HashMap<String, String>();
        Set<String> names = headers.names();
        for (String name : names) {
            // OkHttp's Headers.get returns the last value for a name, so repeated headers keep
            // only one value in the result.
            result.put(name, headers.get(name));
        }
        return result;
    }

    public static void addHttpParams(HttpUriRequest httpRequest, Map<String, Object> headers) {
        for (String key : headers.keySet()) {
            // Copies each entry into the request's Apache HttpParams unchanged.
            httpRequest.getParams().setParameter(key, headers.get(key));
        }
    }

    /**
     * Logs requests that took over SLOW_REQUEST_THRESHOLD_MS to complete.
     */
    public void logSlowRequests(long requestLifetime, Request<?> request, int statusCode) {
        // Logged only when the threshold is exceeded and debug logging is on.
        if (requestLifetime > SLOW_REQUEST_THRESHOLD_MS) {
            if (HttpLog.isDebug()) {
                HttpLog.d("Slow request lifetime=%d, sc=%d, retryCount=%s, request=%s ", requestLifetime, statusCode,
                        request.getRetryPolicy().getCurrentRetryCount(), request);
            }
        }
    }

    /**
     * Attempts to prepare the request for a retry. If there are no more attempts remaining in the request's retry policy, a timeout exception is
     * thrown.
     *
     * @param request The request to use.
     *
     *            方法内部会处理重试的次数，超过重试的次数会抛出异常
     *
     *            retry 通过throw exception 达到不再重试目的
     */
    public void attemptRetryOnException(String logPrefix, Request<?> request, RequestError exception)
            throws RequestError {

        RetryPolicy retryPolicy = request.getRetryPolicy();
        // Read before the policy runs, so the log reports the timeout of the attempt that failed.
        int oldTimeout = request.getTimeoutMs();
        try {
            // The policy counts the attempts. Throwing means give up, and returning normally tells
            // the caller to loop again.
            retryPolicy.retry(request, exception);
        } catch (RequestError e) {
            HttpLog.e("%s timeout giveup,timeout=%s", logPrefix, oldTimeout);
            throw e;
        }
        HttpLog.v("%s %s retry,timeout=%s", Thread.currentThread().getName(), logPrefix, oldTimeout);
    }

    /**
     * 将返回的响应体转为byte[]
     */
    public byte[] entityToBytes(Request<?> request, Response response) throws IOException, ServerError {
        PoolingByteArrayOutputStream bytes;
        byte[] bytesResponse = null;
        // Gzip bodies take a separate path that uses no pool and reports no progress. Other bodies
        // are read through pooled buffers with progress callbacks.
        if (response.header("Content-Encoding") != null && response.header("Content-Encoding").equals("gzip")) {
            response.body().contentLength();
            // create a temp bytes for result
            byte[] tempBuffer = new byte[4096];

            InputStream responseStream = null;
            ByteArrayOutputStream decoded = new ByteArrayOutputStream();
            long startTime = SystemClock.uptimeMillis();
            responseStream = new GZIPInputStream(response.body().byteStream());
            while (true) {
                int bytesRead = responseStream.read(tempBuffer);
                if (bytesRead == -1) {
                    break;
                }
                decoded.write(tempBuffer, 0, bytesRead);
            }
            // Only the decoding stream is closed here; the response body is closed by the finally
            // block in performRequest.
            responseStream.close();
            byte[] result = decoded.toByteArray();
            if (HttpLog.isDebug()) {
                HttpLog.v("%s copy Gzip response body timecost=%d", Thread.currentThread().getName(), SystemClock.uptimeMillis() - startTime); // for debug
            }
            return result;
        } else {
            ByteArrayPool pool = request.getRequestProcessor().getByteArrayPool();
            // The initial capacity comes from the declared length; with no declared length OkHttp
            // reports -1.
            bytes = new PoolingByteArrayOutputStream(pool, (int) response.body().contentLength());
            InputStream responseStream = null;
            byte[] tempBuffer = null;
            try {
                responseStream = response.body().byteStream();
                // A missing stream is reported as a ServerError and is not retried.
                if (responseStream == null) {
                    throw new ServerError();
                }
                // A 1024-byte buffer borrowed from the pool; the finally block returns it.
                tempBuffer = pool.getBuf(1024);
                long progressTotal = 0;
                int bytesRead = 0;
                // When this is -1, needProgress returns false and no progress is posted.
                long clen = response.body().contentLength();
                while ((bytesRead = responseStream.read(tempBuffer)) != -1) {
                    bytes.write(tempBuffer, 0, bytesRead);
                    progressTotal += bytesRead;
                    if (needProgress(bytesRead, clen, request, progressTotal)) {
                        request.postProgress(new ProgressInfo(progressTotal, clen));
                    }
                }
                bytesResponse = bytes.toByteArray();
                return bytesResponse;
            } catch (OutOfMemoryError e) {
                HttpLog.e(e, "Bytes.toByteArray from network oom.");
                System.gc();
                // Wrapped as IOException so performRequest, with no body bytes collected, ends the
                // request with NetworkError.
                throw new IOException("Response body too large to read", e);
            } finally {
                // Errors while closing are logged and swallowed so they cannot replace the result
                // or the original exception.
                try {
                    response.body().close();
                    if (responseStream != null) {
                        try {
                            responseStream.close();
                        } catch (IOException e) {
                            HttpLog.e(e, "InputStream close error.", e);
                        }
                    }
                } catch (Exception e) {
                    HttpLog.v("entity to bytes consumingContent error");
                }
                // The buffer goes back to the pool and the output stream is closed on both the
                // success and the failure path.
                pool.returnBuf(tempBuffer);
                bytes.close();
            }
        }
    }

    /**
     * Returns the content stream of the HttpEntity, gzip-decoded if needed.
     */
    public InputStream getContentStream(HttpEntity entity) throws IOException {
        // Checks each element of Content-Encoding, ignoring case, and wraps the content in a gzip
        // decoder on the first match.
        Header encoding = entity.getContentEncoding();
        if (encoding != null) {
            HeaderElement[] elements = encoding.getElements();
            for (HeaderElement elem : elements) {
                if (elem.getName().equalsIgnoreCase("gzip")) {
                    HttpLog.v("Use gzip decode");
                    return new GZIPInputStream(entity.getContent());
                }
            }
        }
        return entity.getContent();
    }

    public static boolean isUTF_8(byte[] bytes) {
        // Arrays shorter than three bytes are rejected; otherwise only the first three bytes are
        // compared with the fixed values below.
        if (bytes.length < 3) {
            return false;
        }
        return (bytes[0] & 0xFF) == 0xEF && (bytes[1] & 0xFF) == 0xBB && (bytes[2] & 0xFF) == 0xBF;
    }

    public static String getValueEncoded(String value, String defaultCharset) {
        // A null value becomes the four-letter string "null" and is not encoded.
        if (value == null) {
            return "null";
        }
        // 这个地方再次check有宽字符
        int count = value.length();
        for (int i = 0; i < count; i++) {
            char ch = value.charAt(i);
            // One control character (0x1F or below) or one character at 0x7F or above is enough to
            // URL-encode the whole value. "abc" is returned unchanged, while "é" (0xE9) is
            // encoded. If encoding fails, the value is returned as it was.
            if (ch <= 0x1F || ch >= 0x7f) {
                // 出现宽字符，进行对URL再次编码
                try {
                    HttpLog.e("jdoe,URLEncoder.encode 中文 :" + value);
                    return URLEncoder.encode(value, defaultCharset);
                } catch (Exception e) {
                    HttpLog.e("jdoe,URLEncoder.encode error :" + value);
                    return value;
                }
            }
        }
        return value;
    }

    public void addCacheHeaders(Map<String, String> headers, Cache.Entry entry) {
        // If there's no cache entry, we're done.
        if (entry == null) {
            // Without a cache entry the request is sent with no conditional headers.
            return;
        }
        if (entry.etag != null) {
            headers.put("If-None-Match", entry.etag);
        }
        // A serverDate of 0 or less is treated as unknown, so no If-Modified-Since header is sent.
        if (entry.serverDate > 0) {
            Date refTime = new Date(entry.serverDate);
            headers.put("If-Modified-Since", DateUtils.formatDate(refTime));
        }
    }

}
