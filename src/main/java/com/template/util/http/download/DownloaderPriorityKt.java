/*
 * Priority levels for dispatcher downloads; the manager here passes only PRIORITY_NORMAL.
 */
package com.template.util.http.download;

public final class DownloaderPriorityKt {
    public static final int PRIORITY_HIGH = 9;
    public static final int PRIORITY_NORMAL = 5;
    public static final int PRIORITY_LOW = 3;
}
