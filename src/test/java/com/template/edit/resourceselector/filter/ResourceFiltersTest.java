/*
 * Exercises the resource selector's filters under Robolectric. Each test builds LocalResource
 * objects with the helper, passes them to a display filter's display or a selectable filter's
 * selectable, and checks the boolean result. For refusals it also reads the latest toast text from
 * ShadowToast, so the order of calls matters: each text check refers to the refusal just before
 * it.
 */
package com.template.edit.resourceselector.filter;

import android.content.Context;

import com.template.edit.resourceselector.loader.LocalResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResourceFiltersTest {

    /**
     * Toasts shown through this application context are recorded by ShadowToast, which is what the
     * text checks read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sets only type, path, duration and file length; tests that need a MIME type assign it
     * afterwards.
     */
    private static LocalResource resource(int type, String path, long durationMs, long fileLength) {
        LocalResource r = new LocalResource();
        r.type = type;
        r.path = path;
        r.durationMs = durationMs;
        r.fileLength = fileLength;
        return r;
    }

    @Test
    public void durationLimitsAreInclusiveAtMostAndExclusiveAtLeastAndToldInMinutesAndSeconds() {
        // Mode 1 acts as an inclusive upper bound: exactly 65_000 ms passes and 65_001 ms fails.
        // The toast turns 65_000 ms into 65 s, shown as "01:05".
        DurationSelectableFilter atMost = new DurationSelectableFilter(1, 65_000);
        assertTrue(atMost.selectable(context, null, resource(2, "/a.mp4", 65_000, 0), 1));
        assertFalse(atMost.selectable(context, null, resource(2, "/a.mp4", 65_001, 0), 1));
        assertEquals("Too long, at most 01:05", ShadowToast.getTextOfLatestToast());

        // Mode 2 acts as an exclusive lower bound: a video of exactly 3_000 ms is still refused as
        // too short.
        DurationSelectableFilter atLeast = new DurationSelectableFilter(2, 3_000);
        assertFalse(atLeast.selectable(context, null, resource(2, "/a.mp4", 3_000, 0), 1));
        assertEquals("Too short, at least 00:03", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sizeLimitsCountTheNewFileAloneOrWithTheSelectedOnes() {
        // With a 2048-byte limit, a lone 2048-byte file passes. One selected 1024-byte file plus a
        // 1025-byte candidate makes 2049, which is refused. The toast shows the limit as 2048 /
        // 1024 = "2.00K".
        TotalFileLengthSelectableFilter total = new TotalFileLengthSelectableFilter(2048);
        assertTrue(total.selectable(context, Collections.emptyList(), resource(1, "/a.png", 0, 2048), 1));
        assertFalse(total.selectable(context, Arrays.asList(resource(1, "/b.png", 0, 1024)), resource(1, "/a.png", 0, 1025), 2));
        assertEquals("The selected files are too large, at most 2.00K", ShadowToast.getTextOfLatestToast());

        // Mode 1 is inclusive here too: 1024 bytes passes and 1025 fails.
        FileLengthSelectableFilter atMost = new FileLengthSelectableFilter(1, 1024);
        assertTrue(atMost.selectable(context, null, resource(1, "/a.png", 0, 1024), 1));
        assertFalse(atMost.selectable(context, null, resource(1, "/a.png", 0, 1025), 1));
    }

    @Test
    public void typeFiltersKeepOrDropSuffixesAndLetRemotePathsThrough() {
        // The upper-case ".MOV" suffix checks that the match against the lower-case "mov" ignores
        // case.
        LocalResource mov = resource(2, "/v/A.MOV", 0, 0);
        // The first argument decides the rule: 1 shows only the listed suffixes, and 2 hides them.
        assertTrue(new FileTypeDisplayFilter(1, "mov").display(mov));
        assertFalse(new FileTypeDisplayFilter(2, "mov").display(mov));
        assertFalse(new ImageDisplayFilter().display(mov));
        assertTrue(new ImageDisplayFilter().display(resource(1, "/p/b.JPEG", 0, 0)));

        FileTypeSelectableFilter onlyMp4 = new FileTypeSelectableFilter(1, "mp4");
        assertFalse(onlyMp4.selectable(context, null, mov, 1));
        assertEquals("Only these types are supported: [mp4]", ShadowToast.getTextOfLatestToast());
        // A remote https path is accepted even though its ".mov" suffix is not on the list.
        assertTrue(onlyMp4.selectable(context, null, resource(2, "https://host/v.mov", 0, 0), 1));

        // a content address of a listed type whose content can't be read as a picture
        LocalResource unreadable = resource(1, "content://media/external/images/media/3", 0, 0);
        // The MIME type names a listed type, yet the resource is still refused, so a matching type
        // alone does not admit a content address.
        unreadable.mimeType = "image/png";
        assertFalse(new FileTypeSelectableFilter(1, "png").selectable(context, null, unreadable, 1));

        // a content address is shown or hidden by its media store MIME type
        LocalResource gif = resource(1, "content://media/external/images/media/4", 0, 0);
        // The path has no suffix, so only the MIME type can decide whether it is shown.
        gif.mimeType = "image/gif";
        assertTrue(new FileTypeDisplayFilter(1, "gif").display(gif));
        assertFalse(new FileTypeDisplayFilter(2, "gif").display(gif));
    }

    @Test
    public void theImageFilterShowsAPictureNamedByAContentAddress() {
        // A suffix-less content address is shown by ImageDisplayFilter because its MIME type is an
        // image type.
        LocalResource jpeg = resource(1, "content://media/external/images/media/5", 0, 0);
        jpeg.mimeType = "image/jpeg";
        assertTrue(new ImageDisplayFilter().display(jpeg));
    }

    @Test
    public void thePickerWantsLongEnoughVideosOfTheGivenFormatsAndNoGifUnlessAllowed() {
        // The arguments are a 3_000 ms minimum, the allowed video formats, and a last value: 0
        // refuses a GIF, while 4 accepts one further down.
        MediaPickerSelectableFilter picker = new MediaPickerSelectableFilter(3_000, new String[]{"mp4"}, 0);
        // 2_999 ms is one millisecond short; 3_000 ms passes below, so this minimum is inclusive.
        assertFalse(picker.selectable(context, null, resource(2, "/a.mp4", 2_999, 0), 1));
        assertEquals("The video must be at least 00:03", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.selectable(context, null, resource(2, "/a.mov", 3_000, 0), 1));
        assertEquals("Only these video formats are supported: [mp4]", ShadowToast.getTextOfLatestToast());
        // The upper-case ".MP4" passes, so the format check ignores case.
        assertTrue(picker.selectable(context, null, resource(2, "/a.MP4", 3_000, 0), 1));

        assertFalse(picker.selectable(context, null, resource(1, "/a.gif", 0, 0), 1));
        assertTrue(new MediaPickerSelectableFilter(0, null, 4).selectable(context, null, resource(1, "/a.gif", 0, 0), 1));
    }

    @Test
    public void perItemMinimumsUseTheListedLengthAndRefuseVideosThatCantBeRead() {
        // The minimums are given in seconds: 5f means 5_000 ms, so 4_999 ms fails and 5_000 ms
        // passes when the last argument is 1. When it is 2, even a zero-length video passes.
        DurationsSelectableFilter minimums = new DurationsSelectableFilter(new float[]{0f, 5f});
        assertFalse(minimums.selectable(context, null, resource(2, "https://host/v.mp4", 4_999, 0), 1));
        assertEquals("The video must be at least 00:05", ShadowToast.getTextOfLatestToast());
        assertTrue(minimums.selectable(context, null, resource(2, "https://host/v.mp4", 5_000, 0), 1));
        assertTrue(minimums.selectable(context, null, resource(2, "https://host/v.mp4", 0, 0), 2));
        // The shadow retriever is made to throw for this local path. The 9_000 ms stored in the
        // field would otherwise pass the 5 s minimum, but the resource is refused with the "can't
        // be read" toast.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource("/broken.mp4"), new IllegalArgumentException());
        assertFalse(minimums.selectable(context, null, resource(2, "/broken.mp4", 9_000, 0), 1));
        assertEquals("The video can't be read. It must be at least 00:05", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void faceFilterTakesOnlyJpegAndPngAndNeedsTheFaceService() {
        // The expected toast text ends with a space and must match exactly. An upper-case remote
        // ".JPG" counts as usable, while a local PNG path with no file behind it does not.
        FaceTypeSelectableFilter faces = new FaceTypeSelectableFilter(false);
        assertFalse(faces.selectable(context, null, resource(1, "/p/a.gif", 0, 0), 1));
        assertEquals("This file type is not supported ", ShadowToast.getTextOfLatestToast());
        assertTrue(faces.faceEnable(resource(1, "https://host/A.JPG", 0, 0)));
        assertFalse(faces.faceEnable(resource(1, "/missing.png", 0, 0)));
    }
}
