/*
 * Callback that receives a log file name through onLogFileNameChanged.
 */
package log.writer;

public interface FileNameListener {

    void onLogFileNameChanged(String filename);

}
