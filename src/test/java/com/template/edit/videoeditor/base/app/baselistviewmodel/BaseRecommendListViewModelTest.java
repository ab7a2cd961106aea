/*
 * Tests paging in BaseRecommendListViewModel through ListModel, whose networkApiInvoke records
 * each request body as JSON and returns the next queued Observable. The Rx io and main-thread
 * schedulers are replaced with trampoline, so each request finishes inside the call that starts it
 * and assertions can follow at once. The tests cover the body fields (first-request flag,
 * dispatchId cursor, count, deep link), the page posted to getDataPage, the "loadType,code,size"
 * reports, the first-load flags, failure toasts, and a refresh replacing a request still in
 * flight.
 */
package com.template.edit.videoeditor.base.app.baselistviewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.ai.fly.biz.main.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.template.edit.videoeditor.base.app.basedata.BaseDataPage;
import com.template.edit.videoeditor.base.app.basedata.BaseRecommendData;
import com.template.util.http.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class BaseRecommendListViewModelTest {

    /** The request body that a list screen's view model would send. */
    static class Req {
        /**
         * The tests read these same names as keys from the sent JSON, so renaming a field breaks
         * those lookups.
         */
        boolean isFirstReq;
        String dispatchId;
        int count;
        String deeplinkUri;
    }

    /** The smallest list view model: sends its request body and answers with the queued responses. */
    static class ListModel extends BaseRecommendListViewModel<Req, String, BaseRecommendData<String>,
            Result<BaseRecommendData<String>>, BaseDataPage<String>> {
        /**
         * sent holds one parsed body per network call, in call order. answers is a FIFO queue, so
         * each test queues one response before each request. reports holds the listener strings.
         */
        final List<JsonObject> sent = new ArrayList<>();
        final ArrayDeque<Observable<Result<BaseRecommendData<String>>>> answers = new ArrayDeque<>();
        final List<String> reports = new ArrayList<>();

        ListModel(Application application) {
            super(application);
            // Each report joins the load type, the code and the item count; a first page with two
            // items gives "1,0,2".
            setOnRequestDataReportListenerFun((loadType, code, dataSize) ->
                    reports.add(loadType + "," + code + "," + dataSize));
        }

        @Override
        public Req constructPersistentRequestTypeObj() {
            return new Req();
        }

        @Override
        public Observable<Result<BaseRecommendData<String>>> networkApiInvoke(String requestParamsString) {
            sent.add(JsonParser.parseString(requestParamsString).getAsJsonObject());
            // poll takes the oldest queued response and returns null when the queue is empty.
            return answers.poll();
        }

        @Override
        public void setRequestTypeObjIsFirstReq(Req reqObj, boolean isFirstReq) {
            reqObj.isFirstReq = isFirstReq;
        }

        @Override
        public void setRequestTypeObjDispatchIdAndCount(Req reqObj, String dispatchId, int count) {
            reqObj.dispatchId = dispatchId;
            reqObj.count = count;
        }

        @Override
        public void setRequestTypeObjDeeplinkUri(Req reqObj, String deeplinkUri) {
            reqObj.deeplinkUri = deeplinkUri;
        }

        /**
         * Req has no fields for these values, so these setters do nothing and the values never
         * reach the body.
         */
        @Override
        public void setRequestTypeObjLongitudeAndLatitude(Req reqObj, long longitude, long latitude, String city) {
        }

        @Override
        public void setRequestTypeObjScene(Req reqObj, int scene) {
        }

        @Override
        public void setGender(Req reqObj, int gender) {
        }

        @Override
        public void setRequestTypeObjForceRefresh(Req reqObj, int forceRefresh) {
        }

        @Override
        public void setRequestTypeObjCachePhotoGps(Req reqObj, long cacheLongitude, long cacheLatitude, String cacheCity) {
        }

        @Override
        public void setRequestTypeObjCacheShareLink(Req reqObj, String cacheSharelink) {
        }

        @Override
        public void setRequestTypeObjCacheDeeplinkUri(Req reqObj, String cacheDeeplinkUri) {
        }

        @Override
        public void setRequestTypeObjGuardModel(Req reqObj, int guardModel) {
        }

        @Override
        public void setRequestTypeObjShareLink(Req reqObj, String sharelink) {
        }

        @Override
        public void setRequestTypeObj(Req reqObj, int reqType) {
        }

        @Override
        public void setBirthday(Req reqObj, String strBirthDay) {
        }

        @Override
        public BaseDataPage<String> constructDataPage(List<? extends String> data, boolean success, boolean noMoreData,
                                                      boolean firstPage, String dispatchId, String strategy,
                                                      long serverTime) {
            return new BaseDataPage<>(data, success, noMoreData, firstPage, dispatchId, strategy, serverTime);
        }
    }

    private ListModel model;

    @Before
    public void setUp() {
        // Trampoline runs the scheduled work on the calling thread, so responses are handled
        // before the request method returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Clears earlier toasts so that a null latest toast means this test showed none.
        ShadowToast.reset();
        model = new ListModel(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so the trampoline handlers don't leak into other test
        // classes.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * A non-zero code marks a failure, and a null dispatchId gives a result with no data. The
     * strategy "hot" and server time 99 are fixed so page fields can be checked.
     */
    private static Observable<Result<BaseRecommendData<String>>> answer(int code, String dispatchId, String... items) {
        Result<BaseRecommendData<String>> result = new Result<>();
        result.code = code;
        if (dispatchId != null) {
            BaseRecommendData<String> data = new BaseRecommendData<>();
            data.setList(Arrays.asList(items));
            data.setDispatchId(dispatchId);
            data.setStrategy("hot");
            data.setServerTime(99L);
            result.data = data;
        }
        return Observable.just(result);
    }

    @Test
    public void pagesFollowTheServerCursorAndSendTheLinkTheMainScreenWasOpenedWith() {
        // Only create is needed: launching MainActivity with this extra supplies the deep link
        // that the first request carries.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_VIA, "vfly://fly.ai.com?action=material/edit");
        Robolectric.buildActivity(MainActivity.class, intent).create();

        model.answers.add(answer(0, "d1", "a", "b"));
        model.requestFirstDataPage();
        JsonObject first = model.sent.get(0);
        assertTrue(first.get("isFirstReq").getAsBoolean());
        // The first request sends an empty cursor and a page size of 20.
        assertEquals("", first.get("dispatchId").getAsString());
        assertEquals(20, first.get("count").getAsInt());
        assertEquals("vfly://fly.ai.com?action=material/edit", first.get("deeplinkUri").getAsString());
        BaseDataPage<String> page = model.getDataPage().getValue();
        assertTrue(page.getSuccess());
        assertTrue(page.getFirstPage());
        assertEquals(Arrays.asList("a", "b"), page.getData());
        assertEquals("d1", page.getDispatchId());
        assertEquals("hot", page.getStrategy());
        assertEquals(99L, page.getServerTime());

        model.answers.add(answer(0, "d2"));
        model.requestNewDataPage();
        JsonObject next = model.sent.get(1);
        assertFalse(next.get("isFirstReq").getAsBoolean());
        // The second request sends the cursor "d1" from the first response; afterwards the model
        // holds "d2".
        assertEquals("d1", next.get("dispatchId").getAsString());
        assertFalse(model.getDataPage().getValue().getFirstPage());
        assertEquals("d2", model.getDispatchId());
        // Load type 1 is reported for the first page with two items, and type 2 for the next page
        // with none.
        assertEquals(Arrays.asList("1,0,2", "2,0,0"), model.reports);
    }

    @Test
    public void theFirstLoadReportsThroughItsFieldsAndLaterFailuresToastAndKeepTheCursor() {
        // Marks the next response as the first load, even though it arrives through
        // requestNewDataPage.
        model.setFirstTimeLoadData();
        model.answers.add(answer(0, "d1"));
        model.requestNewDataPage();
        // The response succeeded but held no items, so success is true while data-exist stays
        // false.
        assertFalse(model.getOnCreateDataExist().get());
        assertTrue(model.getOnCreateLoadDataSuccess().get());
        assertFalse(model.getOnCreateLoading().get());

        // Code 5 with no data produces a failed page that keeps the cursor "d1".
        model.answers.add(answer(5, null));
        model.requestNewDataPage();
        BaseDataPage<String> page = model.getDataPage().getValue();
        assertFalse(page.getSuccess());
        assertNull(page.getData());
        assertEquals("d1", page.getDispatchId());
        assertEquals("Loading failed", ShadowToast.getTextOfLatestToast());
        // Only the first response touches the first-load fields.
        assertFalse(model.getOnCreateDataExist().get());
        // The failure is reported with -99, not the server's code 5.
        assertEquals("2,-99,0", model.reports.get(1));

        model.answers.add(answer(0, "d2", "c"));
        model.requestNewDataPage();
        // The failed response left the cursor alone, so the third request still sends "d1".
        assertEquals("d1", model.sent.get(2).get("dispatchId").getAsString());
    }

    @Test
    public void aFailedFirstLoadShowsNoToastAndAFailedRefreshKeepsTheOldCursor() {
        model.setFirstTimeLoadData();
        // A network error on the first load clears the loading flag and leaves success false,
        // without a toast.
        model.answers.add(Observable.error(new IOException("down")));
        model.requestFirstDataPage();
        assertFalse(model.getOnCreateLoadDataSuccess().get());
        assertFalse(model.getOnCreateLoading().get());
        assertNull(ShadowToast.getLatestToast());

        model.answers.add(answer(0, "d1", "a"));
        model.requestNewDataPage();
        model.answers.add(Observable.error(new IOException("down")));
        // Once data exists, a failed refresh does show the toast, and its page is marked as a
        // first page.
        model.requestFirstDataPage();
        BaseDataPage<String> page = model.getDataPage().getValue();
        assertFalse(page.getSuccess());
        assertTrue(page.getFirstPage());
        assertEquals("Loading failed", ShadowToast.getTextOfLatestToast());

        model.answers.add(answer(0, "d2", "b"));
        model.requestNewDataPage();
        // Requests so far: the failed first load, "d1", and the failed refresh. The fourth request
        // still sends "d1".
        assertEquals("d1", model.sent.get(3).get("dispatchId").getAsString());
    }

    @Test
    public void aRequestInFlightHoldsBackTheNextButARefreshReplacesIt() {
        // A PublishSubject emits nothing until told to, so this request stays in flight.
        PublishSubject<Result<BaseRecommendData<String>>> slow = PublishSubject.create();
        model.answers.add(slow);
        model.requestNewDataPage();
        // The second call sends nothing while the first is pending, so only one body is recorded.
        model.requestNewDataPage();
        assertEquals(1, model.sent.size());

        model.answers.add(answer(0, "d9", "fresh"));
        // A refresh is sent even with a request still pending, and its response is handled at
        // once.
        model.requestFirstDataPage();
        assertEquals(2, model.sent.size());
        // The late, stale response is ignored: the page keeps "fresh" and the cursor stays "d9".
        slow.onNext(answer(0, "old", "stale").blockingFirst());
        assertEquals(Collections.singletonList("fresh"), model.getDataPage().getValue().getData());
        assertEquals("d9", model.getDispatchId());
    }
}
