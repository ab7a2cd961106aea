/*
 * Tests VideoListViewModel against the fake service. loadPage publishes a VideoPage through
 * getPageState, and loadDetail publishes a VideoBean or, if that request fails, requests the list
 * from the stored cursor. Each test resets the registry and installs the fake service. Replies
 * arrive during the call, so LiveData values can be read right after it. The Companion keeps a
 * shared id set and an active count that outlive any one model.
 */
package com.obdelia.luluchatchannel.videolist;

import android.app.Application;

import com.obdelia.luluchatchannel.R;
import com.obdelia.luluchatchannel.module.api.ApiRequestManagerTest;
import com.obdelia.luluchatchannel.module.api.ApiRequestManagerTest.FakeChannelService;
import com.obdelia.luluchatchannel.module.bean.ChResult;
import com.obdelia.luluchatchannel.module.bean.VideoBean;
import com.obdelia.luluchatchannel.module.bean.VideoItem;
import com.obdelia.luluchatchannel.module.bean.VideoListRsp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Collections;

import retrofit2.mock.Calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VideoListViewModelTest {

    private Application app;
    private VideoListViewModel model;

    @Before
    public void setUp() throws Exception {
        ApiRequestManagerTest.resetRegistry();
        ApiRequestManagerTest.useFakeService();
        app = RuntimeEnvironment.getApplication();
        model = new VideoListViewModel(app);
    }

    @Test
    public void pageTurnsVideosIntoItemsAndMarksTheLastPage() {
        // The reply's cursor of -1 makes the page the last one and also becomes the model's
        // nextId.
        FakeChannelService.list = Calls.response(new ChResult<>(1, null,
                new VideoListRsp(Collections.singletonList(new VideoBean(7L, "cover", "video")), -1)));
        model.loadPage(0, 0L);

        VideoListViewModel.VideoPage page = model.getPageState().getValue();
        assertTrue(page.getSuccess());
        // Each VideoBean becomes a VideoItem with the same id, cover and video.
        assertEquals(Collections.singletonList(new VideoItem(7L, "cover", "video")), page.getData());
        assertTrue(page.isEnd());
        // Loading from cursor 0 marks the page fresh; the failed load from cursor 3 below is not
        // fresh.
        assertTrue(page.isFresh());
        assertEquals(-1, model.getNextId());
        // The loading flag is cleared once the reply has been handled.
        assertFalse(model.isLoading());
    }

    @Test
    public void failedPagesCarryAMessage() {
        // Although a detail reply with code 0 succeeds, this list reply with code 0 and no body is
        // reported as a failed load.
        FakeChannelService.list = Calls.response(new ChResult<>(0, null, null));
        model.loadPage(3, 0L);
        VideoListViewModel.VideoPage page = model.getPageState().getValue();
        assertFalse(page.getSuccess());
        assertFalse(page.isFresh());
        assertEquals(app.getString(R.string.ch_load_data_failed), page.getErrorMsg());

        FakeChannelService.list = Calls.failure(new IOException("down"));
        model.loadPage(0, 0L);
        // A transport failure shows the network-error text instead of the load-failed text.
        assertEquals(app.getString(R.string.ch_net_work_error), model.getPageState().getValue().getErrorMsg());
    }

    @Test
    public void detailLoadsAndFallsBackToTheListFromTheLastCursor() {
        VideoBean bean = new VideoBean(5L, "cover", "video");
        FakeChannelService.video = Calls.response(new ChResult<>(0, null, bean));
        model.loadDetail(5L);
        assertEquals(bean, model.getVideoDetail().getValue());

        FakeChannelService.video = Calls.failure(new IOException("down"));
        // When the detail request fails, the list is requested from the stored cursor 4, and the
        // reply's cursor 8 replaces it; a null video list is accepted.
        FakeChannelService.list = Calls.response(new ChResult<>(1, null, new VideoListRsp(null, 8)));
        model.setNextId(4);
        model.loadDetail(5L);
        assertEquals(Integer.valueOf(4), FakeChannelService.lastNextId);
        assertEquals(8, model.getNextId());
    }

    @Test
    public void requestsWhileLoadingAreDropped() {
        // While the flag is set, loadPage sends no request and publishes no page.
        model.setLoading(true);
        model.loadPage(0, 0L);
        assertNull(FakeChannelService.lastNextId);
        assertNull(model.getPageState().getValue());
    }

    @Test
    public void sharedIdsClearWhenTheLastViewerLeaves() {
        // The Companion's state is static and shared between tests, so it is first put into a
        // known state.
        VideoListViewModel.Companion.setActiveCount(0);
        VideoListViewModel.Companion.getVideoIds().clear();
        VideoListViewModel.Companion.getVideoIds().add(1L);
        VideoListViewModel.Companion.incrementActiveCount();
        VideoListViewModel.Companion.incrementActiveCount();
        // Going from two viewers to one keeps the ids; only the drop to zero clears them.
        VideoListViewModel.Companion.decrementActiveCount();
        assertEquals(1, VideoListViewModel.Companion.getVideoIds().size());
        VideoListViewModel.Companion.decrementActiveCount();
        assertTrue(VideoListViewModel.Companion.getVideoIds().isEmpty());
    }
}
