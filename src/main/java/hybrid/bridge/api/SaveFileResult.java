package hybrid.bridge.api;

/**
 * Tells the page where a file it asked to save was written.
 */
public class SaveFileResult {
    private String savePath;

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
