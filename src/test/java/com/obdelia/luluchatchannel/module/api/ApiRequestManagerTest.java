/*
 * Tests ChannelRegistry, which builds the channel service from the class named in a ChannelOption.
 * It also tests ApiRequestManager, which turns the outcome of a service call into either a
 * response or a ChException passed to an ApiCallback. FakeChannelService returns whichever Call a
 * test stored in its static fields, and Recorder keeps the last response or error. Calls from
 * retrofit2.mock deliver their result during enqueue, so a test can read the Recorder right away.
 * Other test classes reuse resetRegistry and useFakeService, so a test that sets an option should
 * reset first.
 */
package com.obdelia.luluchatchannel.module.api;

import com.obdelia.luluchatchannel.module.bean.ChResult;
import com.obdelia.luluchatchannel.module.bean.VideoBean;
import com.obdelia.luluchatchannel.module.bean.VideoListRsp;
import com.obdelia.luluchatchannel.module.exception.ChException;
import com.obdelia.luluchatchannel.service.ChannelOption;
import com.obdelia.luluchatchannel.service.ChannelRegistry;

import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.mock.Calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ApiRequestManagerTest {

    /** Answers each request with the call a test put in place, and keeps the list cursor asked for. */
    public static class FakeChannelService implements ChannelApiService {
        /**
         * Static, because the registry creates its own instance of this class; whatever a test
         * stored, null included, is returned unchanged.
         */
        public static Call<ChResult<VideoBean>> video;
        public static Call<ChResult<VideoListRsp>> list;
        /**
         * Holds the nextId of the most recent list request; null means no list request has been
         * made since the last reset.
         */
        public static Integer lastNextId;

        @Override
        public Call<ChResult<VideoBean>> getVideo(String version, String userAgent, long id, String country) {
            return video;
        }

        @Override
        public Call<ChResult<VideoListRsp>> getVideoList(String version, String userAgent, int nextId, long topId, String country) {
            lastNextId = nextId;
            return list;
        }
    }

    /**
     * Both fields stay null when neither callback runs, which the canceled-request test depends
     * on.
     */
    static class Recorder<T> implements ApiCallback<T> {
        T response;
        ChException error;

        @Override
        public void onResponse(T response) {
            this.response = response;
        }

        @Override
        public void onError(ChException e) {
            error = e;
        }
    }

    /** Clears the registry's option and the instances it built, which live on between tests. */
    public static void resetRegistry() throws Exception {
        // These names must match ChannelRegistry's static fields; if one of them is renamed there,
        // getDeclaredField throws NoSuchFieldException.
        for (String name : new String[]{"channelOption", "channelServiceInstance", "statisticTracker"}) {
            Field field = ChannelRegistry.class.getDeclaredField(name);
            field.setAccessible(true);
            // The target is null because the fields are static.
            field.set(null, null);
        }
        FakeChannelService.video = null;
        FakeChannelService.list = null;
        FakeChannelService.lastNextId = null;
    }

    public static void useFakeService() {
        ChannelOption option = new ChannelOption();
        option.setChannelService(FakeChannelService.class);
        ChannelRegistry.setOption(option);
    }

    @Before
    public void setUp() throws Exception {
        resetRegistry();
    }

    @Test
    public void registryBuildsTheOptionsClientWhoseRequestsCarryHeadersAndQuery() {
        ChannelRegistry.setOption(new ChannelOption());
        ChannelApiService service = ChannelRegistry.getChannelService();
        assertTrue(service instanceof ChannelApiClient);
        // The second lookup returns the same instance, so the registry caches the client it built.
        assertSame(service, ChannelRegistry.getChannelService());

        // request() builds the OkHttp request without sending it: version and user agent become
        // headers, while the other arguments become the nextid, topid and country query
        // parameters.
        Request request = service.getVideoList("2.1", "agent", 5, 9L, "BR").request();
        assertEquals("https://api.example/agw/zcomm/referralfeed/v1/feedlist?nextid=5&topid=9&country=BR",
                request.url().toString());
        assertEquals("2.1", request.header("version"));
        assertEquals("agent", request.header("User-Agent"));
    }

    @Test
    public void registryFailsOnAServiceClassItCannotBuild() {
        // Before any option is set, the registry returns null instead of building a service.
        assertNull(ChannelRegistry.getChannelService());
        ChannelOption option = new ChannelOption();
        // An interface cannot be instantiated, so the registry throws a RuntimeException whose
        // message starts with "newInstance from".
        option.setChannelService(ChannelApiService.class);
        ChannelRegistry.setOption(option);
        try {
            ChannelRegistry.getChannelService();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().startsWith("newInstance from"));
        }
    }

    @Test
    public void withoutServiceRequestsFailRightAway() {
        Recorder<ChResult<VideoBean>> recorder = new Recorder<>();
        new ApiRequestManager().enqueueVideo("1", "ua", 1L, "US", recorder);
        // Without an option, no service exists, and the callback gets error 9008 at once.
        assertEquals(9008, recorder.error.getCode());
    }

    @Test
    public void repliesAreCheckedInOrder() {
        useFakeService();
        ChResult<VideoBean> ok = new ChResult<>(0, null, new VideoBean(1L, null, null));
        // A result code of 0 with a body is passed on as the very same object.
        assertSame(ok, enqueue(Calls.response(ok)).response);

        // The checks run in this order: an HTTP status error gives its status (500); a null body
        // gives 44003; a non-zero result code gives that code with the server message, or "Server
        // Error!" when the message is null; a transport failure gives 44004 with the exception's
        // message.
        assertError(500, "response is not successful",
                Calls.response(Response.error(500, ResponseBody.create(null, ""))));
        assertError(44003, "body is not null", Calls.response((ChResult<VideoBean>) null));
        assertError(-3, "banned", Calls.response(new ChResult<>(-3, "banned", null)));
        assertError(-3, "Server Error!", Calls.response(new ChResult<>(-3, null, null)));
        assertError(44004, "down", Calls.failure(new IOException("down")));
    }

    @Test
    public void canceledRequestsReportNothing() {
        useFakeService();
        // An IOException whose message is "Canceled" calls neither callback, while "down" produces
        // error 44004.
        Recorder<ChResult<VideoBean>> recorder = enqueue(Calls.failure(new IOException("Canceled")));
        assertNull(recorder.response);
        assertNull(recorder.error);
    }

    private static Recorder<ChResult<VideoBean>> enqueue(Call<ChResult<VideoBean>> call) {
        FakeChannelService.video = call;
        Recorder<ChResult<VideoBean>> recorder = new Recorder<>();
        new ApiRequestManager().enqueueVideo("1", "ua", 1L, "US", recorder);
        return recorder;
    }

    private static void assertError(int code, String message, Call<ChResult<VideoBean>> call) {
        ChException error = enqueue(call).error;
        assertEquals(code, error.getCode());
        assertEquals(message, error.getMessage());
    }
}
