package com.template.util.retrofithttpclient.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

@RunWith(RobolectricTestRunner.class)
public class DownloadObservableTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static class Recorder extends FileCallbackObserver<FileResponseBody> {
        final List<String> events = new ArrayList<>();

        @Override
        public void onSuccess(FileResponseBody response) {
            events.add("success");
        }

        @Override
        public void onFailure(Throwable t) {
            events.add("failure");
        }
    }

    @Test
    public void writesTheBodyToThePathThroughATempFile() throws Exception {
        byte[] data = new byte[20000];
        File target = new File(folder.getRoot(), "sub/video.mp4");
        Recorder recorder = new Recorder();
        ResponseBody body = ResponseBody.create(MediaType.parse("video/mp4"), data);

        new DownloadObservable(target.getPath(), body, recorder).subscribe(recorder);

        assertEquals(20000, Files.size(target.toPath()));
        assertFalse(new File(target.getPath() + ".temp").exists());
        assertEquals(List.of("success"), recorder.events);
    }

    @Test
    public void aCutConnectionReportsFailureAndKeepsNoFile() throws Exception {
        Source cut = new ForwardingSource(new Buffer()) {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                throw new IOException("cut");
            }
        };
        File target = new File(folder.getRoot(), "video.mp4");
        Recorder recorder = new Recorder();
        new DownloadObservable(target.getPath(), ResponseBody.create(null, 10, Okio.buffer(cut)), recorder)
                .subscribe(recorder);

        assertEquals(List.of("failure"), recorder.events);
        assertFalse(target.exists());
    }
}
