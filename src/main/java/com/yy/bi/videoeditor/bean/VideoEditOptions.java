package com.yy.bi.videoeditor.bean;

import com.yy.bi.videoeditor.pojo.InputBean;
import com.yy.bi.videoeditor.pojo.VideoInputBean;
import com.yy.bi.videoeditor.pojo.VideoOutputBean;

import android.view.View;

import java.io.Serializable;
import java.util.List;

/**
 * The options of a template edit; here the joining of a template's resource paths.
 */
public class VideoEditOptions implements Serializable {

    // the template's resource folder and inputs, and where the made video goes
    public String inputResourcePath;
    public List<InputBean> inputBeanList;
    public VideoInputBean videoInputBean;
    public VideoOutputBean videoOutputBean;
    public String outputVideoPath;
    public String materialId;
    public String patternId;
    public String materialName;
    public boolean needProWaterMark;
    public boolean isUseSoftwareEncoder;
    public int showCloseBtnDelay;
    // the edit page's settings: where the template came from, the inputs given beforehand, whether
    // it shows the pro-edit entry (1) and the watermark button, and whether it is a test template
    public int sourceFrom;
    public PresetInputData presetInputData;
    public int showProEditEntry;
    public boolean isShowWaterMaterBtn;
    public transient View.OnClickListener watermarkBtnListener;
    public boolean isTestMaterial;

    /** The resource's path in this template's folder. */
    public String getResAbsolutePath(String resNamePath) {
        return getResAbsolutePath(inputResourcePath, resNamePath);
    }

    /**
     * Joins a resource name to the resource folder with exactly one slash between them; null when
     * either is null.
     */
    public static String getResAbsolutePath(String pathParam, String resNamePath) {
        if (pathParam == null || resNamePath == null) {
            return null;
        }
        boolean slashEnd = pathParam.endsWith("/");
        boolean slashStart = resNamePath.startsWith("/");
        if (slashEnd && slashStart) {
            return pathParam + resNamePath.substring(1);
        }
        if (slashEnd || slashStart) {
            return pathParam + resNamePath;
        }
        return pathParam + "/" + resNamePath;
    }
}
