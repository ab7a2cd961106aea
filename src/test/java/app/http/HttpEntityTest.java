/*
 * Tests ProgressFileEntity, an upload body that writes a range of a file or a whole stream and
 * reports progress to a FileUploadRequest callback. Also tests HeaderList's case-insensitive
 * lookup. Fields are set directly instead of through constructors, so each test sets exactly the
 * fields the code reads.
 */
package app.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.yy.mobile.http.FileUploadRequest;
import com.yy.mobile.http.RequestProcessor;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpEntityTest {

    @Test
    public void uploadBodyCopiesTheFileRangeAndReportsProgress() throws Exception {
        byte[] data = new byte[10000];
        for (int i = 0; i < data.length; i++) {
            // Each byte holds its index mod 256, so a wrong offset shows up as different content.
            data[i] = (byte) i;
        }
        File file = File.createTempFile("upload", ".bin");
        Files.write(file.toPath(), data);
        List<Long> reports = new ArrayList<>();
        ProgressFileEntity entity = new ProgressFileEntity();
        entity.file = new RandomAccessFile(file, "r");
        entity.offset = 1000;
        entity.totalLength = 5000;
        // The copy must cover bytes 1000 to 5999, and with an interval of 2 the expected reports
        // hold one value, 4096.
        entity.progressInterval = 2;
        entity.request = new FileUploadRequest(new RequestProcessor(), (progress, total) -> reports.add(progress));
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        entity.writeTo(out);

        assertArrayEquals(Arrays.copyOfRange(data, 1000, 6000), out.toByteArray());
        assertEquals(Collections.singletonList(4096L), reports);
        assertFalse(entity.isStreaming());
    }

    @Test
    public void unknownLengthCopiesTheSourceToItsEnd() throws Exception {
        byte[] data = new byte[3000];
        Arrays.fill(data, (byte) 7);
        List<Long> reports = new ArrayList<>();
        ProgressFileEntity entity = new ProgressFileEntity();
        entity.source = new ByteArrayInputStream(data);
        entity.file = new RandomAccessFile(File.createTempFile("upload", ".bin"), "r");
        // A total of -1 means the length is unknown: the source stream is copied to its end and no
        // progress is reported.
        entity.totalLength = -1;
        entity.progressInterval = 1;
        entity.request = new FileUploadRequest(new RequestProcessor(), (progress, total) -> reports.add(progress));
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        entity.writeTo(out);

        assertArrayEquals(data, out.toByteArray());
        assertEquals(0, reports.size());
    }

    @Test
    public void headerLookupIgnoresCase() {
        HeaderList headers = new HeaderList();
        Header type = new BasicHeader("Content-Type", "text/plain");
        headers.items.add(type);
        // The index is keyed by lower-case name and filled by hand here; a lookup in any case
        // finds the header, and a null name gives null.
        headers.index.put("content-type", Collections.singletonList(type));

        assertEquals(type, headers.getFirst("CONTENT-TYPE"));
        assertNull(headers.getFirst("Accept"));
        assertNull(headers.getFirst(null));
    }
}
