/*
 * Serializable options describing one material to edit: ids and names, resource, font and output
 * paths, analytics fields, payment flags and the list of user inputs. Resource and font paths are
 * resolved by joining a base directory to a relative name with exactly one slash at the seam.
 * Payment fields are turned into a SubscriptionModel through a temporary MaterialItem.
 * setInputBeanList regroups image and video inputs that share a group into single multi-select
 * inputs whose titles carry the item count.
 */
package com.template.edit.videoeditor.bean;

import android.content.Context;

import androidx.annotation.Keep;

import com.bi.basesdk.pojo.FreeConfig;
import com.bi.basesdk.pojo.MaterialExtSetting;
import com.bi.basesdk.pojo.MaterialItem;
import com.bi.basesdk.pojo.PlayWithoutPayConfig;
import com.bi.basesdk.pojo.SubscriptionModel;
import com.template.edit.R;
import com.template.edit.videoeditor.media.UriResource;
import com.yy.bi.videoeditor.pojo.InputBean;
import com.yy.bi.videoeditor.pojo.InputMultiBean;
import com.yy.bi.videoeditor.pojo.VideoInputBean;
import com.yy.bi.videoeditor.pojo.VideoOutputBean;

import app.core.biz.edit.service.ReportEventService;
import app.core.biz.edit.service.StatService;
import app.core.biz.edit.service.ToastService;
import app.core.util.StringUtils;
import app.core.util.AppContextHolder;

import app.core.util.log.Logger;

import i.b.r0.f_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 视频输入编辑素材
 *
 */
public class VideoEditOptions implements Serializable {

    public String materialId = "";
    public String materialName = "";
    public String materialUrl;
    public String inputResourcePath;
    public String inputWaterPath;
    public String fontResourcePath;
    public String outputVideoPath;
    //发布作品到首页去的封面路径
    public String coverUrl;
    public float score;
    public String strategy;
    public String blStrategy;
    public String resid;
    public String playid;
    public String dispatchId;
    public String memoryId;
    public int mFromFlag;
    public int mListPosi;
    public boolean needWatermark = true;
    public Boolean isAutoPlay = false;
    public List<InputBean> inputBeanList;
    public SubmitFrom mSubmitFrom = SubmitFrom.OLD_BTN;
    public VideoInputBean videoInputBean;
    public VideoOutputBean videoOutputBean;
    public int pay = 0;//是否付费
    @Keep
    public FreeConfig freeConfig;
    @Keep
    public PlayWithoutPayConfig playWithoutPayConfig;
    /**
     * Service types are kept as Class objects, which are serializable, so the options object can
     * carry them.
     */
    public Class<? extends ToastService> toastSrvClass;
    public Class<? extends StatService> statSrvClass;
    public Class<? extends ReportEventService> reportEventClass;


    public enum SubmitFrom {
        OLD_BTN, NEW_BTN,
    }

    public boolean containCameraType() {
        if (inputBeanList == null || inputBeanList.isEmpty()) {
            return false;
        }

        for (InputBean inputBean : inputBeanList) {
            // Returns true at the first input whose type is exactly "camera"; an empty or null
            // list gives false.
            if (inputBean.type.equals("camera")) {
                return true;
            }
        }
        return false;
    }


    public String getFontPath(String fontName) {
        // Appends ".ttf" and resolves against fontResourcePath, e.g. "Bold" becomes
        // fontResourcePath + "/Bold.ttf" when the base has no trailing slash.
        return getResAbsolutePath(fontResourcePath, fontName + ".ttf");
    }

    /**
     * 字体路径和资源路径不同。
     */
    @f_2
    public String getResAbsolutePath(String resPath) {
        return getResAbsolutePath(inputResourcePath, resPath);
    }

    /**
     * 资源路径拼接
     *
     * @param pathParam   资源路径
     * @param resNamePath 资源名路径
     */
    @f_2
    public static String getResAbsolutePath(String pathParam, String resNamePath) {
        // Either part missing gives null instead of a partial path.
        if (pathParam == null || resNamePath == null) {
            return null;
        }
        // Examples: "res/" + "/a.png" drops one slash to give "res/a.png"; "res" + "a.png" inserts
        // one to give "res/a.png"; with exactly one slash present the parts are joined unchanged.
        if (pathParam.endsWith("/") && resNamePath.startsWith("/")) {
            String substring = pathParam.substring(0, pathParam.lastIndexOf("/"));
            return substring + resNamePath;
        } else if (!pathParam.endsWith("/") && !resNamePath.startsWith("/")) {
            return pathParam + "/" + resNamePath;
        } else {
            return pathParam + resNamePath;
        }
    }

    public SubscriptionModel getSubscriptionModel() {
        // Only extSetting is filled in on this temporary item, so the model is derived from pay,
        // watch-video, ad and lock-export values alone.
        MaterialItem materialItem = new MaterialItem();
        MaterialExtSetting ext = new MaterialExtSetting();
        ext.setPay(pay);
        // Each config is copied only when present; otherwise the ext setting keeps its own
        // defaults.
        if (freeConfig != null) {
            ext.setWatchVideo((freeConfig.video));
        }
        if (playWithoutPayConfig != null) {
            ext.setAd(playWithoutPayConfig.ad);
            ext.setLockExport(playWithoutPayConfig.lockExport);
        }
        materialItem.extSetting = ext;
        return materialItem.getSubscriptionModel();
    }

    /**
     * 将相同group合并成多选素材
     */
    public void setInputBeanList(List<InputBean> inputBeans) {
        // Input order is preserved. Inputs that are not image/video, or have no group, pass
        // through unchanged. The first grouped input creates a merged "multi_image"/"multi_video"
        // bean and later ones with the same group are appended to it, e.g. [A image g1, B text, C
        // image g1] becomes [multi_image g1 with 2 paths, B].
        List<InputBean> newInputBeans = new ArrayList<>();
        for (InputBean bean : inputBeans) {
            if ((bean.type.equals("image") || bean.type.equals("video")) && !StringUtils.isEmpty(bean.group)) {
                boolean haveAdd = false;
                // The search covers every bean already in the new list whose group is non-empty
                // and equal, not only merged ones, and it does not stop at the first match.
                for (InputBean inputBean : newInputBeans) {
                    if (!StringUtils.isEmpty(inputBean.group) && inputBean.group.equals(bean.group)) {
                        haveAdd = true;
                        inputBean.multiPath
                                .add(new InputMultiBean(bean.path, bean.width, bean.height, bean.autoScaleFit, bean.autoScaleType, bean.needFace, bean.mask, bean.maxLength, bean.aspectRatioType, bean.getMultiVenusSegment(), bean.selectDataJson));
                        // Set only when a second or later member joins; a group with one member
                        // keeps InputBean's default minPathCount.
                        inputBean.minPathCount = inputBean.multiPath.size();
                        // selectData is appended only when both sides have it; the cast expects
                        // the merged bean to hold an ArrayList of UriResource.
                        if (bean.selectData != null && inputBean.selectData != null) {
                            ((ArrayList<UriResource>) inputBean.selectData).add((UriResource) bean.selectData);
                        }
                    }
                }

                if (!haveAdd) {
                    InputBean multiImage = new InputBean();
                    //改变新素材 multi_image 类型
                    Context context = AppContextHolder.getInstance().getAppContext();
                    multiImage.type = bean.type.equals("image") ? "multi_image" : "multi_video";
                    multiImage.title = bean.type.equals("image") ? context.getString(R.string.select_multi_photo_tips) : context.getString(R.string.select_multi_video_tips);
                    multiImage.tips = "Please replace photos";
                    // Based on the incoming list size, so every merged bean made in one call gets
                    // the same id, e.g. "6" for five inputs.
                    multiImage.id = String.valueOf(inputBeans.size() + 1);
                    multiImage.group = bean.group;
                    multiImage.multiPath = new ArrayList<>();
                    multiImage.multiPath.add(new InputMultiBean(bean.path, bean.width, bean.height, bean.autoScaleFit, bean.autoScaleType, bean.needFace, bean.mask, bean.maxLength, bean.aspectRatioType, bean.getMultiVenusSegment(), bean.selectDataJson));
                    if (bean.selectData != null) {
                        ArrayList<UriResource> list = new ArrayList<>();
                        list.add((UriResource) bean.selectData);
                        multiImage.selectData = list;
                    }
                    newInputBeans.add(multiImage);
                }
            } else {
                newInputBeans.add(bean);
            }
        }

        // 将多选素材的数量填入标题
        for (InputBean inputBean : newInputBeans) {
            // Each title is used as a format pattern with the path count as its argument, e.g. a
            // title containing %d with 3 paths shows 3; when formatting throws, the error is
            // logged and the title stays as it was.
            if (inputBean.getMultiPath().size() > 0) {
                try {
                    inputBean.title = String.format(inputBean.title, inputBean.getMultiPath().size());
                } catch (Exception e) {
                    Logger.error("VideoEditOptions", " replace inputBean.title fail, title=" + inputBean.title);
                }
            }
        }

        // Replaces the whole list; the passed list itself is not changed.
        inputBeanList = newInputBeans;
    }

    @Override
    public String toString() {
        return "VideoEditOptions{" +
                "materialId=" + materialId +
                ", materialName='" + materialName +
                ", materialUrl=" + materialUrl +
                ", inputResourcePath='" + inputResourcePath +
                ", fontResourcePath='" + fontResourcePath +
                ", outputVideoPath=" + outputVideoPath +
                ", isAutoPlay=" + isAutoPlay +
                '}';
    }
}
