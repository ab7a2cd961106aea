/*
 * Keeps a watermark package in the .waterUpdate cache folder in step with the server.
 * checkWaterUpdate fetches the server's WaterResult, and downloadWaterResult decides from its md5
 * whether the zip must be downloaded. saveWaterResult then stores the result in memory and in
 * shared preferences, and deleteOldWaterPackages deletes the other files in that folder.
 * currentWaterResult is the state these steps share: it is restored from preferences when the
 * instance is built and compared against each new response.
 */
package com.ai.fly.biz.material;

import android.text.TextUtils;

import com.ai.fly.R;
import com.ai.fly.base.bean.RestResponse;
import com.ai.fly.base.bean.WaterResult;
import com.ai.fly.base.repository.BaseRepository;
import com.ai.fly.base.repository.ServerApiType;
import com.ai.fly.material.edit.WaterService;
import com.dralavo.commonutil.util.AppCacheFileUtil;
import com.dralavo.log.Logger;
import com.dralavo.storage.downloader.FileDownloader;
import com.dralavo.storage.downloader.RequestResult;
import com.template.util.MD5Utils;
import com.yy.mobile.util.pref.SharedPrefUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import app.sdk.api.json.JsonParser2;

import retrofit2.http.GET;

import tv.athena.annotation.ServiceRegister;

@ServiceRegister(serviceInterface = WaterService.class)
public class WaterServiceImpl extends BaseRepository implements WaterService {

    public WaterResult currentWaterResult;
    /**
     * Created once per instance from the PHP base address; only getWaterFile is declared on it.
     */
    public WaterApi waterApi = getRetrofit(ServerApiType.PHP).create(WaterApi.class);

    {
        // An empty or missing preference leaves currentWaterResult null, which sends the next
        // check down the fresh-download branch.
        String waterStr = SharedPrefUtils.getString(R.string.pre_key_cur_water_result, "");
        if (!TextUtils.isEmpty(waterStr)) {
            currentWaterResult = JsonParser2.fromJson(waterStr, WaterResult.class);
        }
    }

    @Override
    public void checkWaterUpdate() {
        // The steps run on Schedulers.io(), then the result is saved on the main thread, then other
        // packages are deleted back on Schedulers.io(). Errors are only logged. An empty response
        // saves and deletes nothing.
        waterApi.getWaterFile()
                .flatMap(this::downloadWaterResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::saveWaterResult)
                .observeOn(Schedulers.io())
                .doOnNext(WaterServiceImpl::deleteOldWaterPackages)
                .subscribe(WaterServiceImpl::onUpdateSuccess, WaterServiceImpl::logUpdateError);
    }


    @Override
    public synchronized WaterResult getCurWaterResult() {
        return currentWaterResult;
    }

    public final ObservableSource<WaterResult> downloadWaterResult(RestResponse<WaterResult> rsp) {
        // Only a non-negative code with data present is handled; anything else is logged and ends
        // the stream empty, so no save or cleanup follows.
        if (rsp.code >= 0 && rsp.data != null) {
            WaterResult waterResult = rsp.data;
            File updFile = AppCacheFileUtil.getCacheDir(".waterUpdate");
            if (currentWaterResult == null) {
                // Zips are named by the md5 they were served with; for example, md5 "abc" saves to
                // abc.zip in the cache folder.
                String savePath = new File(updFile, waterResult.md5 + ".zip").getAbsolutePath();
                return FileDownloader
                        .download(waterResult.url, savePath)
                        .map(r -> keepResultOnNewDownload(waterResult, r));
            } else {
                // This file stands for the saved package; whether it exists and what md5 it
                // computes to decide among the branches below.
                File waterPkgFile = new File(updFile, currentWaterResult.md5 + ".zip");
                // Same md5 but the zip is gone from disk, so it is fetched again.
                if (currentWaterResult.md5.equals(waterResult.md5) && waterPkgFile.exists() == false) {
                    String savePath = new File(updFile, waterResult.md5 + ".zip").getAbsolutePath();
                    return FileDownloader
                            .download(waterResult.url, savePath)
                            .map(r -> keepResultOnRedownload(waterResult, r));
                } else if (currentWaterResult.md5.equals(waterResult.md5) && waterPkgFile.exists() && !MD5Utils.fileMd5(new File(updFile, currentWaterResult.md5 + ".zip")).equals(currentWaterResult.md5)) {
                    // The stored md5 must match the format MD5Utils.fileMd5 returns, or this
                    // branch downloads again on every check.
                    String savePath = new File(updFile, waterResult.md5 + ".zip").getAbsolutePath();
                    return FileDownloader
                            .download(waterResult.url, savePath)
                            .map(r -> keepResultOnRepair(waterResult, r));
                } else if (!currentWaterResult.md5.equals(waterResult.md5)) {
                    // A different md5 means a new package; the old zip is removed later by
                    // deleteOldWaterPackages.
                    String savePath = new File(updFile, waterResult.md5 + ".zip").getAbsolutePath();
                    return FileDownloader
                            .download(waterResult.url, savePath)
                            .map(r -> keepResultOnUpdate(waterResult, r));
                } else {
                    // Same md5 and the file checks out, so nothing is downloaded, but the result
                    // still passes to saveWaterResult and the cleanup.
                    return Observable.just(waterResult);
                }
            }
        }
        Logger.logMessage("WaterServiceImpl", "获取php服务端数据为空");
        return Observable.empty();
    }

    /**
     * Each keep method ignores the download result and passes the server's WaterResult on, so
     * every item the download emits reaches saveWaterResult with it.
     */
    public static WaterResult keepResultOnNewDownload(WaterResult waterResult, RequestResult r) {
        return waterResult;
    }

    public static WaterResult keepResultOnRedownload(WaterResult waterResult, RequestResult r) {
        return waterResult;
    }

    public static WaterResult keepResultOnRepair(WaterResult waterResult, RequestResult r) {
        return waterResult;
    }

    public static WaterResult keepResultOnUpdate(WaterResult waterResult, RequestResult r) {
        return waterResult;
    }

    /**
     * Runs on the main thread, as set in checkWaterUpdate; the returned md5 names the one zip the
     * cleanup step keeps.
     */
    private String saveWaterResult(WaterResult waterResult) throws Exception {
        currentWaterResult = waterResult;
        SharedPrefUtils.put(R.string.pre_key_cur_water_result, JsonParser2.toJson(waterResult));
        return waterResult.md5;
    }

    public static void onUpdateSuccess(String md5) throws Exception {

    }

    public static void logUpdateError(Throwable t) throws Exception {
        Logger.logThrowable("WaterServiceImpl", t);
    }

    /**
     * Tries to delete each file in the cache folder whose name is not md5 plus .zip; with md5
     * "abc", only abc.zip is kept. An empty md5 returns early and deletes nothing.
     */
    public static void deleteOldWaterPackages(String md5) throws Exception {
        if (TextUtils.isEmpty(md5)) {
            return;
        }
        File packagePath = AppCacheFileUtil.getCacheDir(".waterUpdate");
        File curWaterPkgFile = new File(packagePath, md5 + ".zip");
        // listFiles returns null when the folder cannot be listed, in which case nothing is
        // deleted.
        File[] files = packagePath.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.getName().equals(curWaterPkgFile.getName())) {
                    file.delete();
                }
            }
        }
    }

    public interface WaterApi {
        @GET("/index.php?r=vfly/getWaterFile")
        Observable<RestResponse<WaterResult>> getWaterFile();
    }
}
