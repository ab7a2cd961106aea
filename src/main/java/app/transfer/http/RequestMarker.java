package app.transfer.http;

import kotlin.Metadata;

@Metadata(
        d1 = "\0\n\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\bf\u0018\u00002\u00020\u0001\u00a8\u0006\u0002",
        d2 = {"Lv/a/e/c/f/c;", "", "filetransfer_release"},
        mv = {1, 4, 0})
public abstract interface RequestMarker {
}
