/*
 * Shared mutable static defaults plus empty listener interfaces used as type markers. The static
 * strings are not final, so any code can reassign them globally.
 */
package app.sdk.api;

public class SdkConstants {

    public static String defaultCode = "0";
    public static String defaultMessage = "";
    /**
     * Key string stored as a plain value; nothing here reads it.
     */
    public static String exportFailOnceKey = "SW_RECORD_EXPORT_FAIL_ONCE";

    public interface StartListener {
    }
    public interface StopListener {
    }
    public interface LoginListener {
    }

    public interface UploadListener {
    }

    public interface DownloadListener2 {
    }

    public interface ShareListener {
    }
    public interface ImportListener {
    }
    public interface ExportListener {
    }
    public interface SaveListener {
    }
    public interface RecordListener {
    }
}
