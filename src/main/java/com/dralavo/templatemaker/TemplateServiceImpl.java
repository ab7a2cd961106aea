/*
 * Implements the template service on top of BaseRepository. A Retrofit interface describes the PHP
 * endpoints, and an instance initializer builds that API and a JSON cache factory before any
 * method runs. Category queries and first list pages go through fetch with a cache task keyed per
 * query; later pages go through fetch with no cache task; configuration lookups call the API
 * directly. launchTemplateMakerWithSame walks a template's export configuration and matches each
 * entry to downloaded effect packages and to user inputs taken in order. It then hands the built
 * session config to TemplateLauncher.
 */
package com.dralavo.templatemaker;

import android.content.Context;
import android.text.TextUtils;

import com.ai.fly.base.bean.RestResponse;
import com.ai.fly.base.repository.BaseRepository;
import com.ai.fly.base.repository.CacheType;
import com.ai.fly.base.repository.ServerApiType;
import com.bi.basesdk.pojo.MaterialItem;
import com.dralavo.arch.repository.DataSourceFactory;
import com.dralavo.arch.repository.FetchPolicy;
import com.dralavo.arch.repository.FetchResult2;
import com.dralavo.arch.repository.FetchTask;
import com.dralavo.log.Logger2;
import com.dralavo.templatemaker.bean.EffectConfig;
import com.dralavo.templatemaker.bean.EffectItem;
import com.ai.material.pro.bean.ExportConfigEntity;
import com.dralavo.templatemaker.bean.GetConfBymakeIdRsp;
import com.dralavo.templatemaker.bean.GetEffectCateRsp;
import com.dralavo.templatemaker.bean.GetEffectListByCateRsp;
import com.dralavo.templatemaker.bean.TemplateSessionConfig;
import com.dralavo.templatemaker.download.BaseDownloadTask;
import com.dralavo.templatemaker.download.EffectDownloadTask;
import com.dralavo.templatemaker.download.TmpBgDownloadTask;

import io.reactivex.Single;
import io.reactivex.Observable;

import java.util.List;
import java.util.Locale;

import kotlin.Pair;

import retrofit2.http.GET;
import retrofit2.http.Query;

import tv.athena.annotation.ServiceRegister;

/**
 * Registered as the TemplateService implementation; TemplateService$$AxisBinder constructs it with
 * the no-argument constructor, so each instance gets its own api and cache.
 */
@ServiceRegister(serviceInterface = TemplateService.class)
public class TemplateServiceImpl extends BaseRepository implements TemplateService {


    public interface TemplateApi {
        @GET("/index.php?r=umake/getEffectCate")
        Single<GetEffectCateRsp> getEffectCate2();


        @GET("/index.php?r=umake/getProEditCate")
        Single<GetEffectCateRsp> getProEditEffectCate2();


        @GET("/index.php?r=umake/getEffectListByCate")
        Single<GetEffectListByCateRsp> getEffectListByCate(@Query("type") String cate,
                                                       @Query("page") int page,
                                                       @Query("num") int num);

        @GET("/index.php?r=umake/ProEditEffectsByCate")
        Single<GetEffectListByCateRsp> getProEditEffectListByCate(@Query("type") String cate,
                                                              @Query("page") int page,
                                                              @Query("num") int num);

        @GET("/index.php?r=umake/getConfByUmakeId")
        Single<GetConfBymakeIdRsp> getConfByUmakeId(@Query("umake_id") String umake_id);

        /**
         * Unlike getConfByUmakeId, this endpoint sends the template id as the id parameter and
         * already returns an Observable, so the service passes it through without conversion.
         */
        @GET("/index.php?r=umake/getConfBySkyMediaUmakeId")
        Observable<RestResponse<MaterialItem>> getConfBySkyMediaUmakeId(@Query("id") String id);

    }


    public DataSourceFactory cache;

    public TemplateApi api;

    {
        // The instance initializer runs before the constructor body of every instance, so api and
        // cache exist before any service method is called; the API is bound to the Retrofit
        // instance for the PHP server type.
        api = getRetrofit(ServerApiType.PHP).create(TemplateApi.class);
        cache = getCacheFactory(CacheType.JSON);
    }


    @Override
    public Observable<FetchResult2<GetEffectCateRsp>> getEffectCate(boolean isBackup) {
        // Every call builds a task with the same fixed key, so all category requests share one
        // cache entry.
        FetchTask fetchTask = cache.create(
                GetEffectCateRsp.class,
                "tm_get_effect_cate");

        return fetch(FetchPolicy.CACHE_NET, fetchTask, api.getEffectCate2());
    }

    @Override
    public Observable<FetchResult2<GetEffectCateRsp>> getProEditEffectCate(boolean isBackup) {
        // Uses its own key so the pro-edit categories and the normal categories never overwrite
        // each other's cache entry.
        FetchTask fetchTask = cache.create(
                GetEffectCateRsp.class,
                "pro_edit_get_effect_cate");

        return fetch(FetchPolicy.CACHE_NET, fetchTask, api.getProEditEffectCate2());
    }

    @Override
    public Observable<FetchResult2<GetEffectListByCateRsp>> getEffectListByCate(String cate, int page, int num) {
        // Only page 1 is cached, under a key that joins the category and the page; for example,
        // cate "hot" gives tm_effect_list_hot_1. Locale.US keeps the %d digits ASCII on any device
        // locale. Later pages pass a null task and the ONLY_NET policy.
        if (page == 1) {
            String effListKey = String.format(Locale.US, "tm_effect_list_%s_%d", cate, page);
            FetchTask fetchTask = cache.create(
                    GetEffectListByCateRsp.class,
                    effListKey);

            return fetch(FetchPolicy.CACHE_NET, fetchTask, api.getEffectListByCate(cate, page, num));
        }

        return fetch(FetchPolicy.ONLY_NET, null, api.getEffectListByCate(cate, page, num));
    }

    @Override
    public Observable<FetchResult2<GetEffectListByCateRsp>> getProEditEffectListByCate(String cate, int page, int num) {
        if (page == 1) {
            // Same scheme with a pro_edit_ prefix so pro-edit keys never collide with normal list
            // keys; for example, cate "hot" page 1 gives pro_edit_effect_list_hot_1.
            String effListKey = String.format(Locale.US, "pro_edit_effect_list_%s_%d", cate, page);
            FetchTask fetchTask = cache.create(
                    GetEffectListByCateRsp.class,
                    effListKey);

            return fetch(FetchPolicy.CACHE_NET, fetchTask, api.getProEditEffectListByCate(cate, page, num));
        }

        return fetch(FetchPolicy.ONLY_NET, null, api.getProEditEffectListByCate(cate, page, num));
    }



    @Override
    public Observable<GetConfBymakeIdRsp> getConfByUmakeId(String umake_id) {
        // Not cached: the Retrofit Single is converted so callers get its single value or error as
        // an Observable.
        return api.getConfByUmakeId(umake_id).toObservable();
    }

    @Override
    public Observable<RestResponse<MaterialItem>> getConfBySkyMediaUmakeId(String umake_id) {
        return api.getConfBySkyMediaUmakeId(umake_id);
    }



    /**
     * Returns the first TmpBgDownloadTask in list order; a null or empty list, or one with no such
     * task, yields null.
     */
    public final TmpBgDownloadTask findVideoDownload(List<BaseDownloadTask> listDownloadItem) {
        if (listDownloadItem == null || listDownloadItem.size() <= 0) {
            return null;
        }
        for (BaseDownloadTask item : listDownloadItem) {
            if (item instanceof TmpBgDownloadTask) {
                return (TmpBgDownloadTask) item;
            }
        }
        return null;
    }

    /**
     * Returns the first EffectDownloadTask whose getId2() equals effect_id; other task types are
     * skipped, and a null or empty list or no match yields null.
     */
    public final EffectDownloadTask findEffectDownload(List<BaseDownloadTask> listDownloadItem, int effect_id) {
        if (listDownloadItem == null || listDownloadItem.size() <= 0) {
            return null;
        }
        for (BaseDownloadTask item : listDownloadItem) {
            if (item instanceof EffectDownloadTask) {
                
                EffectDownloadTask effectTask = ((EffectDownloadTask) item);
                if (effectTask.getId2() == effect_id) {
                    return effectTask;
                }
            }
        }
        return null;
    }

    /**
     * Each export config entry takes inputs from the front of listInputData, so the caller's list
     * is emptied as it goes and its order must follow the order of the config entries that need
     * input.
     */
    @Override
    public void launchTemplateMakerWithSame(Context context,
                                            GetConfBymakeIdRsp.Data data, List<BaseDownloadTask> listDownloadItem,
                                            List<Pair<String, Integer>> listInputData) {
        BaseDownloadTask videoDownloadItem = findVideoDownload(listDownloadItem);
        // Returns without launching when there is no background video task, or when the response
        // lacks make info or a non-empty config list.
        if (videoDownloadItem == null ||data ==null || data.getMakeInfo() == null || data.getMakeInfo().getConfig() == null ||data.getMakeInfo().getConfig().size() <= 0) {
            return;
        }

        TemplateSessionConfig.Builder configBuilder =
                new TemplateSessionConfig.Builder(data.getMakeInfo().getBgVid()/*bgId*/, videoDownloadItem.getPath()/*bgPath*/);
        for (ExportConfigEntity exportConfigEntity : data.getMakeInfo().getConfig()) {
            // Failures are caught per entry, so a bad entry is only logged and skipped while the
            // rest still build; for example, remove(0) on an input list that is already empty
            // throws and drops just that entry.
            try {
                EffectConfig.Builder effectConfigBuilder = new EffectConfig.Builder();
                // An effId of 0 marks a plain user-input slot: it takes the next input together
                // with the entry's inner and outer transform boxes.
                if (exportConfigEntity.effId == 0) {

                    Pair<String/*inputPath*/, Integer/*inputType*/> firstPair = listInputData.remove(0);
                    effectConfigBuilder.setInputPath(firstPair.getFirst());
                    // An input type of 2 is kept and any other value becomes 1; for example, a
                    // pair with type 2 stays 2 and one with type 0 becomes 1.
                    effectConfigBuilder.setInputType(firstPair.getSecond() == 2 ? 2 : 1);

                    //输入框位置信息
                    effectConfigBuilder.setInnerTransformInfo(exportConfigEntity.in);
                    effectConfigBuilder.setOuterTransformInfo(exportConfigEntity.out);

                } else if (exportConfigEntity.effId > 0) {
                    EffectItem effectItem;
                    if(data.getEffectItems() != null) {
                        // The effect item is looked up with the entry's effId; when the response
                        // carries no effect items, effectItem stays null and the entry takes the
                        // fallback path below.
                        effectItem = data.getEffectItems().get(exportConfigEntity.effId);
                    } else {
                        effectItem = null;
                    }

                    BaseDownloadTask effectDownloadItem = findEffectDownload(listDownloadItem, exportConfigEntity.effId);
                    // If either the effect description or its downloaded package is missing, the
                    // entry is treated like a plain input slot and takes the next input instead.
                    if (effectItem == null || effectDownloadItem == null) {
                        //换素材,资源下载失败

                        Pair<String/*inputPath*/, Integer/*inputType*/> firstPair = listInputData.remove(0);
                        effectConfigBuilder.setInputPath(firstPair.getFirst());

                        effectConfigBuilder.setInputType(firstPair.getSecond() == 2 ? 2 : 1);

                        //输入框位置信息
                        effectConfigBuilder.setInnerTransformInfo(exportConfigEntity.in);
                        effectConfigBuilder.setOuterTransformInfo(exportConfigEntity.out);

                    } else {

                        Pair<String/*inputPath*/, Integer/*inputType*/> inputPair = null;
                        // Only the first declared input of the effect decides what it takes.
                        // Image, segmentimage, headsegmentimage and video types take the next user
                        // input. A string type marks a text effect with type 3 and takes nothing.
                        // Any other type takes nothing and sets no type.
                        if (effectItem.getInputList() != null
                                && effectItem.getInputList().size() > 0) {
                            int index = 0;
                            String itemType = effectItem.getInputList().get(index).type;
                            if (TextUtils.equals(itemType, "image")
                                    || TextUtils.equals(itemType, "segmentimage")
                                    || TextUtils.equals(itemType, "headsegmentimage")) {

                                inputPair = listInputData.remove(index);

                            } else if (TextUtils.equals(itemType, "video")) {

                                inputPair = listInputData.remove(index);

                            } else if (TextUtils.equals(itemType, "string")) { //文字效果

                                effectConfigBuilder.setInputType(3);

                            }


                            // A taken input replaces the type using the same rule as above: 2
                            // stays 2, anything else becomes 1.
                            if (inputPair != null) {
                                effectConfigBuilder.setInputPath(inputPair.getFirst());
                                effectConfigBuilder.setInputType(inputPair.getSecond() == 2 ? 2 : 1);
                            }
                        }


                        // The copy uses the export entry's effType, the literal 1 and the
                        // downloaded package path in place of the item's own values; the status
                        // and the zip path are then also set on the copy directly.
                        EffectItem downloadedEffectItem = effectItem.copy(effectItem.getId(),
                                effectItem.getEffId(),
                                effectItem.getName(),
                                effectItem.getEffImg(),
                                effectItem.getVideoSource(),
                                effectItem.getInputList(),
                                effectItem.getVideoInput(),
                                effectItem.getVideoOutput(),
                                effectItem.getType(),
                                exportConfigEntity.effType,
                                1,
                                effectDownloadItem.getPath()/*effZipPath*/,
                                effectItem.getFontStatus(),
                                effectItem.getFontPath(),
                                effectItem.getFontUrl(),
                                effectItem.getSupportVideo(),
                                effectItem.getActionType());
                        downloadedEffectItem.setStatus(1);
                        downloadedEffectItem.setEffectZipPath(effectDownloadItem.getPath());
                        effectConfigBuilder.setEffectItem(downloadedEffectItem);

                        //输入框位置信息
                        effectConfigBuilder.setInnerTransformInfo(exportConfigEntity.in);
                        effectConfigBuilder.setOuterTransformInfo(exportConfigEntity.out);
                    }

                }

                // Reached for every entry that did not throw, including one with a negative effId
                // that set nothing on its builder.
                configBuilder.addEffectConfig(effectConfigBuilder.build());

            } catch (Exception e) {
                Logger2.info("TemplateServiceImpl","init cofig for same error",e);
            }

        }
        // The pattern id and the minimum version come from the make info; the launch still runs
        // when every entry failed and none was added.
        configBuilder.patternId(data.getMakeInfo().getId());

        configBuilder.minVersion(data.getMakeInfo().getMinVersion()); //最低支持版本

        TemplateLauncher.launch(context, configBuilder.build());

    }
}
