/*
 * Checks the repository behind the text editor's view model. Category loading goes through a stub
 * service whose call keeps its callback until the test answers it. That shows the repository holds
 * exactly one pending call while the request is open and none afterwards, with the loaded
 * categories posted to LiveData. With no service, loading fails with code 9008. handleResponse
 * checks, in order: a null response, an HTTP error, a null body and a non-zero result code, each
 * mapped to its own error. An IOException with the message "Canceled" is not reported. The stub
 * service is installed on a static holder and removed in tearDown.
 */
package davinci.editor.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.dralavo.davinci.editor.module.TextViewModel;
import com.dralavo.davinci.editor.module.bean.BgResult;
import com.dralavo.davinci.editor.module.bean.CategoryItem;
import com.dralavo.davinci.editor.module.bean.CategoryResult;
import com.dralavo.davinci.editor.module.bean.Result;
import com.dralavo.davinci.editor.module.bean.StickerResult;
import com.dralavo.davinci.editor.module.exception.DeException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;

import davinci.editor.option.DavinciOptionHolder;
import davinci.editor.repository.api.DavinciService;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class DavinciRepositoryTest {

    @After
    public void tearDown() {
        // The service is held statically, so it is removed to keep each test's stub out of the
        // others.
        DavinciOptionHolder.setDavinciService(null);
    }

    @Test
    public void loadCategoryPostsLoadedAndLeavesNoCallPending() {
        // A successful HTTP response whose result has code 0 and an empty category list.
        AnsweredCall<Result<CategoryResult>> call = new AnsweredCall<>(
                Response.success(new Result<>(0, null, new CategoryResult(new ArrayList<>(), null))));
        DavinciOptionHolder.setDavinciService(new Service(call));
        TextViewModel viewModel = new TextViewModel(RuntimeEnvironment.getApplication());

        LiveData<ViewState> state = viewModel.loadCategory();
        // Delivers the response only now, after checking that the repository is holding exactly
        // one pending call.
        call.answer();
        // The view state and category values are posted to the main looper and are visible only
        // after it runs.
        ShadowLooper.idleMainLooper();

        // Status 0 is the loaded state.
        assertEquals(0, state.getValue().status);
        assertEquals(new ArrayList<>(), viewModel.getCategoryLiveData().getValue());
        // The call must be removed from the pending list once its response arrives.
        assertTrue(call.repository.callList.isEmpty());
    }

    @Test
    public void withoutAServiceLoadingFailsWithCode9008() {
        TextViewModel viewModel = new TextViewModel(RuntimeEnvironment.getApplication());

        // No service was installed, so loading cannot start a request.
        LiveData<ViewState> state = viewModel.loadCategory();
        ShadowLooper.idleMainLooper();

        // Status 1 is the failed state; its code 9008 marks the missing service.
        assertEquals(1, state.getValue().status);
        assertEquals(9008, state.getValue().code);
    }

    @Test
    public void responsesAreCheckedInOrderAndCancelsAreNotReported() {
        DavinciRepository repository = new DavinciRepository();
        Recorder recorder = new Recorder();
        ResponseBody notFound = ResponseBody.create(MediaType.parse("text/plain"), "");

        // Null response: code 44001.
        repository.handleResponse(recorder, null);
        assertEquals(44001, recorder.error.getCode());
        // HTTP error: the HTTP status code itself is the error code.
        repository.handleResponse(recorder, Response.error(404, notFound));
        assertEquals(404, recorder.error.getCode());
        // Successful response with a null body: code 44003.
        repository.handleResponse(recorder, Response.success(null));
        assertEquals(44003, recorder.error.getCode());
        // A body whose result code is not 0 is reported with that code and the text "Server
        // Error!".
        repository.handleResponse(recorder, Response.success(new Result<>(-3, null, null)));
        assertEquals(-3, recorder.error.getCode());
        assertEquals("Server Error!", recorder.error.getContent());
        Result<CategoryResult> ok = new Result<>(0, null, null);
        // Only a body with result code 0 reaches onResponse, and it arrives as the same object.
        repository.handleResponse(recorder, Response.success(ok));
        assertEquals(ok, recorder.result);

        // The error is reset so the next check can tell that the canceled error reported nothing.
        recorder.error = null;
        // An IOException with the message "Canceled" is treated as a cancel and reaches neither
        // callback.
        repository.handleError(new IOException("Canceled"), recorder);
        assertNull(recorder.error);
        // Any other failure is reported as 44004, "Unknown Error".
        repository.handleError(new IOException(), recorder);
        assertEquals(44004, recorder.error.getCode());
        assertEquals("Unknown Error", recorder.error.getContent());
    }

    /**
     * Keeps the last result and the last error so each handleResponse or handleError step can be
     * checked right after it.
     */
    private static class Recorder implements ResultCallback<Result<CategoryResult>> {
        Result<CategoryResult> result;
        DeException error;

        @Override
        public void onResponse(Result<CategoryResult> res) {
            result = res;
        }

        @Override
        public void onError(DeException e) {
            error = e;
        }
    }

    /**
     * Stub service: only getCategory is used by these tests, so the other two calls throw.
     */
    private static class Service implements DavinciService {
        private final AnsweredCall<Result<CategoryResult>> category;

        Service(AnsweredCall<Result<CategoryResult>> category) {
            this.category = category;
        }

        @Override
        public Call<Result<CategoryResult>> getCategory() {
            return category;
        }

        @Override
        public Call<Result<StickerResult>> getStickerList(String cateType, int page) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Call<Result<BgResult>> getBackgroundList(String cateType, int page) {
            throw new UnsupportedOperationException();
        }
    }

    /** A call that holds its callback until the test answers it. */
    private static class AnsweredCall<T> implements Call<T> {
        private final Response<T> response;
        private Callback<T> callback;
        /**
         * The repository that enqueued this call, taken from its callback so answer can check its
         * pending list.
         */
        DavinciRepository repository;

        AnsweredCall(Response<T> response) {
            this.response = response;
        }

        /**
         * Fails unless the repository holds exactly one pending call, then hands over the fixed
         * response.
         */
        void answer() {
            assertEquals(1, repository.callList.size());
            callback.onResponse(this, response);
        }

        @Override
        public void enqueue(Callback<T> callback) {
            this.callback = callback;
            // The double cast through Object lets a generic Callback be cast to CategoryCallback,
            // so its repository field can be read. The cast fails if the repository enqueues any
            // other callback type.
            this.repository = ((CategoryCallback) (Object) callback).repository;
        }

        @Override
        public Response<T> execute() {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isExecuted() {
            // Counts as executed once a callback has been enqueued.
            return callback != null;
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
            // clone returns this same instance, so a cloned call still delivers to the callback
            // the test answers.
            return this;
        }

        @Override
        public Request request() {
            // A fixed placeholder request; nothing is ever sent.
            return new Request.Builder().url("http://localhost/").build();
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }
    }
}
