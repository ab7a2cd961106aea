package support.service.bridge;

/**
 * The result that a module's web API hands back to the page as JSON: a code (0 for success), a
 * message and optional data.
 */
public class BridgeResult {
    public int code;
    public String msg;
    public Object data;

    public BridgeResult() {
    }

    public BridgeResult(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
