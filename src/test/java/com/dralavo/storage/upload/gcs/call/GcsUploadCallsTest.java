/*
 * Drives the two upload calls against a fake upload API and checks what they emit. UploadFileCall
 * is wrapped by ObservableFactory.fromSingle and gives one result, while UploadFileMultiCall is
 * wrapped by fromCallback and gives progress results before the final one. Each test builds its
 * request with request(), which writes a five-byte file into a temporary folder. The Api stub's
 * status code decides whether the call succeeds, is refused or fails on the network. The stub
 * writes the request body before it answers, so any progress the body reports has already happened
 * by then.
 */
package com.dralavo.storage.upload.gcs.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dralavo.arch.observable.ObservableFactory;
import com.dralavo.storage.upload.core.UploadResult;
import com.dralavo.storage.upload.gcs.api.UploadFileApi;
import com.dralavo.storage.upload.gcs.request.GcsUploadRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Response;

public class GcsUploadCallsTest {
    /**
     * TemporaryFolder creates a fresh folder before each test and deletes it afterwards, so every
     * test can create its own clip.mp4.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aSingleUploadGivesOneFinishedResultAtTheObjectUrl() throws IOException {
        GcsUploadRequest request = request();

        // Status 200 with success true makes the stub answer with an empty successful response.
        // The expected URL matches the request's domain followed by its object name, and the total
        // size matches the five bytes of "hello".
        UploadResult result = ObservableFactory.fromSingle(new UploadFileCall(request, new Api(200, true))).blockingFirst();

        assertEquals("https://cdn.test/clip.mp4", result.getUrl());
        assertTrue(result.getComplete());
        assertEquals(5L, result.getTotalSize());
    }

    @Test
    public void aRejectedUploadFailsWithTheStatusAndTheErrorBody() throws IOException {
        try {
            // A 403 error response with the text "denied" must end the stream with an error.
            // blockingFirst rethrows it inside a RuntimeException, so the message is read from the
            // cause.
            ObservableFactory.fromSingle(new UploadFileCall(request(), new Api(403, false))).blockingFirst();
            // fail throws an AssertionError, which the RuntimeException catch does not swallow, so
            // a call that emits a result despite the refusal fails the test.
            fail();
        } catch (RuntimeException e) {
            assertEquals("rsp code:403, msg:denied", e.getCause().getMessage());
        }
    }

    @Test
    public void theProgressUploadReportsTheWrittenBytesBeforeTheFinishedResult() throws IOException {
        // toList waits for completion, so the multi call must also complete, not only emit.
        List<UploadResult> results = ObservableFactory.fromCallback(new UploadFileMultiCall(request(), new Api(200, true)))
                .toList().blockingGet();

        // The first emission must be progress: not complete, with all five bytes counted as
        // written, because the stub writes the whole body before it answers.
        UploadResult progress = results.get(0);
        assertFalse(progress.getComplete());
        assertEquals(5L, progress.getCurrSize());
        UploadResult last = results.get(results.size() - 1);
        assertTrue(last.getComplete());
        assertEquals("https://cdn.test/clip.mp4", last.getUrl());
    }

    /** A request that fails on the network ends either upload with that failure instead of leaving it open. */
    @Test(timeout = 10000)
    public void aRequestThatFailsEndsBothUploadsWithItsError() throws IOException {
        GcsUploadRequest request = request();
        try {
            // Code 0 makes the stub write the body and then fail with an IOException, as a dropped
            // connection would.
            ObservableFactory.fromSingle(new UploadFileCall(request, new Api(0, false))).blockingFirst();
            fail();
        } catch (RuntimeException e) {
            assertEquals("connection reset", e.getCause().getMessage());
        }
        try {
            // blockingLast waits for the stream to end. The ten-second timeout turns a stream left
            // open into a failure instead of a hang.
            ObservableFactory.fromCallback(new UploadFileMultiCall(request, new Api(0, false))).blockingLast();
            fail();
        } catch (RuntimeException e) {
            assertEquals("connection reset", e.getCause().getMessage());
        }
    }

    /**
     * TemporaryFolder.newFile throws if clip.mp4 already exists, so this may run only once per
     * test. The network-failure test therefore reuses one request for both calls.
     */
    private GcsUploadRequest request() throws IOException {
        File file = folder.newFile("clip.mp4");
        Files.write(file.toPath(), "hello".getBytes());
        GcsUploadRequest request = new GcsUploadRequest();
        request.setUploadUrl("https://upload.test/session");
        request.setUploadFilePath(file.getPath());
        request.setDomain("https://cdn.test/");
        request.setObjectName("clip.mp4");
        return request;
    }

    /** Writes the file body as the HTTP client would, then answers with the given status. */
    private static final class Api implements UploadFileApi {
        /**
         * The status to answer with; 0 means a network error instead of any response.
         */
        private final int code;
        /**
         * For a non-zero code, whether the answer is a successful response or an error response
         * with the body "denied".
         */
        private final boolean success;

        Api(int code, boolean success) {
            this.code = code;
            this.success = success;
        }

        @Override
        public Observable<Response<ResponseBody>> getUploadLocation(String url, String uploadContentType, String uploadContentLength,
                String authorization, String contentType, String contentLength, RequestBody requestBody) {
            // Only the resumable upload is expected; a call that asks for an upload location ends
            // with the error "not asked".
            return Observable.error(new IOException("not asked"));
        }

        @Override
        public Observable<Response<ResponseBody>> gcsResumeableUpload(String url, String contentType, long contentLength, RequestBody requestBody) {
            try {
                // Writing into a throwaway buffer drives the body's file reading and progress
                // reporting as the HTTP client would. An IOException here ends the call with that
                // error.
                requestBody.writeTo(new Buffer());
            } catch (IOException e) {
                return Observable.error(e);
            }
            // This is checked before success, so code 0 always gives an error whatever the success
            // flag is.
            if (code == 0) {
                return Observable.error(new IOException("connection reset"));
            }
            if (success) {
                // Retrofit's Response.success with a code accepts only a 2xx status, and
                // Response.error only 400 or above. The stub must therefore be built with such
                // codes.
                return Observable.just(Response.success(code, ResponseBody.create(null, "")));
            }
            return Observable.just(Response.error(code, ResponseBody.create(MediaType.parse("text/plain"), "denied")));
        }
    }
}
