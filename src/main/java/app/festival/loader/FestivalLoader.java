package app.festival.loader;

import android.content.Context;

import com.ai.fly.base.repository.ServerApiType;
import com.ai.fly.base.service.CommonService;

import java.util.List;

import app.festival.model.Festival;
import app.festival.model.FestivalApi;
import app.festival.model.FestivalConfResponse;
import app.klog.api.KLog;
import tv.athena.core.axis.Axis;

/**
 * Loads the festival list from the PHP server, on the calling thread.
 */
public final class FestivalLoader {

    private FestivalLoader() {
    }

    /**
     * The server's festivals; null when the request fails or the server answers no success.
     */
    public static List<Festival> loadFestivals(Context context) {
        try {
            FestivalConfResponse response = Axis.Companion.getService(CommonService.class)
                    .getRetrofit(ServerApiType.PHP).create(FestivalApi.class).fetchFeastAlarmConf().blockingGet();
            return response.code > 0 ? response.getFestivals() : null;
        } catch (Exception e) {
            KLog.error("FestivalLoader", "fetchFeastAlarmConf failed", e);
            return null;
        }
    }
}
