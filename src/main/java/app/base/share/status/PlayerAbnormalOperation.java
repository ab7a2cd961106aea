package app.base.share.status;

/**
 * The state of a share that first exports a video: loading, done with the file to share, or failed
 * with a message.
 */
public final class PlayerAbnormalOperation {
    public static final int SUCCESS = 0;
    public static final int LOADING = 1;
    public static final int ERROR = -1;

    public final int status;
    /** The exported file's path on success, else the message to show. */
    public final String data;

    public PlayerAbnormalOperation(int status, String data) {
        this.status = status;
        this.data = data;
    }

    public static PlayerAbnormalOperation success(String path) {
        return new PlayerAbnormalOperation(SUCCESS, path);
    }

    public static PlayerAbnormalOperation error(String message) {
        return new PlayerAbnormalOperation(ERROR, message);
    }
}
