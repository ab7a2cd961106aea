package com.template.util.http.form;

/**
 * How a multipart entity writes its parts: browser-compatible parts carry only their
 * Content-Disposition and, for files, their Content-Type.
 */
public enum HttpMultipartMode {
    BROWSER_COMPATIBLE
}
