/*
 * Tests ReportServiceImpl's WUP pieces: the user id request built from CommonService, and the
 * report API created through RetrofitEx. The second test sends a ReportEventReq through a client
 * whose interceptor captures the request and replies with the text 5. A converter factory writes
 * the struct out as JCE bytes and parses the reply as an integer. The test then decodes the
 * captured body to check the struct arrived intact. A service interface without a companion must
 * make create throw.
 */
package com.ai.fly.base.service;

import com.ai.fly.base.wup.ZCOMM.ReportEventReq;
import com.ai.fly.base.wup.ZCOMM.UserId;
import com.dralavo.net.wup.converter.FuncName;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;
import retrofit2.Invocation;
import retrofit2.Retrofit;
import retrofit2.RetrofitEx;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import static org.junit.Assert.assertEquals;

import tv.athena.core.axis.Axis;

@RunWith(RobolectricTestRunner.class)
public class ReportServiceImplTest {

    @Test
    public void userIdRequestCarriesTheAppIdAndCommonServiceDevice() {
        ReportServiceImpl.UserIdWupRequest request = new ReportServiceImpl.UserIdWupRequest();
        UserId userId = request.getParam();
        CommonService service = Axis.Companion.getService(CommonService.class);
        assertEquals("tId", request.getParamName());
        // The app id is 12 and the uid starts at 0, while the guid and country come from
        // CommonService.
        assertEquals(12, userId.iAppId);
        assertEquals(0, userId.lUid);
        assertEquals(service.getGuid(), userId.sGuid);
        assertEquals(service.getCountry(), userId.sCountry);
    }

    @Test
    public void reportEventGoesThroughItsInternalCompanion() throws Exception {
        // A one-element array lets the interceptor lambda hand the captured request back to the
        // test.
        Request[] sent = new Request[1];
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            sent[0] = chain.request();
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                    .message("OK").body(ResponseBody.create(MediaType.get("text/plain"), "5")).build();
        }).build();
        RetrofitEx retrofit = new RetrofitEx.Builder().baseUrl("http://localhost/").client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new JceConverterFactory()).build();

        ReportEventReq request = new ReportEventReq();
        request.sType = "OkHttp";
        request.sContent = "{}";
        // blockingFirst waits for the call to finish, so sent[0] is set by the time the asserts
        // run.
        int code = retrofit.create(ReportServiceImpl.ReportServerApi.class).reportEvent(request).blockingFirst();

        assertEquals(5, code);
        // The request's Invocation tag gives the interface method that was called, and its
        // FuncName annotation names the WUP function.
        assertEquals("reportEvent", sent[0].tag(Invocation.class).method().getAnnotation(FuncName.class).value());
        Buffer body = new Buffer();
        // Writing the body into a buffer recovers the exact bytes the converter made, and these
        // are then read back as JCE.
        sent[0].body().writeTo(body);
        ReportEventReq received = new ReportEventReq();
        received.readFrom(new JceInputStream(body.readByteArray()));
        assertEquals("OkHttp", received.sType);
        assertEquals("{}", received.sContent);
    }

    @Test(expected = RuntimeException.class)
    public void serviceWithoutCompanionFails() {
        new RetrofitEx.Builder().baseUrl("http://localhost/").build().create(NoCompanionApi.class);
    }

    /**
     * Carries the service annotation but declares nothing, so create finds no companion for it.
     */
    @retrofit2.RetrofitService
    interface NoCompanionApi {
    }

    /** Test helper: request structs as JCE bytes, responses as a number. */
    static class JceConverterFactory extends Converter.Factory {
        /**
         * Any request body argument is written as a JceStruct through a fresh JceOutputStream and
         * sent as octet-stream bytes.
         */
        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                Annotation[] methodAnnotations, Retrofit retrofit) {
            return (JceStruct struct) -> {
                JceOutputStream os = new JceOutputStream();
                struct.writeTo(os);
                return RequestBody.create(MediaType.get("application/octet-stream"), os.toByteArray());
            };
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // The whole body is read as text and parsed as an Integer, so the reply "5" gives code
            // 5; text that is not a number throws NumberFormatException.
            return body -> Integer.valueOf(body.string());
        }
    }
}
