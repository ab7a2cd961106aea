/*
 * An exception for failed requests that can carry the server's ResponseData plus extra diagnostics
 * in extendMsg. The four string constants are the keys toString reads back.
 */
package com.template.util.http;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("serial")
public class RequestError extends Exception {
    public static final String serverIP = "serverIP";
    public static final String localIP = "localIP";
    public static final String localDNS = "localDNS";
    public static final String requestUrl = "requestUrl";

    /**
     * Set only by the ResponseData constructor; it is null for every other constructor.
     */
    public final ResponseData responseData;

    /**
     * Callers fill this in after construction, and any key never put here prints as "null" in
     * toString.
     */
    public Map<String,Object> extendMsg = new HashMap<>();

    public RequestError(ResponseData responseData) {
        super();
        this.responseData = responseData;
    }

    public RequestError() {
        super();
        this.responseData = null;
    }

    public RequestError(String msg) {
        super(msg);
        this.responseData = null;
    }


    public RequestError(Throwable cause) {
        super(cause);
        this.responseData = null;
    }

    public RequestError(String msg, Throwable cause) {
        super(msg, cause);
        this.responseData = null;
    }


    @Override
    public String toString() {
        return  "error:" + super.toString() + " "
                + "localIP:" + extendMsg.get(localIP) + " "
                + "localDNS:" + extendMsg.get(localDNS) + " "
                + "serverIP:" +  extendMsg.get(serverIP) + " "
                + "requestUrl" + extendMsg.get(requestUrl) + " ";
    }
}
