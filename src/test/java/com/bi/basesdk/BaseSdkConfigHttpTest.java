/*
 * Covers two SDK pieces. The first test expects SpeedUpConfig, through remote config callbacks, to
 * write "http2_protocol_config" only when the key is not yet set. The second expects
 * MetricsConverterFactory, in a Retrofit chain, to return what the next converter (Gson) produces,
 * including null and thrown errors.
 */
package com.bi.basesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import com.bi.baseapi.http.BaseResponse;
import com.bi.basesdk.config.SpeedUpConfig;
import com.bi.basesdk.http.MetricsConverterFactory;
import com.dralavo.config.RemoteConfigCenter;
import com.google.gson.JsonSyntaxException;

import java.lang.annotation.Annotation;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

import tv.athena.util.RuntimeInfo;

@RunWith(RobolectricTestRunner.class)
public class BaseSdkConfigHttpTest {

    @Test
    public void speedUpConfigKeepsOnlyTheFirstChangeOfItsKey() {
        Context app = RuntimeEnvironment.getApplication();
        // Sets the app context before SpeedUpConfig is used.
        RuntimeInfo.INSTANCE.setAppContext(app);
        SharedPreferences sp = app.getSharedPreferences("singo_speed_up_config", Context.MODE_PRIVATE);
        // Touching SpeedUpConfig before notifyCallbacks sets it up before the first callback
        // fires.
        SpeedUpConfig.INSTANCE.getSpeedUpPrefs();
        RemoteConfigCenter.INSTANCE.notifyCallbacks();
        // After the first callback the key is expected to hold the empty string.
        assertEquals("", sp.getString("http2_protocol_config", null));

        // commit writes synchronously, so the value is in place before the next callback.
        sp.edit().putString("http2_protocol_config", "kept").commit();
        RemoteConfigCenter.INSTANCE.notifyCallbacks();
        // The second callback is expected to leave the existing value unchanged.
        assertEquals("kept", sp.getString("http2_protocol_config", null));
    }

    static class Reply extends BaseResponse {
    }

    /**
     * Exists only to supply a real Retrofit method's annotations to the converter factory.
     */
    interface Api {
        @GET("v1/list")
        Reply list();
    }

    @Test
    public void metricsConverterHandsOnTheNextConvertersResult() throws Exception {
        // Gson is registered after the metrics factory, so it is the next converter the metrics
        // one can hand off to.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://localhost/")
                .addConverterFactory(MetricsConverterFactory.INSTANCE)
                .addConverterFactory(GsonConverterFactory.create()).build();
        Annotation[] annotations = Api.class.getDeclaredMethod("list").getAnnotations();
        Converter<ResponseBody, ?> converter = MetricsConverterFactory.INSTANCE.responseBodyConverter(Reply.class, annotations, retrofit);
        MediaType json = MediaType.parse("application/json");

        Reply reply = (Reply) converter.convert(ResponseBody.create(json, "{\"code\":3,\"msg\":\"busy\"}"));
        assertEquals(3, reply.getCode());
        assertEquals("busy", reply.getMsg());
        // An empty body is expected to convert to null.
        assertNull(converter.convert(ResponseBody.create(json, "")));
        try {
            // Truncated JSON makes the Gson converter throw. Depending on where parsing stops,
            // that is JsonSyntaxException or EOFException.
            converter.convert(ResponseBody.create(json, "{\"code\":"));
            fail();
        } catch (JsonSyntaxException | java.io.EOFException expected) {
            // the converter's error reaches the caller
        }
    }
}
