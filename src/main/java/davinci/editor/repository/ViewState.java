package davinci.editor.repository;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The load state a screen observes: status 0 loaded, 1 failed (with the error's code and message),
 * 2 loading; totalPage is the page count a loaded list reports.
 */
public final class ViewState {
    public final int status;
    public final int code;
    public final String msg;
    public final int totalPage;

    public ViewState(int status, int code, String msg, int totalPage) {
        this.status = status;
        this.code = code;
        this.msg = msg;
        this.totalPage = totalPage;
    }

    // Bits set in mask select the default value (0 or null) of the matching parameter
    public ViewState(int status, int code, String msg, int totalPage, int mask, DefaultConstructorMarker marker) {
        this(status, (mask & 2) != 0 ? 0 : code, (mask & 4) != 0 ? null : msg, (mask & 8) != 0 ? 0 : totalPage);
    }
}
