/*
 * Holds the current A/B test data in memory. At construction it is loaded from JSON saved in
 * shared preferences, or set to an empty ABTestData when nothing is saved. checkAbInfoUpdate asks
 * the PHP endpoint for fresh data. On success it replaces the in-memory copy, saves it back as
 * JSON under the same key, and reports its top-level fields as strings to the Firebase reporter
 * when one is registered. getCurAbInfo returns whichever copy is current.
 */
package app.india.check;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ai.fly.base.R;
import com.ai.fly.base.bean.ABTestData;
import com.ai.fly.base.bean.ABTestDataRsp;
import com.ai.fly.base.repository.ServerApiType;
import com.ai.fly.base.service.ABTestService;
import mt.statistic.firebase.FirebaseStatisticsSvc;
import com.yy.mobile.util.pref.SharedPrefUtils;

import app.cache.CommonServiceBase;
import lib.common.framework.service.api.EventLogger;
import lib.common.framework.service.api.EventReporter;
import app.common.log.AppLogger;
import app.sdk.api.json.JsonParser2;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.GET;

import tv.athena.annotation.ServiceRegister;

@ServiceRegister(serviceInterface = ABTestService.class)
public class ABTestServiceImpl extends CommonServiceBase implements ABTestService {

    public ABTestData abTestData;

    public ABTestApi phpApi;

    public interface ABTestApi {

        @GET("/index.php?r=vfly/ckAbInfo")
        Single<ABTestDataRsp> getAbInfo();

    }

    public ABTestServiceImpl() {
        // The PHP client comes from the registered CommonService, so that service has to be
        // available when this one is built.
        phpApi = getRetrofit(ServerApiType.PHP).create(ABTestApi.class);
        String result =
                SharedPrefUtils.getString(R.string.pre_key_cur_ab_info_result, "");
        if (!TextUtils.isEmpty(result)) {
            abTestData = JsonParser2.fromJson(result, ABTestData.class);
        } else {
            abTestData = new ABTestData();
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void  checkAbInfoUpdate() {
        // The request runs on the io scheduler and the save runs on the main thread. A network
        // error, or an exception thrown while saving, reaches the error consumer, which only logs
        // it and leaves the current data in place.
        phpApi.getAbInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(abTestDataRsp -> saveAbTestData(abTestDataRsp))
                .subscribe(v -> {
                }, e -> AppLogger.error("ABTestServiceImpl", e));
    }

    private void saveAbTestData(ABTestDataRsp rsp) throws Exception {
        // A null response or a response with no data keeps the previous data and skips saving and
        // reporting.
        if (rsp != null) {
            if (rsp.getData() != null) {
                abTestData = rsp.getData();
                String json = JsonParser2.toJson(abTestData);
                SharedPrefUtils.put(R.string.pre_key_cur_ab_info_result, json);
                // 上报
                EventReporter reporter = EventLogger.getInstance().getReporter(
                        FirebaseStatisticsSvc.class);
                if (reporter != null) {
                    // Round-trips the saved JSON into a plain map to get one entry per top-level
                    // field, then turns each value into its string form for the reporter.
                    Map<String, Object> params = JsonParser2.fromJson(json, (new HashMap<>()).getClass());
                    Map<String, String> params2 = new HashMap<>();
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        params2.put(entry.getKey(), entry.getValue().toString());
                    }
                    reporter.report("AppABTestDataReport", "", params2);
                }
            }
        }
    }

    @Override
    public ABTestData getCurAbInfo() {
        return abTestData;
    }

}
