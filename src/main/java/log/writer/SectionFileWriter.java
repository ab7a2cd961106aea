/*
 * Collects lines in the pending StringBuilder and hands the whole text to the writer in one write,
 * then flushes. That happens when pending passes 4096 chars, when more than 2 s have passed since
 * the last flush, on every write when autoFlush is off, and on close. write2 ignores its time
 * argument and reads the system clock instead.
 */
package log.writer;

import android.util.Log;

import app.logging.core.printer.ConsolePrinter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class SectionFileWriter extends AbstractFileWriter {

    public long lastFlushMillis;
    public long lastWriteMillis;
    public StringBuilder pending;

    public SectionFileWriter() {
        this(null);
    }

    public SectionFileWriter(Writer writer) {
        super(writer);
        this.lastFlushMillis = -1;
        this.lastWriteMillis = 0;
        this.pending = new StringBuilder(1024 * 5);
    }

    /**
     * FileWriter without append replaces any earlier contents of the file.
     */
    @Override
    public Writer createWriter(File file) throws IOException {
        return new FileWriter(file);
    }

    @Override
    public void closeWriter() throws IOException {
        // Pending text is written before closing, and the writer is closed even if that write
        // fails.
        try {
            try {
                flushWriter();
            } finally {
                super.closeWriter();
            }
        } catch (IOException e) {
            throw e;
        } catch (IllegalStateException e) {
            ConsolePrinter.printLine("E/:", "SectionFileWriter", e, " close error");
        }
    }

    @Override
    public void flushWriter() throws IOException {
        try {
            // Pending text is cleared only after the write returns, so if it throws, the text
            // stays for the next try; the writer is then flushed. With no writer set, the text is
            // dropped.
            super.write2(pending.toString(), -1);
            pending.setLength(0);
            super.flushWriter();
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * If a flush is due, pending text goes to the new writer at once; an IOException is logged,
     * not thrown.
     */
    @Override
    public void setWriter(Writer writer) {
        super.setWriter(writer);
        try {
            flushIfDue();
        } catch (IOException e) {
            Log.e("SectionFileWriter", " error ignore: " + e.getMessage());
        }
    }

    @Override
    public void write2(String line, long when) throws IOException {
        if (line == null) {
            return;
        }
        pending.append(line);
        flushIfDue();
    }

    public final void flushIfDue() throws IOException {
        if (!this.autoFlush) {
            flushWriter();
            return;
        }
        // The size test comes before the time test, so a large pending text is written without
        // updating lastWriteMillis.
        boolean isTooBig = pending.length() > 1024 * 4;
        if (isTooBig) {
            lastFlushMillis = System.currentTimeMillis();
            flushWriter();
            return;
        }
        long now = System.currentTimeMillis();
        lastWriteMillis = now;
        if (this.lastFlushMillis == -1) {
            this.lastFlushMillis = now;
        }

        // A clock that goes back does not force a flush here, since the difference is negative and
        // fails this test. With lastFlushMillis 1000 and now 3500, the gap of 2500 exceeds 2000,
        // so pending is written.
        if (now - this.lastFlushMillis > 2 * 1000) {
            lastFlushMillis = now;
            flushWriter();
        }
    }


}
