/*
 * Round-trips LocalInfo and MultiClipVideoInfo through a Parcel to show which fields survive.
 * LocalInfo keeps its constructor values but loses the id and clip set afterwards. A clip keeps
 * its source path and length but loses its clip end and id, and equality follows the id.
 */
package com.bi.minivideo.main.camera.localvideo.multiclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import android.os.Parcelable;

import com.bi.minivideo.camera.LocalMediaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClipInfoParcelTest {

    /**
     * Writes the value, rewinds and reads it back with the given creator, then recycles the
     * parcel; the copy is returned after recycling, so it must not refer to the parcel.
     */
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so reading needs it rewound to 0.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void pickedMediaKeepsItsConstructorFieldsButNotItsClip() {
        LocalInfo info = new LocalInfo("/sdcard/a.jpg", LocalInfo.TYPE_PHOTO, 0L, "/sdcard/a.mp4", 2, new LocalMediaInfo());
        info.setId(9);
        info.setClipInfo(new MultiClipVideoInfo("/sdcard/a.mp4", 3000L));

        LocalInfo copy = roundTrip(info, LocalInfo.CREATOR);
        assertEquals("/sdcard/a.mp4", copy.getVideoPath());
        assertEquals(2, copy.getIndex());
        // The id and clip info set after construction are not written, so the copy has 0 and null.
        assertEquals(0, copy.getId());
        assertNull(copy.getClipInfo());
    }

    @Test
    public void clipsCompareByIdAndOnlyTheirSourceTravels() {
        MultiClipVideoInfo clip = new MultiClipVideoInfo("/sdcard/v.mp4", 5000L);
        clip.setId(4);
        clip.setClipEnd(2000L);
        MultiClipVideoInfo copy = roundTrip(clip, MultiClipVideoInfo.CREATOR);
        assertEquals(5000L, copy.getVideoLength());
        // The clip end set to 2000 is not carried, so the copy reads 0.
        assertEquals(0L, copy.getClipEnd());
        // The copy's id is 0 against 4, so the two differ until the id is set to match.
        assertNotEquals(clip, copy);
        copy.setId(4);
        assertEquals(clip, copy);
    }
}
