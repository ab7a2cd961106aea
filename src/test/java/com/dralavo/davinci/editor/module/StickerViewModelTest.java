/*
 * Tests StickerViewModel paging against PagedService, which the view model reaches through the
 * static DavinciOptionHolder service; tearDown clears that service afterwards. Each load answers
 * synchronously, but the tests idle the main looper before reading values, to deliver anything
 * posted. Lists are kept per category key: later pages append, page 1 replaces, and a server error
 * leaves the list unset while the state carries the code and message.
 */
package com.dralavo.davinci.editor.module;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.LiveData;

import com.dralavo.davinci.editor.module.bean.BgResult;
import com.dralavo.davinci.editor.module.bean.CategoryResult;
import com.dralavo.davinci.editor.module.bean.Result;
import com.dralavo.davinci.editor.module.bean.StickerItem;
import com.dralavo.davinci.editor.module.bean.StickerResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import davinci.editor.option.DavinciOptionHolder;
import davinci.editor.repository.ViewState;
import davinci.editor.repository.api.DavinciService;
import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class StickerViewModelTest {

    @After
    public void tearDown() {
        // The holder is static, so a service left here would serve the next test's view model.
        DavinciOptionHolder.setDavinciService(null);
    }

    @Test
    public void laterPagesAppendAndTheFirstPageStartsTheListAgain() {
        DavinciOptionHolder.setDavinciService(new PagedService(3));
        StickerViewModel viewModel = new StickerViewModel(RuntimeEnvironment.getApplication());

        LiveData<ViewState> state = viewModel.loadStickers("hot", 1);
        viewModel.loadStickers("hot", 2);
        ShadowLooper.idleMainLooper();
        // Status 0 is success, and totalPage echoes the 3 the service reports.
        assertEquals(0, state.getValue().status);
        assertEquals(3, state.getValue().totalPage);
        // Page 1 gave two stickers and page 2 appended two more: 2 + 2 = 4.
        assertEquals(4, viewModel.getStickerList("hot").getValue().size());
        // Another category has no list until it is loaded.
        assertEquals(null, viewModel.getStickerList("new").getValue());

        viewModel.loadStickers("hot", 1);
        ShadowLooper.idleMainLooper();
        assertEquals(2, viewModel.getStickerList("hot").getValue().size());
    }

    @Test
    public void aServerErrorIsReportedWithItsCodeAndMessage() {
        PagedService service = new PagedService(3);
        service.code = -7;
        DavinciOptionHolder.setDavinciService(service);
        StickerViewModel viewModel = new StickerViewModel(RuntimeEnvironment.getApplication());

        LiveData<ViewState> state = viewModel.loadStickers("hot", 1);
        ShadowLooper.idleMainLooper();

        // A negative code gives status 1, with the server's code and message copied into the
        // state.
        assertEquals(1, state.getValue().status);
        assertEquals(-7, state.getValue().code);
        assertEquals("bad page", state.getValue().msg);
        // The failed page adds nothing, so the category's list stays unset.
        assertEquals(null, viewModel.getStickerList("hot").getValue());
    }

    /** Answers each sticker page at once with two stickers. */
    private static class PagedService implements DavinciService {
        /**
         * Reported as the total page count of every answer.
         */
        private final int pages;
        /**
         * The result code of every answer; the default 0 is success, and a negative code comes
         * with the message "bad page".
         */
        int code;

        PagedService(int pages) {
            this.pages = pages;
        }

        @Override
        public Call<Result<StickerResult>> getStickerList(String cateType, int page) {
            // Two fresh stickers for any page, so each load adds exactly two.
            ArrayList<StickerItem> list = new ArrayList<>(List.of(new StickerItem(), new StickerItem()));
            return new AnsweredCall<>(Response.success(new Result<>(code, code < 0 ? "bad page" : null, new StickerResult(pages, list))));
        }

        @Override
        public Call<Result<CategoryResult>> getCategory() {
            // Categories and backgrounds are outside these tests, so any call to them fails
            // loudly.
            throw new UnsupportedOperationException();
        }

        @Override
        public Call<Result<BgResult>> getBackgroundList(String cateType, int page) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Hands back a prebuilt Response; enqueue calls the callback at once on the calling thread, so
     * no network or executor is involved.
     */
    private static class AnsweredCall<T> implements Call<T> {
        private final Response<T> response;

        AnsweredCall(Response<T> response) {
            this.response = response;
        }

        @Override
        public void enqueue(Callback<T> callback) {
            callback.onResponse(this, response);
        }

        @Override
        public Response<T> execute() {
            return response;
        }

        @Override
        public boolean isExecuted() {
            // Always reports executed, and clone returns this same instance, so the call can be
            // answered any number of times.
            return true;
        }

        @Override
        public void cancel() {
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public Call<T> clone() {
            return this;
        }

        @Override
        public Request request() {
            return new Request.Builder().url("http://localhost/").build();
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }
    }
}
