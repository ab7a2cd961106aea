/*
 * Checks that UploadFileRequestBody streams a whole file into an okio Buffer, reports progress up
 * to the file's full length through its callback, and gives image/png as the content type for a
 * .png file.
 */
package com.dralavo.storage.upload.gcs.request;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

import okio.Buffer;

public class UploadFileRequestBodyTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesTheWholeFileAndReportsItsProgressUpToTheEnd() throws Exception {
        File file = folder.newFile("photo.png");
        Files.write(file.toPath(), new byte[20000]);
        // Holds the last bytesWritten and contentLength passed to onProgress. It is an array so
        // the anonymous callback can write into it.
        long[] last = new long[2];
        UploadFileRequestBody body = new UploadFileRequestBody(file.getPath(), new UploadFileRequestBody.UploadCallback() {
            @Override
            public void onProgress(String filePath, long bytesWritten, long contentLength) {
                last[0] = bytesWritten;
                last[1] = contentLength;
            }

            @Override
            public void onError(Throwable throwable) {
                // Any reported error fails the test at once.
                throw new AssertionError(throwable);
            }
        });

        Buffer sent = new Buffer();
        body.writeTo(sent);

        // All 20000 zero bytes must be sent, and the last progress call must report 20000 written
        // of 20000.
        assertEquals(20000, sent.size());
        assertEquals(20000, last[0]);
        assertEquals(20000, last[1]);
        assertEquals("image/png", body.contentType().toString());
    }
}
