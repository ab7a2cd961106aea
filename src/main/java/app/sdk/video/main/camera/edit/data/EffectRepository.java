/*
 * Fetches the effect list over OkHttp as a cold Observable: each subscription sends a blocking
 * GET, fails with IOException on a non-2xx status and parses the body with Gson.
 */
package app.sdk.video.main.camera.edit.data;

import com.bi.minivideo.main.camera.edit.model.EffectDataResult;
import com.google.gson.Gson;

import java.io.IOException;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the effect categories, with their effects, from the effect list's url.
 */
public final class EffectRepository {
    private static final EffectRepository INSTANCE = new EffectRepository();

    private final OkHttpClient client = new OkHttpClient();

    private EffectRepository() {
    }

    public static EffectRepository getInstance() {
        return INSTANCE;
    }

    public Observable<EffectDataResult> getEffectData(String url) {
        // fromCallable sends nothing until subscribed, and runs the request on the subscriber's
        // scheduler.
        return Observable.fromCallable(() -> {
            // try-with-resources closes the response on every exit, including the thrown
            // IOException.
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("Effect list request failed: " + response.code());
                }
                return new Gson().fromJson(response.body().string(), EffectDataResult.class);
            }
        });
    }
}
