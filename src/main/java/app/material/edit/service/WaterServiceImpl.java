/*
 * Keeps the current watermark config, and its zip under the .waterUpdate cache directory, in step
 * with the PHP server. The constructor restores the last config from preferences as JSON.
 * checkWaterUpdate fetches the server config and lets downloadWaterUpdate decide whether the zip
 * must be fetched. It then replaces currentWaterResult and saves it on the main thread, and
 * deletes the other cached files on an io thread. Each zip is named after its config's md5, which
 * links the file to the stored config.
 */
package app.material.edit.service;

import android.text.TextUtils;

import com.ai.fly.base.bean.RestResponse;
import com.ai.fly.base.bean.WaterResult;
import com.ai.fly.base.repository.ServerApiType;
import com.ai.fly.material.edit.WaterService;
import com.dralavo.commonutil.util.AppCacheFileUtil;
import com.ixlevia.edit.R;
import com.yy.mobile.util.pref.SharedPrefUtils;

import app.cache.CommonServiceBase;
import app.sdk.api.json.JsonParser2;
import com.template.util.MD5Utils;
import app.common.log.AppLogger;
import com.dralavo.storage.downloader.FileDownloader;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import retrofit2.http.GET;

import tv.athena.annotation.ServiceRegister;

/**
 * 水印数据相关操作
 */
@ServiceRegister(serviceInterface = WaterService.class)
public class WaterServiceImpl extends CommonServiceBase implements WaterService {
    /**
     * Retrofit client for the PHP server, created when the instance is built.
     */
    public WaterApi api = getRetrofit(ServerApiType.PHP).create(WaterApi.class);


    public WaterServiceImpl() {
        // Field initializers run before this body, and currentWaterResult has no initializer, so
        // the value parsed here is kept.
        String jsonWaterResult = SharedPrefUtils.getString(R.string.pre_key_cur_water_result, "");
        // With no saved JSON the field stays null, so the next update downloads the zip.
        if (!TextUtils.isEmpty(jsonWaterResult)) {
            currentWaterResult = JsonParser2.fromJson(jsonWaterResult, WaterResult.class);
        }
    }

    public WaterResult currentWaterResult;

    /**
     * 检查water更新
     *
     */
    @Override
    public void checkWaterUpdate() {
        // If downloadWaterUpdate emits nothing, neither the map nor the cleanup runs, and the old
        // config and files stay as they are.
        api.getWaterFile()
                .flatMap(res -> downloadWaterUpdate(res))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(waterResult -> {
                    // Memory and preferences are updated in the same step, so a restart restores
                    // the same config that was last set here.
                    currentWaterResult = waterResult;
                    String jsonWaterResult = JsonParser2.toJson(waterResult);
                    SharedPrefUtils.put(R.string.pre_key_cur_water_result, jsonWaterResult);
                    return waterResult.md5;
                })
                .observeOn(Schedulers.io())
                .doOnNext(md5 -> {
                    // An empty md5 skips cleanup and leaves every cached file in place.
                    if (!TextUtils.isEmpty(md5)) {
                        File materialCache = AppCacheFileUtil.getCacheDir(".waterUpdate");
                        // Only this file's name is used, e.g. with md5 m2, m2.zip is kept and
                        // m1.zip is deleted.
                        File currentSetZip2 = new File(materialCache, md5 + ".zip");
                        File[] files = materialCache.listFiles();
                        if (files != null && files.length > 0) {
                            for (File f : files) {
                                // 只保留当前的设置
                                if (!f.getName().equals(currentSetZip2.getName())) {
                                    // The boolean result of delete is not checked.
                                    f.delete();
                                }
                            }
                        }
                    }
                })
                .subscribe(
                        md5 -> {
                            /* do nothing */
                        }, throwable -> {
                            // An error from any step, including the config request or the
                            // download, ends the chain and is only logged.
                            AppLogger.error("WaterServiceImpl", throwable);
                        });
    }

    /*获取当前水印数据*/
    @Override
    public synchronized WaterResult getCurWaterResult() {
        return currentWaterResult;
    }


    /*下载更新*/
    public final ObservableSource<WaterResult> downloadWaterUpdate(RestResponse<WaterResult> restResponse) {
        // A negative code or missing data ends here with an empty stream, so checkWaterUpdate
        // keeps the old config and files.
        if (restResponse.code < 0 || restResponse.data == null) {
            AppLogger.warn("WaterServiceImpl", "获取php服务端数据为空");
            return Observable.empty();
        }
        WaterResult newResult = restResponse.data;
        File materialCache = AppCacheFileUtil.getCacheDir(".waterUpdate");
        // With no earlier config, the zip is always downloaded to <md5>.zip.
        if (currentWaterResult == null) {
            String pathA = new File(materialCache, newResult.md5 + ".zip").getAbsolutePath();
            return FileDownloader.download(newResult.url, pathA).map(s -> newResult);
        } else {
            File currentSetZip = new File(materialCache, currentWaterResult.md5 + ".zip");
            // Same md5, but the zip is missing from the cache directory, so it is downloaded
            // again.
            if (currentWaterResult.md5.equals(newResult.md5) && !currentSetZip.exists()) {
                String pathB = new File(materialCache, newResult.md5 + ".zip").getAbsolutePath();
                return FileDownloader.download(newResult.url, pathB).map(s -> newResult);
            } else if (currentWaterResult.md5.equals(newResult.md5) && currentSetZip.exists()) {
                // Same md5 and the zip exists: the file is hashed and compared with the stored
                // md5; a mismatch means the content does not match the config, so the zip is
                // fetched again.
                String oldZipMd5 = MD5Utils.fileMd5(new File(materialCache, currentWaterResult.md5 + ".zip"));
                if (!oldZipMd5.equals(currentWaterResult.md5)) {
                    String path = new File(materialCache, newResult.md5 + ".zip").getAbsolutePath();
                    return FileDownloader.download(newResult.url, path).map(s -> newResult);
                }
            } else if (!currentWaterResult.md5.equals(newResult.md5)) {
                String path = new File(materialCache, newResult.md5 + ".zip").getAbsolutePath();
                return FileDownloader.download(newResult.url, path).map(s -> newResult);
            }
        }

        // Reached only when the existing zip's hash matches its md5, so no download is needed and
        // the config is emitted at once.
        return Observable.just(newResult);
    }


    /**
     * 水印接口
     */
    public interface WaterApi {
        /*php 服务端*/
        @GET("/index.php?r=vfly/getWaterFile")
        Observable<RestResponse<WaterResult>> getWaterFile();


    }


}
