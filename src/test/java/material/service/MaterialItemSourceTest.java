/*
 * Checks that MaterialItemSource, run as an ObservableOnSubscribe, requests a material by id and
 * emits it. Failures become errors carrying user-facing messages, with a reply code of 3 and a
 * missing network each mapped to their own string. Both HTTP client types are set to answer every
 * request in the process with the text in replyBody, so each test chooses the server's reply
 * before loading.
 */
package material.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.bi.basesdk.pojo.MaterialItem;
import com.template.common.network.http.HttpMasterV2;
import com.template.list.R;
import com.template.util.BasicConfig;
import com.template.util.http.OkhttpClientMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaterialItemSourceTest {
    private static String replyBody; // static: ApiProvider keeps the first test's client
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The interceptor never calls chain.proceed, so no request leaves the process. Every call
        // gets a 200 whose body is replyBody, read when the response is built.
        OkhttpClientMgr.OkHttpClientBuilder fake = builder -> builder.addInterceptor(chain ->
                new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("ok")
                        .body(ResponseBody.create(MediaType.get("application/json"), replyBody)).build()).build();
        OkhttpClientMgr.getIns().initOkHttpClient(OkhttpClientMgr.TYPE_BIUGO_OLD_API, fake);
        OkhttpClientMgr.getIns().initOkHttpClient(OkhttpClientMgr.TYPE_COMMON_PRARMS_API, fake);
        BasicConfig.getInstance().setDebuggable(false);
        HttpMasterV2.INSTANCE.setTest(false);
        HttpMasterV2.INSTANCE.init("http://localhost/live/", "http://localhost/test/", "");
    }

    private TestObserver<MaterialItem> load(String body) {
        replyBody = body;
        MaterialItemSource<Object> source = new MaterialItemSource<>();
        source.materialId = "42";
        source.context = context;
        // test() subscribes at once, but the answer arrives on another thread and may be posted to
        // the main looper.
        TestObserver<MaterialItem> observer = Observable.create(source).test();
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to 5 s until a value or an error arrives, idling the main looper on each
        // turn so that results posted there are delivered.
        while (observer.valueCount() == 0 && observer.errorCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return observer;
    }

    @Test
    public void loadsTheMaterialOfItsId() {
        // Code 0 with an empty data object still counts as a loaded material.
        load("{\"code\":0,\"msg\":\"\",\"data\":{}}").assertValueCount(1).assertComplete();
    }

    @Test
    public void failuresBecomeMessages() {
        assertEquals(context.getString(R.string.country_no_support_resource),
                load("{\"code\":3,\"msg\":\"bad\"}").errors().get(0).getMessage());
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the error carries the no-network text whatever the reply body.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(context.getString(R.string.str_null_network), load("{}").errors().get(0).getMessage());
    }
}
