/*
 * Base for log writers that hold one Writer, replaced through setWriter, and pass lines to it
 * through write2. A null line or a missing writer makes writes and flushes do nothing. Subclasses
 * supply createWriter to open a file and decide when to flush, guided by autoFlush.
 */
package log.writer;

import app.logging.core.printer.ConsolePrinter;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

public abstract class AbstractFileWriter {

    public Writer writer;
    /**
     * Defaults to true; subclasses flush by time or size when it is set and on every write when it
     * is cleared.
     */
    public volatile boolean autoFlush;

    public AbstractFileWriter() {
        this(null);
    }

    public AbstractFileWriter(Writer writer) {
        this.autoFlush = true;
        this.writer = writer;
    }


    public abstract Writer createWriter(File file) throws IOException;

    public void syncFile(boolean toClose) throws IOException {
    }

    /**
     * Null is ignored; the old writer is flushed and closed before it is replaced, and a close
     * error is printed, not thrown.
     */
    public void setWriter(Writer writer) {
        if (writer == null) {
            return;
        }
        if (this.writer != null) {
            try {
                closeWriter();
            } catch (IOException e) {
                ConsolePrinter.printLine("E/:", "AbstractFileWriter", e, " close error");
            }
        }
        this.writer = writer;
    }

    public void write2(String line, long when) throws IOException {
        if (line == null || writer == null) {
            return;
        }
        // An IOException propagates without a retry, since part of the line may already be accepted.
        writer.write(line);
    }

    public void flushWriter() throws IOException {
        if (writer == null) {
            return;
        }
        // One retry; a second failure propagates.
        try {
            writer.flush();
        } catch (IOException e) {
            writer.flush();
        }
    }

    public void closeWriter() throws IOException {
        if (writer == null) {
            return;
        }
        // If flush or close throws, close is tried once more, and only a failure of that second
        // close propagates.
        try {
            writer.flush();
            writer.close();
        } catch (IOException e) {
            writer.close();
        }
    }

}
