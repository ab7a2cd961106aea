/*
 * Implements the material editing service. It opens the edit screens, builds a few UI pieces, and
 * wraps a Retrofit interface whose GET endpoints on the PHP server fetch material configs,
 * recommendations, AI settings and fonts. The four report methods share one pattern: take the
 * current time in seconds, then build a sign as the MD5 of a route, the lowercased OS header from
 * CommonService and a space-stripped content string. They then pass biId, timestamp and sign to
 * the matching log endpoint. reportSourceDownload also sends the same values, plus extra fields,
 * to PhpStatisticsService when Axis returns one.
 */
package app.material.edit.service;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ai.fly.base.bean.GetFontByNameResult;
import com.ai.fly.base.bean.RestResponse;
import com.ai.fly.base.repository.ServerApiType;
import com.ai.fly.base.service.CommonService;
import com.ai.fly.commopt.PhpStatisticsService;
import com.ai.fly.material.edit.MaterialEditService;
import com.bi.basesdk.pojo.MaterialItem;
import com.ixlevia.edit.biz.material.edit.MaterialEditActivity;
import com.ixlevia.edit.biz.material.edit.MaterialEditResultActivity;
import com.ixlevia.edit.biz.material.edit.MaterialLocalVideoResultFragment;
import com.ixlevia.edit.biz.widget.DownloadProgressDialog;

import app.base.network.OkHttpEventListener;
import app.cache.CommonServiceBase;
import imageeditor.davinci.DavinciLauncher;
import app.common.base.util.Md5Utils;
import material.edit.helper.TmpImageCache;

import io.reactivex.Observable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import tv.athena.annotation.ServiceRegister;
import tv.athena.core.axis.Axis;

/**
 * The annotation ties this class to MaterialEditService for lookup through Axis, the same way this
 * file itself obtains CommonService and PhpStatisticsService.
 */
@ServiceRegister(serviceInterface = MaterialEditService.class)
public class MaterialEditServiceImpl
  extends CommonServiceBase implements MaterialEditService {

    /**
     * Created from the base class's PHP-type Retrofit instance when the object is built; every
     * network method below delegates to it.
     */
    public MaterialEditApi api = getRetrofit(ServerApiType.PHP).create(MaterialEditApi.class);

    /**
     * 接口定义
     */
    public interface MaterialEditApi {
        /**
         * Each endpoint is a GET to index.php, with the action chosen by the r parameter; method
         * arguments are added as further query parameters.
         */
        @GET("/index.php?r=vfly/GetMaterialConf")
        Observable<RestResponse<List<MaterialItem>>> getMaterialById(@Query("bi_id") String biId);

        @GET("/index.php?r=vfly/RecommendMaterial")
        Observable<RestResponse<List<MaterialItem>>> getRecommendedMaterialList(
          @Query("bi_id") String biId);

        @GET("/index.php?r=ai/getAiExtConf")
        Observable<RestResponse<Object>> getAiExtConf();

        @GET("/index.php?r=index/LogMakeMaterial")
        Observable<RestResponse<Void>> postMakeMaterialLog(@Query("bi_id") String biId,
          @Query("timestamp") String timestamp, @Query("sign") String sign,
          @Query("is_success") int isSuccess);

        @GET("/index.php?r=index/ReportShareMaterial")
        Observable<RestResponse<Void>> postShareMaterialLog(@Query("bi_id") String biId,
          @Query("timestamp") String timestamp, @Query("sign") String sign,
          @Query("channel") String channel);

        @GET("/index.php?r=index/materialMakeDetail")
        Observable<RestResponse<Void>> postMaterialMakeDetail(@Query("bi_id") String biId,
          @Query("timestamp") String timestamp, @Query("sign") String sign,
          @Query("duration") int duration, @Query("type") int type);

        @GET("/index.php?r=index/sourceDownload")
        Observable<RestResponse<Void>> postSourceDownload(@Query("bi_id") String biId,
          @Query("timestamp") String timestamp, @Query("sign") String sign,
          @Query("duration") int duration, @Query("url") String url, @Query("type") int type);

        @GET("/index.php?r=vfly/getFontByName")
        Observable<RestResponse<List<GetFontByNameResult>>> getFontByNamesList(
          @Query("font_names") String fontNames);
    }


    @Override
    public Class<?> getImageEditorResultActivityCls() {
        // Also used by jumpToMagicPic as the target of its launch Intent.
        return MaterialEditResultActivity.class;
    }

    @Override
    public void start(Context context, String biId) {
        MaterialEditActivity.startWithBiId(context, biId);
    }

    @Override
    public void start(Context context, com.bi.basesdk.pojo.MaterialItem materialItem) {
        MaterialEditActivity.startWithMaterial(context, materialItem);
    }

    @Override
    public Observable<RestResponse<List<MaterialItem>>> getMaterialById(String biId) {
        return api.getMaterialById(biId);
    }

    @Override
    public Observable<RestResponse<List<MaterialItem>>> getRecommendedMaterialList(
      String background) {
        // The argument is sent as the bi_id query parameter.
        return api.getRecommendedMaterialList(background);
    }

    @Override
    public List<File> getMaterialEditImg() {
        return TmpImageCache.getCachedImages();
    }

    @Override
    public Fragment getMaterialLocalVideoResultFragment(MaterialItem materialItem,
      String diValue) {
        return MaterialLocalVideoResultFragment.newInstance(materialItem, diValue);
    }

    @Override
    public Observable<RestResponse<Object>> getAiExtConf() {
        return api.getAiExtConf();
    }

    @Override
    public Dialog createDownloadProgressDialog(Context context, String videoDownloadDialogMessage) {
        return new DownloadProgressDialog(context, videoDownloadDialogMessage);
    }

    /**
     * 上报数据
     *
     * @param biId 素材id
     * @param type 分享渠道
     */
    @Override
    public Observable<RestResponse<Void>> reportShareMaterialLog(String biId, String type) {
        // Seconds as text, e.g. 12345678 ms gives "12345"; the same string goes into both the sign
        // and the request, so it is computed once and reused.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // Worked input with OS header "Abc", biId "a b", timestamp "12345" and type "wa":
        // route:index/ReportShareMaterial&call_from:abc&content:ab12345wa, and the sign is the MD5
        // of that string.
        String sign = Md5Utils.md5(
          "route:index/ReportShareMaterial&call_from:" + Axis.Companion.getService(
            CommonService.class).getHeaderDwOs().toLowerCase()
            + "&content:" + (biId + timestamp + type).replace(" ", ""));
        // The type argument goes out as the channel query parameter.
        return api.postShareMaterialLog(biId, timestamp, sign, type);
    }

    /**
     * 上报制作素材
     *
     * @param biId    素材id
     * @param isOK    是否成功制作生成
     */
    @Override
    public Observable<RestResponse<Void>> reportMakeMaterialLog(String biId, int isOK) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // Content here is only biId plus timestamp; isOK is sent as is_success but is not part of
        // the sign.
        String sign = Md5Utils.md5(
          "route:index/LogMakeMaterial&call_from:" + Axis.Companion.getService(
            CommonService.class).getHeaderDwOs().toLowerCase()
            + "&content:" + (biId + timestamp).replace(" ", ""));
        return api.postMakeMaterialLog(biId, timestamp, sign, isOK);
    }

    /**
     * 上报素材制作情况
     *
     * @param biId   素材id
     * @param time   制作耗时
     * @param isOK   是否制作成功
     */
    @Override
    public Observable<RestResponse<Void>> reportMaterialMakeDetail(String biId, int time, int isOK) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // Content adds the duration after the timestamp; isOK is sent as the type parameter and is
        // not part of the sign.
        String sign = Md5Utils.md5(
          "route:index/materialMakeDetail&call_from:" + Axis.Companion.getService(
            CommonService.class).getHeaderDwOs().toLowerCase()
            + "&content:" + (biId + timestamp + time).replace(" ", ""));
        return api.postMaterialMakeDetail(biId, timestamp, sign, time, isOK);
    }

    /**
     * 上报下载自制后台线上素材
     *
     * @param biId      素材Id
     * @param isOK      成功吗
     * @param time      下载时长
     * @param url       资源地址
     * @param resultMsg 失败消息
     */
    @Override
    public Observable<RestResponse<Void>> reportSourceDownload(String biId, int isOK, int time,
      long durationMs, String url, String resultMsg) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The signed content uses the int time value, not the url, resultMsg or durationMs.
        String sign = Md5Utils.md5(
          "route:index/sourceDownload&call_from:" + Axis.Companion.getService(
            CommonService.class).getHeaderDwOs().toLowerCase()
            + "&content:" + (biId + timestamp + time).replace(" ", ""));
        String params;
        try {
            // If encoding throws, the request and the event carry an empty url instead of failing.
            params = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params = "";
        }
        // The statistics event is skipped when Axis returns no PhpStatisticsService; the server
        // request below is returned either way.
        PhpStatisticsService phpStatisticsService = Axis.Companion.getService(
          PhpStatisticsService.class);
        if (phpStatisticsService != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("bi_id", biId);
            map.put("timestamp", timestamp);
            map.put("sign", sign);
            map.put("duration", String.valueOf(time));
            // durationMs appears only in this event; the server request carries just the int time.
            map.put("durationMs", String.valueOf(durationMs));
            // Adds the IP that OkHttpEventListener resolves for this url.
            map.put("ip", OkHttpEventListener.INSTANCE.resolveIp(url));
            map.put("url", params);
            map.put("type", String.valueOf(isOK));
            // Null becomes the text "null", so result_msg always has a value in the map.
            if (resultMsg == null) {
                resultMsg = "null";
            }
            map.put("result_msg", resultMsg);
            phpStatisticsService.onEvent("SourceDownload", map);
        }
        // The encoded url and isOK (as type) are the extra query parameters here.
        return api.postSourceDownload(biId, timestamp, sign, time, params, isOK);
    }

    @Override
    public Observable<RestResponse<List<GetFontByNameResult>>> getFontByNamesList(
      String fontNames) {
        return api.getFontByNamesList(fontNames);
    }

    @Override
    public void jumpToMagicPic(Context context) {
        // Opens the image editor through DavinciLauncher with an Intent aimed at the result
        // activity class.
        Intent intent = new Intent(context, getImageEditorResultActivityCls());
        DavinciLauncher.launchEditor(context, intent);
    }
}
