/*
 * Holds one template or ad entry parsed from JSON by Gson, and answers what other screens ask of
 * it: which video URL to download and where it is cached, whether it must be paid for or
 * watermarked, which subscription state and corner badge apply, and whether switching to another
 * item needs the camera input reloaded. Download state chains getVideoSource, resourceURL and
 * resourcePath, so the low-quality choice decides both the URL and the cache file name. Billing
 * checks look up the billing proxy through ServiceLocator on each call, and several answers read
 * remote AppConfig flags, so results can change while the item itself does not.
 */
package com.template.edit.videoeditor.pojo;

import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.bi.basesdk.pojo.SubscriptionModel;
import com.yy.bi.videoeditor.pojo.VideoInputBean;
import com.yy.bi.videoeditor.pojo.VideoOutputBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.template.util.AppCacheFileUtil;
import com.template.util.BasicConfig;
import com.template.util.FileUtil;
import com.template.util.GsonUtil;
import com.template.util.MD5Utils;
import com.template.util.StringUtil;
import com.template.util.ServiceLocator;
import com.template.util.pref.CommonPref;

import base.core.log.api.Logger;

import feature.template.video.material.delere.VideoQualityPolicy;
import feature.template.video.material.DebugKeys;
import feature.template.video.material.model.PreviewResolver;
import feature.template.video.material.model.MaterialInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import mt.service.billing.IBillingProxyService;
import mt.service.billing.IBillingService;

import tv.athena.config.manager.AppConfig;

import app.sdk.api.UrlKt;

@Keep
public class MaterialItem implements Serializable, MaterialInfo, MultiItemEntity {
    public static String TYPE_POSITION = "position";
    public static String TYPE_AD = "ad";//gp广告
    public static String TYPE_EXTERNAL_AD = "external_ad";//第三方广告
    public String biId;
    public String biPreviewVideo;//预览视频
    public String biPreviewVideoOriginal;//视频模板原视频
    public String biPreviewH5url;
    public String lowVideoSource;// 低质量视频地址
    public String biPreviewImg;
    public String lowBiPreviewImg;//低质量预览图
    public String biCateType;
    public List<String> keywords;
    public String biSubmitName;
    public String type;//如果是广告，会有type字段
    public String dispatchId;//如果是广告，会有该字段
    public String smallType;
    public String server;
    public String tag;//视频标签
    public String biName;
    public String videoSource;//视频源
    public String lowBiImg;//低质量封面图
    public String biImg;
    public String biBackground;
    public String actionUrl;//跳转地址
    public int action;
    public String description;
    public int sourceFrom;//素材所属模块: 23:发现页 21:首页 999:外跳
    /**
     * 作者名字
     */
    public String authorName;

    /**
     * 作者分享ID
     */
    public int shareFrom;

    /**
     * 封面描述
     */
    public String coverDescription;

    /**
     * 接口获取下来的Extend字段
     */
    public String extendInfo;
    /**
     * extend字段是字符串，缓存解析后的模型，避免重复解析
     */
    public MaterialExtend extendInfoModel;
    public MultiCoverBean multiCover;//模板封面多分辨率
    public MultiVideoBean multiVideo;//模板视频多分辨率

    public int id;

    /**
     * Returned by getItemType for the multi-type list adapter; it defaults to the material row
     * type, and MULTI_ITEM_TYPE_GP_AD selects the other row type.
     */
    public int multiItemType = MULTI_ITEM_TYPE_MATERIAL;
    public static final int MULTI_ITEM_TYPE_MATERIAL = 1;
    public static final int MULTI_ITEM_TYPE_GP_AD = 2;

    // 广告跳转类型，1-跳转，2-下载
    public static final int AD_JUMP = 1;
    public static final int AD_DOWNLOAD = 2;
    public static final int EXTERNAL_AD_JUMP = 1;
    public static final int EXTERNAL_AD_DOWNLOAD = 2;


    // 0-普通素材，1-AI模板，2-模板视频，4-AI人脸
    public static final int AI_TYPE_NORMAL = 0;
    public static final int AI_TYPE_AI_TEMPLATE = 1;
    public static final int AI_TYPE_AI_VIDEOTEMPLATE = 2;
    public static final int AI_TYPE_AI_FACE = 4;
    public int aiType;
    /**
     * 1：客户端展示的图标
     * 2: 接口返回的图标地址
     */
    public int iconType;
    public String iconUrl;

    public int iconType() {
        return iconType;
    }

    public String iconUrl() {
        return iconUrl;
    }

    /**
     * Reads the asset as UTF-8 and concatenates its lines with the line breaks dropped, which
     * leaves JSON content intact; any failure, such as a missing asset, is logged and gives null.
     * The reader is closed in finally whether or not reading succeeded.
     */
    public static String contentsOfFileFromAssets(String file) {
        BufferedReader reader = null;
        try {
            StringBuilder result = new StringBuilder();
            AssetManager assetManager = BasicConfig.getInstance().getAppContext().getAssets();
            //直接读取asset 下面的json 文件，把他转换成jsonstring
            InputStream is = assetManager.open(file);
            String resultStr;
            reader = new BufferedReader(new InputStreamReader(is,"utf-8"));
            resultStr = reader.readLine();
            while (resultStr != null) {
                result.append(resultStr);
                resultStr = reader.readLine();
            }
            return result.toString();
        } catch (Throwable e) {
            Logger.logError("MaterialItem", "contentsOfFileFromAssets", e);
        } finally {
            FileUtil.safeClose(reader);
        }
        return null;
    }

    /**
     * If the asset cannot be read, the string handed to GsonUtil is null.
     */
    public static MaterialItem localMaterial() {
        String materialConfig = contentsOfFileFromAssets("MusicAlbumLocalMaterialConfig.json");
        //首页的音乐专辑
        return GsonUtil.fromJson(materialConfig, MaterialItem.class);
    }

    public static MaterialItem localMaterial2() {
        String materialConfig = contentsOfFileFromAssets("ai_face.json");
        return GsonUtil.fromJson(materialConfig, MaterialItem.class);
    }

    /**
     * 统计用的来源编号
     */
    public String getSourceFromStatistic(){
        // Maps sourceFrom to the statistics code: 23 gives "1", 999 gives "2", 21 gives "3", and
        // any other value gives the empty string.
        if(sourceFrom == 23){
            return "1";//发现页
        }else if(sourceFrom == 999){
            return "2";//自定义
        }else if(sourceFrom == 21){
            return "3";//首页
        }
        return "";
    }

    private String removeSizeFromUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Cuts at the last '?', so "a/v.mp4?w=720" becomes "a/v.mp4"; null or empty input is
            // returned unchanged.
            int index = url.lastIndexOf("?");
            if (index > -1) {
                url = url.substring(0, index);
            }
        }
        return url;
    }

    /**
     * 判断这个视频资源是否已经下载
     */
    public Boolean isDownloaded() {
        Boolean flag = false;
        // Downloaded means a file exists at resourcePath, and that path depends on which video
        // source getVideoSource picks at the moment of the call.
        String path = resourcePath();
        Logger.logDebug("MaterialItem", "isDownloaded resource path=" + path);
        if (path != null) {
            File file = new File(path);
            Logger.logDebug("MaterialItem", "isDownloaded file exists?=" + file.exists());
            return file.exists();
        }
        return flag;
    }

    /**
     * Names the cached file by the MD5 of the URL, so the same URL always maps to the same file
     * name; a null or empty URL gives an empty name.
     */
    private String videoFileNameFromUrl(String url) {
        String fileMd5Key = "";
        if (!TextUtils.isEmpty(url)) {
            fileMd5Key = MD5Utils.getMD5String(url);
        }
        return fileMd5Key;
    }

    public String resourceFileName() {
        return videoFileNameFromUrl(resourceURL());
    }

    /**
     * Because resourceURL drops the query string, URLs that differ only in their query share one
     * cache file, while the id_biId folder keeps different items apart.
     */
    public String resourcePath() {
        //缓存目录/id_biId/地址的md5
        return AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.LOCALVIDEO) + "/" + id + "_" + biId + File.separator + videoFileNameFromUrl(resourceURL());
    }

    public String resourceURL() {
        return removeSizeFromUrl(getVideoSource());
    }

    public boolean onlyServerMerge; // 仅服务端模式
    public boolean openServerMerge; //服务端合成模式和客户端切换
    /**
     * Within this class it is written only by unlockMaterialOnce, which sets it, and
     * lockMaterialIfNeed, which clears it.
     */
    public boolean canUseOnce = false; //可使用一次
    public int progress = 0;
    public boolean selected = false; //是否选中
    public float score;//评分

    public String blStrategy;//限制策略
    public String strategy;//选择策略
    public List<GuideImages> guideImages;//拍照引导图
    public List<InputBean> inputList; //[{"type": "image" , "num": "3" }]
    public VideoInputBean videoInput;//原视频的输入要求
    public List<MaterialFormItem> biForm; //表单项
    public long hashTag;
    public int mvMaster = 0;//是否是主图 1：是 其它：否
    public VideoOutputBean videoOutput;//模板视频的输出要求

    public int pay = 0;
    /**
     * Parses extendInfo on the first call and caches the result in extendInfoModel; later changes
     * to extendInfo are not seen until extendInfoModel is set back to null. An empty extendInfo is
     * first replaced by "{}", so the parse works on an empty JSON object rather than an empty
     * string.
     */
    public MaterialExtend getExtendModel() {
        if(StringUtil.isEmpty(extendInfo)){
            extendInfo = "{}";
        }
        if (extendInfoModel == null) {
            extendInfoModel = GsonUtil.fromJson(extendInfo, MaterialExtend.class);
            //缓存起来
        }
        return extendInfoModel;
    }

    /**
     * Applies the same empty-to-"{}" replacement as getExtendModel and writes it back into the
     * field.
     */
    public String getExtendInfo() {
        if(StringUtil.isEmpty(extendInfo)){
            extendInfo = "{}";
        }

        return extendInfo;
    }

    // 水印标识，大于0时需要水印
    public int watermark;

    public int subscrip; // 角标类型，needPay() 为 true 时由 subscript() 决定

    // 播放无需付费配置
    @Keep
    public PlayWithoutPayConfig playWithoutPayConfig;
    // 普通播放解锁配置
    @Keep
    public FreeConfig freeConfig;

    @Override
    public String coverDesc() {
        return coverDescription;
    }

    @Override
    public String cateType() {
        return biCateType;
    }

    @Override
    public List<String> keywords() {
        return keywords;
    }

    public String getPreviewVideo() {
        return biPreviewVideo;
    }

    @Override
    public String getMultPreImg(PreviewResolver resolver) {
        return resolver.resolveImage(this);
    }

    public String getMultPreVideo(PreviewResolver resolver) {
        return resolver.resolveVideo(this);
    }

    /**
     * The low-quality URL is used when it is non-empty and the quality policy enables it. Only
     * when that test fails do debuggable builds read the LOW_VIDEO_SOURCE preference, which when
     * on switches to lowVideoSource. resourceURL, resourcePath and isDownloaded all follow this
     * choice.
     */
    public String getVideoSource() {
        String source = videoSource;
        if (!TextUtils.isEmpty(lowVideoSource) && VideoQualityPolicy.isLowVideoEnabled()) {
            Logger.logInfo("MaterialItem", "use lowVideoSource");
            source = lowVideoSource;
        } else if (BasicConfig.getInstance().isDebuggable()) {
            boolean buildSpecialSwitch = CommonPref.instance().getBoolean(DebugKeys.LOW_VIDEO_SOURCE, false);
            if (buildSpecialSwitch) {
                Logger.logInfo("MaterialItem", "debug set lowVideoSource");
                source = lowVideoSource;
            }
        }
        return source;
    }


    @Override
    public String tag() {
        return tag;
    }

    @Override
    public String imgDesc() {
        return biName;
    }

    public String imgUrl() {
        return biImg;
    }

    public String lowBiImg() {
        return lowBiImg;
    }

    /**
     * For paid items the badge is 3 whenever the remote shell_home_show_pro flag is on; otherwise
     * it is 3 only when the subscription state is UNPAY_PAY_ONLY and 0 for any other state. Items
     * that need no payment return the subscrip field.
     */
    @Override
    public int subscript() {
        if (needPay()) {
            if (AppConfig.INSTANCE.getBoolean("shell_home_show_pro", false)) {
                return 3;
            } else {
                int code = getSubscriptionModel() == SubscriptionModel.UNPAY_PAY_ONLY ? 3 : 0;
                return code;
            }
        } else {
            return subscrip;
        }
    }

    @Override
    public int getItemType() {
        return multiItemType;
    }

    /**
     * The first input of type "camera" wins. If there is none, the last input's type is used. An
     * empty or unset list leaves the type as "camera". Returns true when this item has no camera
     * input, when the next item's type does not end with this item's type, or when both lists have
     * inputs and the next item's size differs from this item's camera output size.
     */
    public boolean needReload(MaterialItem nextItem) {
        boolean needReload = false;
        String curType = "camera";
        int curWidth = 0;
        int curHeight = 0;
        String nextType = "camera";
        int nextWidth = 0;
        int nextHeight = 0;
        // A null inputList is treated as empty, so the loop and the later isEmpty check need no
        // null test.
        List<InputBean> inputs = inputList != null ? inputList : Collections.<InputBean>emptyList();
        for (InputBean input : inputs) {
            curType = input.type;
            curWidth = input.width;
            curHeight = input.height;
            // A camera input must carry at least one multiCameraInfo entry, since the first
            // entry's output size replaces the input's own width and height.
            if (curType.equals("camera")) {
                curWidth = input.multiCameraInfo.get(0).outputWidth;
                curHeight = input.multiCameraInfo.get(0).outputHeight;
                break;
            }
        }

        // A current item without a camera input reloads without looking at nextItem. A null or
        // empty list keeps the default "camera" and so passes this check.
        if (!curType.equals("camera")) {
            return true;
        }

        // nextItem must be non-null; its inputs are scanned with the same first-camera-else-last
        // rule.
        List<InputBean> nextInputs = nextItem.inputList != null ? nextItem.inputList : Collections.<InputBean>emptyList();
        for (InputBean input : nextInputs) {
            nextType = input.type;
            nextWidth = input.width;
            nextHeight = input.height;
            if (nextType.equals("camera")) {
                nextWidth = input.multiCameraInfo.get(0).outputWidth;
                nextHeight = input.multiCameraInfo.get(0).outputHeight;
                break;
            }
        }

        // curType is always "camera" at this point, so this passes for any next type that ends in
        // "camera".
        if (!nextType.endsWith(curType)) {
            return true;
        }
        // Example: a current camera output of 720x1280 and a next one of 1080x1920 gives true. If
        // either list is empty, the sizes are not compared and the result is false.
        needReload = !inputs.isEmpty() && !nextInputs.isEmpty()
                && (nextWidth != curWidth || nextHeight != curHeight);

        return needReload;
    }

    public boolean containCameraType(){
        // Unlike needReload, which treats an empty list as camera, this returns false for a null
        // or empty list.
        if (inputList != null && !inputList.isEmpty()) {
            for (InputBean inputBean : inputList) {
                if (inputBean.type.equals("camera")) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean serverMake() {  //服务端生成而不是本地生成
        // True when onlyServerMerge is set, or when the remote device_make_without_download flag
        // is on and openServerMerge is set; openServerMerge alone, with the flag off, gives false.
        if (AppConfig.INSTANCE.getBoolean("device_make_without_download", false) && (openServerMerge || onlyServerMerge)) {
            return true;
        }
        if(onlyServerMerge){
            return true;
        }

        return false;
    }

    @Override
    public boolean isMvMaster() {
        return mvMaster == 1;
    }

    /**
     * 有计费服务且 pay 大于0时需要付费
     */
    public boolean needPay() {
        // With no billing proxy registered nothing needs payment, whatever pay holds.
        IBillingProxyService billingService = (IBillingProxyService) ServiceLocator.getService(IBillingProxyService.class);
        boolean needPay = (billingService != null) && pay > 0;
        return needPay;
    }

    /**
     * 需要水印的标签显示规则：有计费服务时，已购买或 watermark 为0则不需要；否则 watermark 大于0才需要
     */
    public boolean needWatermark() {
        // With billing present, a purchase or a watermark of 0 suppresses the watermark, and any
        // other value, negative included, requires it; without billing only a positive watermark
        // does.
        IBillingService billingService = (IBillingProxyService) ServiceLocator.getService(IBillingProxyService.class);
        if (billingService != null) {
            if (billingService.isPurchased() || watermark == 0) {
                return false;
            }
            return true;
        }
        return watermark > 0;
    }

    public int getWaterPayState() {
        return 0;
    }

    public int getPayState() {
        return 0;
    }

    /**
     * 根据 pay、freeConfig、playWithoutPayConfig 得到模板的订阅状态
     */
    public SubscriptionModel getSubscriptionModel() {
        // Code 0 is kept when no branch assigns one, e.g. freeConfig set, pay 0 and
        // freeConfig.video 0; the final code is mapped to the enum by fromCode.
        int code = 0;
        if (freeConfig != null) {
            if (playWithoutPayConfig == null) {
                if (pay != 0) {
                    if(freeConfig.video == 0) {
                        code = 4;
                    }else {
                        code = 3;
                    }
                } else {
                    if(freeConfig.video != 0){
                        code = 1;
                    }
                }
            } else {
                // With both configs present and pay nonzero, only playWithoutPayConfig decides: ad
                // 0 gives 4, lockExport 1 gives 2, and anything else gives 3.
                if (pay != 0) {
                    if(playWithoutPayConfig.ad==0){
                        code = 4;
                    }else {
                        if(playWithoutPayConfig.lockExport==1){
                            //视频解锁
                            code = 2;
                        }else {
                            code = 3;
                        }
                    }

                } else {
                    if(freeConfig.video != 0){
                        code = 1;
                    }
                }
            }
        } else {
            // Without freeConfig, free items take 1 or 0 from the remote
            // show_material_intro_dialog flag, which defaults to true.
            if (playWithoutPayConfig == null) {
                if (pay == 0) {
                    code = AppConfig.INSTANCE.getBoolean("show_material_intro_dialog", true) ? 1 : 0;
                } else {
                    code = 4;
                }
            } else {
                // Example: no freeConfig, pay 0, ad 1 and lockExport 0 give 5, the only path that
                // yields that code.
                if (pay == 0) {
                    if(playWithoutPayConfig.ad==0){
                        code = AppConfig.INSTANCE.getBoolean("show_material_intro_dialog", true) ? 1 : 0;
                    }else {
                        if(playWithoutPayConfig.lockExport==1){
                            //视频解锁
                            code = 2;
                        }else {
                            code = 5;
                        }
                    }
                } else {
                    if(playWithoutPayConfig.ad==0){
                        code = 4;
                    }else {
                        if(playWithoutPayConfig.lockExport==1){
                            //视频解锁
                            code = 2;
                        }else {
                            code = 3;
                        }
                    }
                }
            }
        }
        return SubscriptionModel.Companion.fromCode(code);
    }

    /**
     * addQueryParams is applied twice, so both source_from and from_flag end up on actionUrl.
     */
    public String getNavigationUrl(String sourceFrom) {
        // 模板跳转时的url统一加source_from=%d，方便统计
        String from = UrlKt.addQueryParams(actionUrl, "source_from", sourceFrom);
        // 再加上 from_flag=26
        return UrlKt.addQueryParams(from, "from_flag", "26");
    }

    /**
     * 批量编辑上传图片的手机引导图
     */
    public String getPhotoTipUrl(){
        // Only the first guide image is used; the result is null when the list is null or empty.
        if(guideImages!=null&&guideImages.size()>0){
            return guideImages.get(0).guideImg;
        }
        return null;
    }

    public void lockMaterialIfNeed(){
        this.canUseOnce = false;
    }

    public void unlockMaterialOnce(){
        this.canUseOnce = true;
    }

    public String getBiIdOrMateriaId() {
        if (TextUtils.isEmpty(biId)) {
            if (actionUrl == null) {
                return null;
            }
            Uri uri = Uri.parse(actionUrl);
            String src = uri.getQuery();
            if (src == null) {
                return biId;
            }
            String[] arrays = src.split("&");
            if (arrays != null && arrays.length > 0) {
                for (String s : arrays) {
                    String[] pair = s.split("=");
                    if (pair != null && 2 == pair.length) {
                        if (pair[0].equals("materialId")) {
                            return pair[1];
                        }
                    }
                }
            }
        }
        return biId;
    }

    /**
     * 分享标题加上换行后的分享链接
     *
     * @return 分享配置的值
     */
    public String getShareTitle() {
        MaterialExtend extendModel = getExtendModel();
        if (extendModel == null) {
            return "";
        }
        MaterialExtend.ExtendLanguageModel shareTitle = extendModel.shareTitle;
        // Example: title "Hi" and link "L" give "Hi\nL"; with no link only the title remains, and
        // with no title the result is "\nL".
        return (shareTitle != null ? shareTitle.stringByLanguage() : "")
                + (extendModel.shareLink != null ? "\n" + extendModel.shareLink : "");
    }

    /**
     * 预览图地址，以 | 分隔
     */
    public String[] getPreViewImgUrls(){
        if(TextUtils.isEmpty(biPreviewImg)){
            return null;
        }
        // split takes a regex, so the pipe is escaped; "a|b" gives ["a", "b"].
        return biPreviewImg.split("\\|");
    }

    public String getPreviewImgUrl() {
        String[] urls = getPreViewImgUrls();
        // Gives the empty string, not null, when there are no preview images.
        return (urls == null || urls.length == 0) ? "" : urls[0];
    }


    /**
     * Builds a throwaway item so callers without a MaterialItem get the same decision table, with
     * biSubscription used as pay.
     */
    public static SubscriptionModel getSubscriptionModel(int biSubscription,FreeConfig freeConfig,PlayWithoutPayConfig playWithoutPayConfig) {
        MaterialItem materialItem = new MaterialItem();
        materialItem.pay = biSubscription;
        materialItem.freeConfig = freeConfig;
        materialItem.playWithoutPayConfig = playWithoutPayConfig;

        return materialItem.getSubscriptionModel();
    }

    @Override
    public String toString() {
        return " MaterialItem {biName = " + biName + ", keywords = " + keywords + '}';
    }
}
