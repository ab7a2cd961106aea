/*
 * Holds one material entry parsed by Gson from server JSON and serves it to list adapters through
 * its IData and MultiItemEntity accessors. Besides plain fields, it derives several values. The
 * local path of the downloaded video comes from videoSource with its query removed. A subscription
 * state comes from extSetting and the banner flag. Pay and watermark needs come from the billing
 * service looked up through Axis, and the material id comes from biId or the action URL's query.
 * The extendInfo JSON is parsed on first use into a cached MaterialExtend, and static helpers
 * build items from bundled asset JSON or compute a subscription state from loose settings.
 */
package com.bi.basesdk.pojo;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.dralavo.commonutil.util.AppCacheFileUtil;
import com.yy.bi.videoeditor.pojo.InputBean;
import com.yy.bi.videoeditor.pojo.VideoInputBean;
import com.yy.bi.videoeditor.pojo.VideoOutputBean;
import com.yy.mobile.config.BasicConfig;

import app.core.io.IoUtils;
import com.template.util.StringUtils;
import app.runtime.extension.util.UrlUtils;
import app.sdk.api.ConfigReader;
import app.sdk.api.UrlKt;
import app.sdk.api.util.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.List;

import mt.service.billing.IBillingProxyService;
import mt.service.billing.IBillingService;

import tv.athena.config.manager.AppConfig;
import tv.athena.core.axis.Axis;

import app.klog.api.KLog;

@Keep
public class MaterialItem implements Serializable, IData, MultiItemEntity {

    /**
     * Values for multiItemType, which getItemType hands to the multi-type list adapter; a new item
     * starts as 1, the material type.
     */
    public static final int MULTI_ITEM_TYPE_MATERIAL = 1;
    public static final int MULTI_ITEM_TYPE_GP_AD = 2;

    public static final int AD_JUMP = 1;
    public static final int AD_DOWNLOAD = 2;

    public static final int EXTERNAL_AD_JUMP = 1;
    public static final int EXTERNAL_AD_DOWNLOAD = 2;
    public static final int EXTERNAL_AD_GDT = 2;
    public static final int EXTERNAL_AD_TT = 4;

    public static final int AI_TYPE_NORMAL = 0;
    public static final int AI_TYPE_AI_TEMPLATE = 1;
    public static final int AI_TYPE_AI_VIDEOTEMPLATE = 2;
    public static final int AI_TYPE_AI_FACE = 4;

    @SerializedName("id")
    public int id;

    @SerializedName("bi_form")
    public List<MaterialFormItem> biForm;

    @SerializedName("bi_img")
    public String biImg;

    @SerializedName("bi_name")
    public String biName;

    @SerializedName("bi_preview_img")
    public String biPreviewImg;


    @SerializedName("bi_preview_video")
    public String biPreviewVideo;


    @SerializedName("bi_video_resource")
    public String biVideoResource;

    @SerializedName("bi_video_libraryFont")
    public String biVideoLibraryFont;

    @SerializedName("bi_id")
    public String biId;


    @SerializedName("action")
    public int action;

    @SerializedName("action_url")
    public String actionUrl;

    @SerializedName("bi_required")
    public int biRequired;

    @SerializedName("uid")
    public String uid;

    public String coverDescription;

    public String description;

    public String iconUrl;

    @SerializedName("hot")
    public int hot;

    @SerializedName("show_pro_button")
    public int showProButton;

    @SerializedName("show_pro_edit_entry")
    public int showProEditEntry = 0;

    public String blStrategy;

    @SerializedName("server")
    public String server;

    @SerializedName("bi_submit_name")
    public String biSubmitName;

    @SerializedName("show_close_btn")
    public int showCloseBtn;

    @SerializedName("show_toast")
    public int showToast;

    @SerializedName("toast")
    public List<ToastItem> toast;

    public float score;

    public int progress = 0;//0-100
    public int multiItemType = 1;

    /**
     * Gson fills this from "mvMasterValue" or either alternate key, "mv_master" or "mvMaster";
     * isMvMaster treats only the value 1 as true.
     */
    @SerializedName(alternate = {"mv_master", "mvMaster"}, value = "mvMasterValue")
    public int mvMaster = 0;

    @SerializedName("type")
    public String type;

    public long hashTag;

    public boolean isBanner = false;

    /**
     * Set by unlockMaterialOnce and cleared by lockMaterialIfNeed.
     */
    public boolean canUseOnce = false;

    @SerializedName("app_name")
    public String appName;

    public int sourceFrom;

    public int shareFrom;

    public String tag;
    public String provider;

    @SerializedName("draftid")
    public String draftid = null;

    public int watermark = 0;

    @SerializedName("price")
    public String price;

    public String subscrip;

    public MultiCoverBean multiCover;
    public MultiVideoBean multiVideo;

    @SerializedName("preview_videos")
    public PreviewVideos previewVideos;

    /**
     * Both this item's inputList and newItem's must be non-null, and any camera entry must have at
     * least one multiCameraInfo element.
     */
    public boolean needReload(MaterialItem newItem) {
        String oldMediaType = "camera";
        int oldW = 0;
        int oldH = 0;
        // Each pass overwrites type and size. After the loop they hold the first camera entry,
        // with its size taken from the first multiCameraInfo output, or the last entry if none is
        // a camera. An empty list leaves "camera" and 0x0.
        for (InputBean bean : inputList) {
            oldMediaType = bean.type;
            oldW = bean.width;
            oldH = bean.height;
            if (oldMediaType.equals("camera")) {
                oldW = bean.multiCameraInfo.get(0).outputWidth;
                oldH = bean.multiCameraInfo.get(0).outputHeight;
                break;
            }
        }
        // A non-camera result for the old list forces a reload without looking at newItem at all.
        if (!oldMediaType.equals("camera")) {
            return true;
        }
        String newMediaType = "camera";
        int w = 0;
        int h = 0;
        // Example: the old first camera outputs 1080x1920 and the new one outputs 720x1280, so the
        // sizes differ and the result is true; equal sizes give false.
        for (InputBean bean : newItem.inputList) {
            newMediaType = bean.type;
            w = bean.width;
            h = bean.height;
            if (newMediaType.equals("camera")) {
                w = bean.multiCameraInfo.get(0).outputWidth;
                h = bean.multiCameraInfo.get(0).outputHeight;
                break;
            }
        }
        // Returns false when the new scan also ends on a type ending in "camera" with the same
        // camera output size, or when either list is empty and the types match.
        return !newMediaType.endsWith(oldMediaType)
                || (!inputList.isEmpty() && !newItem.inputList.isEmpty() && (w != oldW || h != oldH));
    }

    /**
     * Returns true at the first input whose type is exactly "camera"; a null or empty list gives
     * false.
     */
    public boolean containCameraType() {
        if (inputList != null && !inputList.isEmpty()) {
            for (InputBean bean : inputList) {
                if (bean.type.equals("camera")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Appends "_WATERMASK" to biId; a null biId yields "null_WATERMASK" through string
     * concatenation.
     */
    public String getWaterPayBiId() {
        return biId + "_WATERMASK";
    }

    public String getWaterPayName() {
        return biName + "_WATERMASK";
    }

    public String biPreviewVideoOriginal;

    public boolean onlyServerMerge;
    public boolean openServerMerge;

    public String authorName;

    private String lowVideoSource;

    public static final String SOURCE_FROM = "source_from";
    public static String TYPE_AD = "ad";
    public static String TYPE_EXTERNAL_AD = "external_ad";
    public static String TYPE_POSITION = "position";

    public String extendInfo;

    @SerializedName("bi_goods_ext")
    public GoodsExt biGoodsExt;

    @SerializedName("sdk_engine")
    public int sdkEngine = 0;

    @SerializedName("barinfo")
    public MaterialBarInfo barinfo;

    @SerializedName("bi_cate_type")
    public String biCateType;
    @SerializedName("video_source")
    public String videoSource;

    @SerializedName("ext_setting")
    public MaterialExtSetting extSetting;


    @SerializedName("video_input")
    public VideoInputBean videoInput;
    @SerializedName("video_output")
    public VideoOutputBean videoOutput;

    public String biBackground;

    @SerializedName("display_price")
    public String displayPrice;

    //引导图
    public List<GuideImages> guideImages;

    @SerializedName("bi_required_ext")
    public MaterialLockRequiredInfo biRequiredExt;

    public String getVideoSource() {
        return videoSource;
    }

    /**
     * 下载之后视频在磁盘文件路径名
     */
    public String resourcePath() {
        // The path is the ".localVideo" cache dir, then "<id>_<biId>", then the file name from
        // videoSource without its query. A null or empty videoSource gives an empty name, so the
        // path ends in the separator.
        return AppCacheFileUtil.getCacheDir(".localVideo") + "/" + id + "_" + biId + File.separator + videoFileNameFromUrl(resourceURL());
    }

    public String resourceURL() {
        return removeSizeFromUrl(getVideoSource());
    }

    public String resourceFileName() {
        return videoFileNameFromUrl(resourceURL());
    }

    /**
     * 规范文件名称，去除?后面的数据
     */
    private String removeSizeFromUrl(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            // Cuts at the last '?', so "clip.mp4?w=1" becomes "clip.mp4" and "a?b?c" becomes
            // "a?b"; null or empty input is returned unchanged.
            int index = fileName.lastIndexOf("?");
            if (index > -1) {
                fileName = fileName.substring(0, index);
            }
        }

        return fileName;
    }

    /**
     * 通过URL获取视频文件名
     */
    private String videoFileNameFromUrl(String url) {
        // A null or empty URL gives "" without calling UrlUtils.
        if (!TextUtils.isEmpty(url)) {
            return UrlUtils.getFileName(url);
        } else {
            return "";
        }
    }

    @Override
    public String coverDesc() {
        return coverDescription;
    }

    @Override
    public String iconUrl() {
        return iconUrl;
    }

    @Override
    public int iconType() {
        return iconType;
    }

    @Override
    public String imgDesc() {
        return biName;
    }

    @Override
    public String imgUrl() {
        return biImg;
    }

    @Override
    public String lowBiImg() {
        return lowBiImg;
    }

    @Override
    public List<String> keywords() {
        return keywords;
    }

    public String lowBiImg;
    public String lowBiPreviewImg;

    @SerializedName("input_list")
    public List<InputBean> inputList;

    public String dispatchId;

    @Override
    public String getPreviewVideo() {
        return biPreviewVideo;
    }

    @Override
    public String actionUrl() {
        return actionUrl;
    }

    @Override
    public String tag() {
        return tag;
    }

    @Override
    public String cateType() {
        return biCateType;
    }

    public List<String> keywords;

    public String strategy;
    public int iconType;
    public String smallType;

    public List<InputBean> getInputList() {
        return inputList;
    }

    public void setInputList(List<InputBean> inputList) {
        this.inputList = inputList;
    }

    public VideoInputBean getVideoInput() {
        return videoInput;
    }

    public void setVideoInput(VideoInputBean videoInput) {
        this.videoInput = videoInput;
    }

    public VideoOutputBean getVideoOutput() {
        return videoOutput;
    }

    public void setVideoOutput(VideoOutputBean videoOutput) {
        this.videoOutput = videoOutput;
    }

    public PreviewVideos getPreviewVideos() {
        return previewVideos;
    }

    public void setPreviewVideos(PreviewVideos previewVideos) {
        this.previewVideos = previewVideos;
    }

    public boolean selected = false;

    @Override
    public int getItemType() {
        return multiItemType;
    }

    public MaterialItem() {
    }

    public String getSourceFromStatistic() {
        // Maps sourceFrom to a statistics code: 23 gives "1", 999 gives "2", any other value gives
        // "".
        if (sourceFrom == 23) {
            return "1";
        } else if (sourceFrom == 999) {
            return "2";
        } else {
            return "";
        }
    }

    public String getShareTitle() {
        // The title is localized through stringByLanguage, and the link, when present, follows on
        // a new line, so title "Hi" and link L give "Hi\nL". Without an extend model the result is
        // "".
        MaterialExtend extend = getExtendModel();
        if (extend != null) {
            String shareTitle = "";
            String shareLink = "";
            if (extend.shareTitle != null) {
                shareTitle = extend.shareTitle.stringByLanguage();
            }
            if (extend.shareLink != null) {
                shareLink = "\n" + extend.shareLink;
            }
            return shareTitle + shareLink;
        } else {
            return "";
        }
    }

    public Boolean isDownloaded() {
        // Checks on every call whether a file exists at resourcePath; no download state is kept.
        if(resourcePath() == null)return false;
        return new File(resourcePath()).exists();
    }

    /**
     * Builds a throwaway item whose extSetting starts null, so a new MaterialExtSetting gets pay
     * plus the watch-video, ad and lock-export values that are given, and the instance rule
     * decides. The new item is not a banner, so the watch-video value does not change the result.
     */
    public static SubscriptionModel getSubscriptionModel(int pay, FreeConfig free, PlayWithoutPayConfig withoutPay){
        MaterialItem material = new MaterialItem();
        MaterialExtSetting setting = material.extSetting;
        if(setting != null){
            material.extSetting.setPay(pay);
            if(free != null) material.extSetting.setWatchVideo(free.video);
            if(withoutPay != null) {
                material.extSetting.setAd(withoutPay.ad);
                material.extSetting.setLockExport(withoutPay.lockExport);
            }
        } else {
            MaterialExtSetting value = new MaterialExtSetting();
            value.setPay(pay);
            if(free != null) value.setWatchVideo(free.video);
            if(withoutPay != null) {
                value.setAd(withoutPay.ad);
                value.setLockExport(withoutPay.lockExport);
            }
            material.extSetting = value;
        }
        return material.getSubscriptionModel();
    }

    /**
     * Maps pay, watch-video, ad and lock-export settings to a SubscriptionModel ordinal.
     */
    public SubscriptionModel getSubscriptionModel() {
        // status becomes the ordinal handed to SubscriptionModel.fromOrdinal; it stays 0 unless a
        // branch below sets it.
        int status = 0;

        MaterialExtSetting setting = this.extSetting;
        int pay = 0;
        FreeConfig watchConfig = null;
        FreeConfig freeConfig = null;
        PlayWithoutPayConfig configWithoutPay = null;
        // Without extSetting, pay stays 0 and both configs stay null, which leads to the
        // intro-dialog flag check below.
        if (setting != null) {
            pay = setting.getPay();
            watchConfig = new FreeConfig(setting.getWatchVideo());
            configWithoutPay = new PlayWithoutPayConfig(setting.getAd(), setting.getLockExport());
        }

        // The watch-video config only applies to banner items
        if (isBanner) {
            freeConfig = watchConfig;
        }

        // Banner items, where both configs exist: pay with ad 0 gives 4, pay with lockExport 1
        // gives 2, and other pay cases give 3. Without pay, the result is 1 when the watch-video
        // value is nonzero, otherwise 0.
        if (freeConfig != null) {
            int video = freeConfig.video;
            if (configWithoutPay == null) {
                if (pay != 0) {
                    if (video == 0) {
                        status = 4;
                    } else {
                        status = 3;
                    }
                } else if (video != 0) {
                    status = 1;
                }
            } else if (pay != 0) {
                if (configWithoutPay.ad == 0) {
                    status = 4;
                } else if (configWithoutPay.lockExport == 1) {
                    status = 2;
                } else {
                    status = 3;
                }
            } else if (video != 0) {
                status = 1;
            }
        } else {
            // Non-banner items with no extSetting take 1 or 0 from the remote
            // "show_material_intro_dialog" flag, which defaults to true.
            if (configWithoutPay == null) {
                if (pay == 0) {
                    status = ConfigReader.configReader.getBoolean("show_material_intro_dialog", true) ? 1 : 0;
                } else {
                    status = 4;
                }
            } else {
                // Examples: pay 0, ad 1 and lockExport 0 give 5; pay 1, ad 1 and lockExport 1 give
                // 2; pay 1 and ad 0 give 4; pay 0 and ad 0 fall back to the intro-dialog flag.
                int ad = configWithoutPay.ad;
                int lock = configWithoutPay.lockExport;
                if (pay == 0) {
                    if (ad == 0) {
                        status = ConfigReader.configReader.getBoolean("show_material_intro_dialog", true) ? 1 : 0;
                    } else if (lock == 1) {
                        status = 2;
                    } else {
                        status = 5;
                    }
                } else {
                    if (ad != 0) {
                        if (lock == 1) {
                            status = 2;
                        } else {
                            status = 3;
                        }
                    } else {
                        status = 4;
                    }
                }
            }
        }

        return SubscriptionModel.Companion.fromOrdinal(status);

    }


    /**
     * True only when a billing proxy service is registered with Axis and extSetting's pay is
     * positive; a null extSetting counts as pay 0.
     */
    public boolean needPay() {
        int pay = 0;
        if (extSetting != null) {
            pay = extSetting.getPay();

        }

        IBillingProxyService service = Axis.Companion.getService(IBillingProxyService.class);
        return service != null && pay > 0;
    }

    public boolean needWatermark() {
        // The proxy lookup is assigned to IBillingService, so the proxy type is a subtype of it.
        // With a service, any nonzero watermark counts unless the user has purchased; without one,
        // only a positive watermark counts.
        IBillingService iBillingService = Axis.Companion.getService(IBillingProxyService.class);
        if (iBillingService != null) {
            boolean isPurchase = iBillingService.isPurchased();
            return !isPurchase && watermark != 0;
        } else {
            return watermark > 0;
        }
    }

    public int getWaterPayState() {
        return 0;
    }


    public int getPayState() {
        return 0;
    }

    public void lockMaterialIfNeed() {
        canUseOnce = false;
    }

    public void unlockMaterialOnce() {
        canUseOnce = true;
    }

    /**
     * 素材包是否服务端合成
     */
    public boolean serverMake() {
        // onlyServerMerge alone always means server-side merge. openServerMerge counts only when
        // AppConfig.INSTANCE.getBoolean("device_make_without_download", false) is true.
        if (AppConfig.INSTANCE.getBoolean("device_make_without_download", false) && (openServerMerge || onlyServerMerge)) {
            return true;
        }
        if (onlyServerMerge) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int subscript() {
        // When pay is needed, the result is 3 if the remote "shell_home_show_pro" flag is on or
        // the model is UNPAY_PAY_ONLY, otherwise 0. When pay is not needed, subscrip is parsed as
        // an int, and a null or non-numeric value falls back to 0 through the caught exception.
        if (needPay()) {
            if (AppConfig.INSTANCE.getBoolean("shell_home_show_pro", false)) {
                return 3;
            }
            if (getSubscriptionModel() == SubscriptionModel.UNPAY_PAY_ONLY) {
                return 3;
            }
            return 0;
        }
        try {
            return Integer.parseInt(subscrip);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getExtendInfo() {
        // Writes "{}" back into the field for null or empty values, so getExtendModel always
        // parses a JSON object.
        if(StringUtils.isEmpty(extendInfo)){
            extendInfo = "{}";
        }
        return extendInfo;
    }

    public String getPhotoTipUrl() {
        // Returns the first guide image's URL, or null when there are no guide images.
        return this.guideImages != null && this.guideImages.size() > 0 ? this.guideImages.get(0).guideImg : null;
    }

    public String[] getPreViewImgUrls() {
        // Splits on a literal '|', escaped because split takes a regex, so "a.jpg|b.jpg" gives two
        // URLs. A null or empty value gives null, not an empty array.
        return TextUtils.isEmpty(biPreviewImg) ? null : biPreviewImg.split("\\|");
    }

    public String getNavigationUrl(String source) {
        // Adds source under SOURCE_FROM first, then "from_flag" with "26", on top of actionUrl.
        return UrlKt.addQueryParams(UrlKt.addQueryParams(actionUrl, SOURCE_FROM, source), "from_flag", "26");
    }

    public MaterialBarInfo barInfo() {
        return barinfo;
    }

    //赠送vip的 biId 是MEMBER
    public static final String MEMBER_GIFTS = "MEMBER";
    public static final String PREFIX_WATCH_AD_LOCK = "watch_ad_lock_";
    public static final String TODAY_PREFIX_WATCH_AD_LOCK = "today_watch_ad_lock_";

    public static final String FESTIVAL_BI_ID = "MEMBER";

    public int aiType;

    public String getBiIdOrMateriaId() {
        // A non-empty biId wins; otherwise actionUrl's query is scanned for a materialId pair.
        if (!TextUtils.isEmpty(biId)) {
            return biId;
        } else if (actionUrl == null) {
            return null;
        } else {
            Uri uri = Uri.parse(actionUrl);
            String query = uri.getQuery();
            String[] params = query == null ? null : query.split("&");
            if (params != null && params.length > 0) {
                for (String part : params) {
                    // Only parts that split into exactly two pieces count. "materialId=42&x=1"
                    // gives "42", while "materialId=" splits to one piece because trailing empty
                    // strings are dropped and is skipped, as is "a=b=c".
                    String[] pair = part == null ? null : part.split("=");
                    if (pair != null && pair.length == 2) {
                        String key = pair[0];
                        if (key.equals("materialId")) {
                            return pair[1];
                        }
                    }
                }
            }
        }

        // With no match this falls back to biId, which is null or empty at this point.
        return biId;
    }

    @Override
    public boolean isMvMaster() {
        return mvMaster == 1;
    }

    public static final String MEMBER_ONE_YEAR = "MEMBER_ONE_YEAR";
    public static final String MEMBER_ONE_MONTHS = "MEMBER_ONE_MONTHS";
    public static final String MEMBER_THREE_MONTHS = "MEMBER_THREE_MONTHS";


    /**
     * Reads an asset as UTF-8 through the app context and joins the lines with no separator
     * between them. Any failure is logged and yields null, and closeQuietly runs on the reader in
     * every case.
     */
    private static String contentsOfFileFromAssets(String assetsFile) {
        BufferedReader reader = null;
        try {
            StringBuilder buf = new StringBuilder();
            InputStream json = BasicConfig.getInstance().getAppContext().getAssets().open(assetsFile);

            reader = new BufferedReader(new InputStreamReader(json, "utf-8"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                buf.append(line);
            }
            return buf.toString();
        } catch (Throwable e) {
            KLog.debugWithThrowable("MaterialItem", "contentsOfFileFromAssets", e);
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return null;
    }

    /**
     * Parses the bundled "MusicAlbumLocalMaterialConfig.json" asset into an item; localMaterial2
     * does the same with "ai_face.json".
     */
    public static MaterialItem localMaterial() {
        return JsonParser.fromJson(contentsOfFileFromAssets("MusicAlbumLocalMaterialConfig.json"), MaterialItem.class);

    }

    public static MaterialItem localMaterial2() {
        return JsonParser.fromJson(contentsOfFileFromAssets("ai_face.json"), MaterialItem.class);

    }

    public String getPreviewImgUrl() {
        String[] origin = getPreViewImgUrls();
        // Returns the first preview image URL, or "" when biPreviewImg is null or empty.
        return  origin == null || origin.length == 0 ? "" : origin[0];
    }

    /**
     * 获取扩展信息
     */
    public MaterialExtend getExtendModel() {
        // Ensures extendInfo is non-empty before parsing. The parsed model is cached in
        // extendInfoModel, so once a model exists, later edits to extendInfo are not seen.
        getExtendInfo();
        if (extendInfoModel == null) {
            extendInfoModel = JsonParser.fromJson(extendInfo, MaterialExtend.class);
        }
        return extendInfoModel;
    }

    private MaterialExtend extendInfoModel;

    @Override
    public String getMultPreImg(MultSelectConfig config) {
        // Delegates to config with this item; the config decides which image to use.
        return config.getMulImgUrl(this);
    }

    @Override
    public String getMultPreVideo(MultSelectConfig config) {
        return config.getMultVideo(this);
    }

    @Override
    public String toString() {
        return " MaterialItem {biName = " + biName + ", keywords = " + keywords + "}";
    }

}
