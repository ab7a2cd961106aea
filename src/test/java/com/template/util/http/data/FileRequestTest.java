package com.template.util.http.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FileRequestTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private DefaultFileProcessor processor;
    private final FileProcessor earlierCommonProcessor = FileRequestManager.instance().getCommonProcessor();

    /** The app's one file request manager outlives the test: its earlier processor is put back. */
    @After
    public void stopProcessor() {
        if (processor != null) {
            processor.stop();
        }
        FileRequestManager portal = (FileRequestManager) FileRequestManager.instance();
        if (portal.getCommonProcessor() != earlierCommonProcessor) {
            portal.getCommonProcessor().stop();
            portal.mCommonProcessor = earlierCommonProcessor;
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static FileDataParam param(final String dir, final String key) {
        return new FileDataParam() {
            String mDir = dir;
            String mKey = key;

            public String getDataKey() { return mKey; }

            public void setDataKey(String dataKey) { mKey = dataKey; }

            public String getDataDir() { return mDir; }

            public void setDataDir(String dataDir) { mDir = dataDir; }
        };
    }

    @Test
    public void putThenGetReturnsTheStoredBytes() throws Exception {
        FileRequestPortal portal = FileRequestManager.instance();
        portal.init(context);
        AtomicReference<FilePutResult> put = new AtomicReference<>();
        FilePutRequest putRequest = new FilePutRequest(context, param("music", "nav"), "[1,2]".getBytes());
        putRequest.setSuccessListener(response -> put.set((FilePutResult) response));
        portal.submitFileRequest(putRequest);
        waitFor(() -> put.get() != null);
        assertTrue(put.get().getSavedPath().isFile());

        AtomicReference<byte[]> got = new AtomicReference<>();
        FileGetRequest getRequest = new FileGetRequest(context, param("music", "nav"));
        getRequest.setSuccessListener(response -> got.set((byte[]) response));
        portal.submitFileRequest(getRequest);
        waitFor(() -> got.get() != null);
        assertArrayEquals("[1,2]".getBytes(), got.get());
        assertTrue(portal.getCommonProcessor() instanceof DefaultFileProcessor);
        waitFor(() -> ((DefaultFileProcessor) portal.getCommonProcessor()).mCurrentRequests.isEmpty());
    }

    @Test
    public void getOfAMissingFileReachesTheErrorListener() throws Exception {
        processor = new DefaultFileProcessor(1, "test_", context);
        processor.start();
        AtomicReference<FileRequestException> error = new AtomicReference<>();
        FileGetRequest request = new FileGetRequest(context, param("music", "never-written"));
        request.setSuccessListener(response -> { throw new AssertionError("no data expected"); });
        request.setErrorListener(error::set);
        processor.add(request);
        waitFor(() -> error.get() != null);
        assertTrue(error.get().getCause() instanceof FileNotFoundException);
        assertTrue(processor.mCurrentRequests.isEmpty());
    }

    @Test
    public void aPutThatCannotWriteItsFileReachesTheErrorListener() throws Exception {
        processor = new DefaultFileProcessor(1, "test_", context);
        processor.start();
        FilePutRequest request = new FilePutRequest(context, param("music", "taken"), "[1]".getBytes());
        assertTrue(request.getDataFile("taken").mkdirs());
        AtomicReference<FileRequestException> error = new AtomicReference<>();
        request.setSuccessListener(response -> { throw new AssertionError("nothing was written"); });
        request.setErrorListener(error::set);
        processor.add(request);
        waitFor(() -> error.get() != null);
        assertTrue(error.get().getCause() instanceof FileNotFoundException);
    }

    @Test
    public void cancelledRequestIsFinishedWithoutDelivery() throws Exception {
        processor = new DefaultFileProcessor(1, "test_", context);
        Object tag = new Object();
        FileGetRequest request = new FileGetRequest(context, param("music", "nav"));
        request.setTag(tag);
        request.setSuccessListener(response -> { throw new AssertionError("cancelled"); });
        request.setErrorListener(e -> { throw new AssertionError("cancelled"); });
        processor.add(request);
        processor.cancelAll(new Object());
        assertEquals(1, processor.mCurrentRequests.size());
        processor.cancelAll(tag);
        processor.start();
        waitFor(() -> processor.mCurrentRequests.isEmpty());
        assertNull(request.getResponse());
    }

    @Test
    public void queueServesHigherPriorityFirstThenInOrderAdded() {
        processor = new DefaultFileProcessor(1, "test_", context);
        FileGetRequest first = new FileGetRequest(context, param("d", "a"));
        FileGetRequest second = new FileGetRequest(context, param("d", "b"));
        FileGetRequest urgent = new FileGetRequest(context, param("d", "c"));
        urgent.setPriority(FileRequest.Priority.HIGH);
        processor.add(first);
        processor.add(second);
        processor.add(urgent);
        assertSame(urgent, processor.mRequestQueue.poll());
        assertSame(first, processor.mRequestQueue.poll());
        assertSame(second, processor.mRequestQueue.poll());
    }

    @Test(expected = IOException.class)
    public void streamShorterThanItsLengthFails() throws Exception {
        BaseFileDataRequest.streamToBytes(new ByteArrayInputStream(new byte[3]), 5);
    }
}
