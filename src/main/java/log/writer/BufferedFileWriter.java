/*
 * Writes log lines to a file through two layers: ChunkedWriter gathers up to 4096 chars and hands
 * them to SyncOutputStreamWriter, whose flush also calls fsync on the file descriptor.
 * createWriter opens the file for append and builds that stack. write2 passes each line down and
 * then calls flushIfDue, which flushes when more than 2 s have passed since the last flush or the
 * clock has gone back. With autoFlush off it flushes after every write and also syncs when
 * needsSync is set.
 */
package log.writer;

import android.util.Log;

import app.logging.core.printer.ConsolePrinter;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class BufferedFileWriter extends AbstractFileWriter {

    /**
     * Time of the last timed flush; -1 until the first write sets it, so the first write starts
     * the 2 s window without flushing.
     */
    public long lastFlushMillis;
    /**
     * Time of the latest write that flushIfDue saw with autoFlush on.
     */
    public long lastWriteMillis;
    /**
     * When set and autoFlush is off, the next flushIfDue also syncs the file and clears it.
     */
    public volatile boolean needsSync;

    /**
     * Fixed-size char buffer in front of a SyncOutputStreamWriter. Chars reach that writer when
     * the buffer fills, on flush or close, or directly for char arrays at least as long as the
     * buffer.
     */
    public static class ChunkedWriter extends Writer {

        public SyncOutputStreamWriter out;

        public final int min(int a, int b) {
            if (a < b) return a;
            return b;
        }

        public char buffer[];

        /**
         * Buffer length, fixed at construction.
         */
        public int capacity;

        /**
         * Chars buffered but not yet passed to out, from 0 to capacity.
         */
        public int count;

        public interface ChunkOwner {
        }

        public ChunkedWriter(SyncOutputStreamWriter out, int size, ChunkOwner did) {
            if (size <= 0) {
                throw new IllegalArgumentException("Buffer size <= 0");
            }
            this.out = out;
            this.buffer = new char[size];
            this.capacity = size;
            this.count = 0;
        }

        /**
         * Hands the buffered chars to out and empties the buffer; out itself is not flushed.
         */
        public void flushBuffer() throws IOException {
            if (this.count == 0)
                return;
            this.out.write(buffer, 0, count);
            count = 0;
        }

        /**
         * Chars still in this buffer are not included; flushIfDue flushes before it syncs.
         */
        public void syncOut() throws IOException {
            out.syncFile();
        }

        /**
         * Buffered chars are written before out is closed, and out is closed even if that write
         * throws. Nulling out makes a second close do nothing.
         */
        @Override
        public void close() throws IOException {
            if (out == null) {
                return;
            }
            try {
                flushBuffer();
            } finally {
                out.close();
                out = null;
                buffer = null;
            }
        }

        /**
         * Through SyncOutputStreamWriter.flush this also calls fsync on the file.
         */
        @Override
        public void flush() throws IOException {
            flushBuffer();
            out.flush();
        }

        /**
         * A full buffer is flushed before the char is stored, so the buffer can stay full until
         * the next write or flush.
         */
        @Override
        public void write(int c) throws IOException {
            if (count >= capacity) {
                flushBuffer();
            }
            this.buffer[count++] = (char) c;
        }

        @Override
        public void write(String str, int off, int len) throws IOException {
            // Copies the string in chunks that fit the free space, flushing each time the buffer
            // fills. With capacity 4096, count 4000 and 200 chars, 96 chars fill the buffer and
            // are flushed, and the other 104 stay buffered.
            int b = off, t = off + len;
            while (b < t) {
                int d = this.min(this.capacity - this.count, t - b);
                str.getChars(b, b + d, this.buffer, this.count);
                b = b + d;
                if ((this.count = this.count + d) >= this.capacity) {
                    flushBuffer();
                }
            }
        }

        @Override
        public void write(char[] buf, int off, int len) throws IOException {
            if (off < 0 || off > buf.length
                    || len < 0 || (off + len) > buf.length
                    || (off + len) < 0) {
                throw new IndexOutOfBoundsException();
            }
            if (len == 0) {
                return;
            }
            // Arrays at least as long as the buffer skip it; pending chars are flushed first to
            // keep the output in order.
            if (len >= this.capacity) {
                flushBuffer();
                out.write(buf, off, len);
                return;
            }
            int b = off, t = off + len;
            while (b < t) {
                int d = this.min(this.capacity - count, t - b);
                System.arraycopy(buf, b, this.buffer, this.count, d);
                b = b + d;
                if ((this.count = this.count + d) >= this.capacity) {
                    flushBuffer();
                }
            }
        }

    }

    public class SyncOutputStreamWriter extends OutputStreamWriter {

        public FileOutputStream fileOutputStream;

        public SyncOutputStreamWriter(FileOutputStream out) throws IOException {
            super(out);
            this.fileOutputStream = out;
        }

        /**
         * Same steps as flush: encode the pending chars to the stream, then fsync the descriptor.
         */
        public void syncFile() throws IOException {
            super.flush();
            if (null != fileOutputStream) {
                FileDescriptor fileDescriptor = fileOutputStream.getFD();
                if (null != fileDescriptor) fileDescriptor.sync();
            }
        }

        /**
         * IOException still propagates; IllegalStateException is printed instead.
         */
        @Override
        public void close() throws IOException {
            try {
                super.close();
            } catch (IOException e) {
                throw e;
            } catch (IllegalStateException e) {
                ConsolePrinter.printLine("E/:", "MyFileWriter", e, " close error");
            }
        }

        @Override
        public void flush() throws IOException {
            super.flush();
            if (null != fileOutputStream) {
                FileDescriptor fileDescriptor = fileOutputStream.getFD();
                if (null != fileDescriptor) fileDescriptor.sync();
            }
        }

    }

    public BufferedFileWriter() {
        this(null);
    }

    public BufferedFileWriter(Writer writer) {
        super(writer);
        this.lastFlushMillis = -1;
        this.lastWriteMillis = 0;
        this.needsSync = false;
    }

    @Override
    public Writer createWriter(File file) throws IOException {
        // Append mode keeps the earlier contents of the file.
        SyncOutputStreamWriter sync = new SyncOutputStreamWriter(new FileOutputStream(file, true));
        ChunkedWriter writer;
        try {
            writer = new ChunkedWriter(sync, 1024 * 4, null);
        } catch (Exception e) {
            sync.close();
            throw new IOException("createWrite error");
        }
        return writer;
    }

    @Override
    public void flushWriter() throws IOException {
        super.flushWriter();
    }

    /**
     * true syncs only when the writer is a ChunkedWriter; false only flushes, which for that
     * writer also syncs.
     */
    @Override
    public void syncFile(boolean toClose) throws IOException {
        if (toClose) {
            if (writer instanceof ChunkedWriter) {
                ((ChunkedWriter) writer).syncOut();
            }
        } else {
            flushWriter();
        }
    }

    /**
     * After the writer is replaced, a due flush runs at once; its IOException is logged, not
     * thrown.
     */
    @Override
    public void setWriter(Writer writer) {
        super.setWriter(writer);
        try {
            flushIfDue(System.currentTimeMillis());
        } catch (IOException e) {
            Log.e("BufferedFileWriter", " error ignore: " + e.getMessage());
        }
    }

    @Override
    public void write2(String line, long when) throws IOException {
        if (line == null) {
            return;
        }
        super.write2(line, when);
        flushIfDue(when);
    }

    /**
     * With lastFlushMillis 1000, a write at 2500 (delta 1500) stays buffered, one at 3500 (delta
     * 2500) flushes and moves lastFlushMillis to 3500, and one at 500 (delta -500) flushes too.
     * This class flushes only when flushIfDue runs, so text written within 2 s of a flush waits
     * for a later write or flush.
     */
    public final void flushIfDue(long when) throws IOException {
        // Flushing before the sync means the sync also covers the ChunkedWriter buffer.
        if (!this.autoFlush) {
            flushWriter();
            if (this.needsSync) {
                syncFile(true);
                this.needsSync = false;
            }
            return;
        }
        // A negative time is taken as unknown, and the current clock is used.
        if (when < 0) {
            when = System.currentTimeMillis();
        }
        this.lastWriteMillis = when;
        if (this.lastFlushMillis == -1) {
            this.lastFlushMillis = when;
        }
        long dueFlushDelta = when - this.lastFlushMillis;
        boolean shouldFlush;
        if (dueFlushDelta > 2000L) {
            shouldFlush = true;
        } else {
            shouldFlush = dueFlushDelta < 0;
        }
        if (shouldFlush) {
            this.lastFlushMillis = when;
            flushWriter();
        }
    }

}
