/*
 * Checks how download progress and failures become VenusDownloadState values. VenusStateMapper
 * maps a RequestResult's status and byte counts, with the download filling the first 85 percent of
 * progress. The failure mappers build states for errors around and after the download.
 * DownloadFailureMapper and RequestErrorMapper hold a Ref, so they report the url current when
 * invoked, not the one present when they were built.
 */
package com.dralavo.venus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dralavo.storage.downloader.RequestResult;
import com.dralavo.venus.bean.VenusDownloadState;

import org.junit.Test;

import java.io.IOException;

import kotlin.jvm.internal.Ref;

public class VenusStateMapperTest {

    @Test
    public void downloadingFillsEightyFivePercentAndAFailureKeepsItsError() {
        VenusStateMapper mapper = new VenusStateMapper("/files/venus", "face");
        // Status 0 maps to state 1 with progress 50 / 200 × 0.85 = 0.2125.
        VenusDownloadState loading = mapper.invoke(new RequestResult<>("/zip", "http://localhost/m.zip", 0, 200, 50));
        assertEquals(1, loading.getState());
        assertEquals(0.2125f, loading.getProgress(), 1e-6);
        // A total of 0 gives progress 0 rather than a division by zero.
        assertEquals(0f, mapper.invoke(new RequestResult<>("/zip", "u", 0, 0, 50)).getProgress(), 0);

        // Status 1 maps to state 3 at the full download share of 0.85.
        VenusDownloadState done = mapper.invoke(new RequestResult<>("/zip", "u", 1, 200, 200));
        assertEquals(3, done.getState());
        assertEquals(0.85f, done.getProgress(), 0);

        IOException broken = new IOException("reset");
        // Status 2 maps to state 2 and keeps the very same exception object.
        VenusDownloadState failed = mapper.invoke(new RequestResult<>("/zip", "u", 2, 200, 10, broken));
        assertEquals(2, failed.getState());
        assertSame(broken, failed.getError());
    }

    @Test
    public void failuresAfterTheDownloadAreStateFiveAndReadTheLatestUrl() {
        Ref.ObjectRef<String> url = new Ref.ObjectRef<>();
        url.element = "http://localhost/old.zip";
        DownloadFailureMapper download = new DownloadFailureMapper("/zip", "/files/venus", "face", url);
        RequestErrorMapper request = new RequestErrorMapper("/zip", url);
        // The url is changed after both mappers are built, so the asserts below prove it is read
        // at invoke time.
        url.element = "http://localhost/new.zip";
        IOException broken = new IOException("reset");

        VenusDownloadState failed = download.invoke(broken);
        assertEquals(5, failed.getState());
        assertEquals("http://localhost/new.zip", failed.getUrl());
        assertEquals(2, request.invoke(broken).status);
        assertEquals("http://localhost/new.zip", request.invoke(broken).url);

        VenusDownloadState unzip = new UnzipFailureMapper("/zip", "/files/venus", "face", "u").invoke(broken);
        assertEquals(5, unzip.getState());
        // An unzip failure is state 5 at 0.88, just past the download's 0.85 share.
        assertEquals(0.88f, unzip.getProgress(), 0);
        assertSame(broken, unzip.getError());
    }
}
