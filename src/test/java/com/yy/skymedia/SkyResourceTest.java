/*
 * Checks resource duration and stream checks on hand-built streams. An empty resource is not
 * available. Its duration is the longest of its streams. A stream counts as present only when it
 * has a stream index set.
 */
package com.yy.skymedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkyResourceTest {

    @Test
    public void aResourceLastsAsLongAsItsLongestStreamAndOnlyIndexedStreamsCount() {
        SkyResource resource = new SkyResource();
        // No streams yet, so the resource is not available.
        assertFalse(resource.isAvailable());

        // The video stream keeps its default streamIndex. The assertion below shows a stream with
        // that default does not count as present.
        resource.mFirstVideoStream = new SkyVideoStream();
        resource.mFirstVideoStream.duration = 4.0;
        resource.mFirstAudioStream = new SkyAudioStream();
        resource.mFirstAudioStream.duration = 6.5;
        resource.mFirstAudioStream.streamIndex = 1;

        // max(4.0, 6.5) = 6.5, so the longest stream sets the duration.
        assertEquals(6.5, resource.getDuration(), 0);
        assertFalse(resource.hasVideoStream());
        assertTrue(resource.hasAudioStream());
        // The indexed audio stream alone makes the resource available.
        assertTrue(resource.isAvailable());
    }
}
