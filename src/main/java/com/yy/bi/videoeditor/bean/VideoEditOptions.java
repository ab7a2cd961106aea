package com.yy.bi.videoeditor.bean;

import android.view.View;

import com.yy.bi.videoeditor.pojo.InputBean;
import com.yy.bi.videoeditor.pojo.VideoInputBean;
import com.yy.bi.videoeditor.pojo.VideoOutputBean;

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
    // what the edit page hands the editor besides: the template's package url and fonts, where it
    // was opened from, its cover, whether it plays at once, a file shared into the app for its
    // input, the watermark button, the pro edit entry, a test template, no playback controls
    public String materialUrl;
    public String fontResourcePath;
    public int sourceFrom;
    public String coverUrl;
    public boolean isAutoPlay;
    public PresetInputData presetInputData;
    public boolean isShowWaterMaterBtn;
    public transient View.OnClickListener watermarkBtnListener;
    public int showProEditEntry;
    public boolean isTestMaterial;
    public Boolean disableControlButtons = Boolean.FALSE;

    public void setInputBeanList(List<InputBean> inputBeanList) {
        this.inputBeanList = inputBeanList;
    }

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
