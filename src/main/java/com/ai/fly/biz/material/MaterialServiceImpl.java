/*
 * Implements MaterialEditService, registered through ServiceRegister. It launches the material
 * edit screens and calls two Retrofit interfaces built from BaseRepository: MaterialApi on the PHP
 * server and MaterialReportApi on the PHP report server. Query methods return the Retrofit
 * Observable unchanged, so nothing is sent until the caller subscribes. Report methods first build
 * a timestamp in seconds and an MD5 sign. The sign covers the route, the lower-cased value of
 * CommonService.getHeaderDwOs() and a content string, and both the timestamp and the sign are
 * passed as query parameters. reportSourceDownload also sends a SourceDownload event through
 * PhpStatisticsService when that service is registered.
 */
package com.ai.fly.biz.material;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ai.fly.base.bean.GetFontByNameResult;
import com.ai.fly.base.bean.RecommendMaterialWithPageRsp;
import com.ai.fly.base.bean.RestResponse;
import com.ai.fly.base.report.ReportIpUtil;
import com.ai.fly.base.repository.BaseRepository;
import com.ai.fly.base.repository.ServerApiType;
import com.ai.fly.base.service.CommonService;
import com.ai.fly.biz.material.edit.MaterialEditActivity;
import com.ai.fly.biz.material.edit.MaterialEditResultActivity;
import com.ai.fly.biz.material.edit.MaterialLocalVideoResultFragment;
import com.ai.fly.biz.material.edit.MaterialTmpImgUtilsKt;
import com.ai.fly.biz.widget.DownloadProgressDialog;
import com.ai.fly.commopt.PhpStatisticsService;
import com.ai.fly.material.edit.MaterialEditService;
import com.bi.basesdk.pojo.MaterialItem;
import com.velrolin.imageeditor.ImageEditorLauncher;
import app.util3.Md5Utils;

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

@ServiceRegister(serviceInterface = MaterialEditService.class)
public class MaterialServiceImpl extends BaseRepository implements MaterialEditService {


    /**
     * Both API objects are created once per instance, when the field initializers run during
     * construction.
     */
    public MaterialApi phpApi = getRetrofit(ServerApiType.PHP).create(MaterialApi.class);
    public MaterialReportApi phpReportApi = getRetrofit(ServerApiType.PHP_REPORT).create(MaterialReportApi.class);


    /**
     * Each method maps to a GET on index.php whose r query parameter picks the server route; the
     * other parameters are added as query strings.
     */
    public interface MaterialApi {
        @GET("/index.php?r=vfly/RecommendMaterial")
        Observable<RestResponse<List<MaterialItem>>> getRecommendedMaterialList(
                @Query("bi_id") String biId);

        @GET("/index.php?r=vfly/GetMaterialConf")
        Observable<RestResponse<List<MaterialItem>>> getMaterialById(
                @Query("bi_id") String biId);

        @GET("/index.php?r=vfly/getFontByName")
        Observable<RestResponse<List<GetFontByNameResult>>> getFontByNamesList(@Query("font_names")String fontNames);

        @GET("/index.php?r=vfly/recommendMaterialWithPage")
        Observable<RecommendMaterialWithPageRsp> recommendMaterialWithPage(
                @Query("id") String exposuredIds, @Query("page") int id, @Query("num") int num);

        @GET("/index.php?r=index/ReportShareMaterial")
        Observable<RestResponse<Void>> reportShareMaterial(@Query("bi_id") String biId,
                                                    @Query("timestamp") String timestamp,
                                                    @Query("sign") String sign,
                                                    @Query("channel") String channel);

        @GET("/index.php?r=ai/getAiExtConf")
        Observable<RestResponse<Object>> getAiExtConf();
    }

    /**
     * Served from the PHP_REPORT base address; the route in each GET path is the same route string
     * used in the matching sign.
     */
    public interface MaterialReportApi{


        @GET("/index.php?r=index/LogMakeMaterial")
        Observable<RestResponse<Void>> reportMakeMaterialLog3(@Query("bi_id") String biId,
                                                       @Query("timestamp") String timestamp,
                                                       @Query("sign") String sign,
                                                       @Query("is_success") int is_success);

        @GET("/index.php?r=index/materialMakeDetail")
        Observable<RestResponse<Void>> reportMaterialMakeDetail2(@Query("bi_id") String biId,
                                                          @Query("timestamp") String timestamp,
                                                          @Query("sign") String sign,
                                                          @Query("duration") int duration,
                                                          @Query("type") int type);


        @GET("/index.php?r=index/sourceDownload")
        Observable<RestResponse<Void>> reportSourceDownload2(@Query("bi_id") String biId,
                                                      @Query("timestamp") String timestamp,
                                                      @Query("sign") String sign,
                                                      @Query("duration") int duration,
                                                      @Query("url") String url,
                                                      @Query("type") int type);

    }

    @Override
    public void start(Context context, MaterialItem data) {
        // Opens the editor with the item itself rather than its id, passing Boolean.FALSE as the
        // extra flag.
        MaterialEditActivity.launchWithMaterial(context, data, Boolean.FALSE);
    }

    @Override
    public void start(Context context, String biId) {
        MaterialEditActivity.launchWithMaterialId(context, biId);
    }

    @Override
    public void start(Context context, MaterialItem data, String cateName) {
        MaterialEditActivity.launchWithMaterialAndCate(context, data, cateName);
    }

    @Override
    public Class<?> getImageEditorResultActivityCls() {
        return MaterialEditResultActivity.class;
    }

    @Override
    public List<File> getMaterialEditImg() {
        return MaterialTmpImgUtilsKt.getTmpImgFiles();
    }

    @Override
    public Dialog createDownloadProgressDialog(Context context, String recommendMsg) {
        return new DownloadProgressDialog(context, recommendMsg);
    }

    @Override
    public Observable<RestResponse<List<MaterialItem>>> getRecommendedMaterialList(String biId) {
        return phpApi.getRecommendedMaterialList(biId);
    }

    @Override
    public Observable<RestResponse<List<MaterialItem>>> getMaterialById(String biId) {
        return phpApi.getMaterialById(biId);
    }

    @Override
    public Observable<RestResponse<List<GetFontByNameResult>>> getFontByNamesList(String fontNames) {
        return phpApi.getFontByNamesList(fontNames);
    }


    @Override
    public Observable<RecommendMaterialWithPageRsp> recommendMaterialWithPage(String mCate, int rows, int num) {
        // mCate is sent as the id query parameter, rows as page and num as num, in that order.
        return phpApi.recommendMaterialWithPage(mCate, rows, num);
    }

    @Override
    public Observable<RestResponse<Void>> reportShareMaterialLog(String bi_id, String channel) {
        // Seconds since the epoch as a decimal string; the same string goes into the sign and the
        // timestamp parameter, so the two must stay identical.
        String times = String.valueOf(System.currentTimeMillis() / 1000);

        // The sign is the MD5 of route, header value and content, where content is bi_id, times
        // and channel joined with every space removed; for bi_id "12 3", times "100" and channel
        // "wx" the content is "123100wx".
        String reqSign = Md5Utils.md5("route:index/ReportShareMaterial&call_from:"
                + Axis.Companion.getService(CommonService.class).getHeaderDwOs().toLowerCase()
                + "&content:" + (bi_id + times + channel).replace(" ", ""));

        return phpApi.reportShareMaterial(bi_id, times, reqSign, channel);
    }

    @Override
    public Observable<RestResponse<Object>> getAiExtConf() {
        return phpApi.getAiExtConf();
    }

    @Override
    public Observable<RestResponse<Void>> reportMakeMaterialLog(String biId, int is_success) {

        String times = String.valueOf(System.currentTimeMillis() / 1000);

        // Here content is biId followed by times only; is_success is sent but not covered by the
        // sign.
        String reqSign = Md5Utils.md5("route:index/LogMakeMaterial&call_from:"
                + Axis.Companion.getService(CommonService.class).getHeaderDwOs().toLowerCase()
                + "&content:" + (biId + times).replace(" ", ""));
        // Sent through the report server API, unlike the share report, which goes through phpApi.
        return phpReportApi.reportMakeMaterialLog3(biId, times, reqSign, is_success);
    }

    @Override
    public Observable<RestResponse<Void>> reportMaterialMakeDetail(String biId, int duration, int type) {
        String times = String.valueOf(System.currentTimeMillis() / 1000);
        // Content is biId, times and duration with spaces removed; for biId "7", times "100" and
        // duration 25 it is "710025", and type is not part of the sign.
        String reqSign = Md5Utils.md5("route:index/materialMakeDetail&call_from:"
                + Axis.Companion.getService(CommonService.class).getHeaderDwOs().toLowerCase()
                + "&content:" + (biId + times + duration).replace(" ", ""));
        return phpReportApi.reportMaterialMakeDetail2(biId, times, reqSign, duration, type);
    }

    @Override
    public Observable<RestResponse<Void>> reportSourceDownload(String biId, int type, int duration, long dur, String url, String resultMsg) {
        String times = String.valueOf(System.currentTimeMillis() / 1000);
        // The sign covers duration, the int argument, but not dur, url or type.
        String reqSign = Md5Utils.md5("route:index/sourceDownload&call_from:"
                + Axis.Companion.getService(CommonService.class).getHeaderDwOs().toLowerCase()
                + "&content:" + (biId + times + duration).replace(" ", ""));

        String encodedUrl;
        try {
            // The url is encoded once, and the same encoded form goes to both the statistics event
            // and the report request; if UTF-8 is unsupported, both get an empty string.
            encodedUrl = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodedUrl = "";
        }

        PhpStatisticsService statisticsService = Axis.Companion.getService(PhpStatisticsService.class);
        if (statisticsService != null) {
            // All values are strings: numbers go through String.valueOf, and a null resultMsg is
            // sent as the text "null".
            HashMap<String, String> params = new HashMap<>();
            params.put("bi_id", biId);
            params.put("timestamp", times);
            params.put("sign", reqSign);
            params.put("duration", String.valueOf(duration));
            // durationMs carries the long dur argument, which the report request below does not
            // send.
            params.put("durationMs", String.valueOf(dur));
            // The ip value is derived from the raw url, not the encoded one.
            params.put("ip", ReportIpUtil.INSTANCE.getIpFromUrl(url));
            params.put("url", encodedUrl);
            params.put("type", String.valueOf(type));
            params.put("result_msg", resultMsg == null ? "null" : resultMsg);

            statisticsService.onEvent("SourceDownload", params);
        }

        // The report request is returned whether or not the statistics event was sent.
        return phpReportApi.reportSourceDownload2(biId, times, reqSign, duration, encodedUrl, type);
    }

    @Override
    public Fragment getMaterialLocalVideoResultFragment(MaterialItem dataString, String filePath){
        return MaterialLocalVideoResultFragment.newInstance(dataString, filePath);
    }

    @Override
    public void jumpToMagicPic(Context context) {
        // The result activity class from getImageEditorResultActivityCls is wrapped in an Intent
        // and handed to the image editor launcher.
        ImageEditorLauncher.launch(context, new Intent(context, getImageEditorResultActivityCls()));
    }

}
