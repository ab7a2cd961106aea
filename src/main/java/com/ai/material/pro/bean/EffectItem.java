package com.ai.material.pro.bean;

import com.yy.bi.videoeditor.pojo.InputBean;

import java.util.List;

/**
 * One effect of the effect list that the server sends for the pro editor.
 */
public class EffectItem {
    private int id;
    // the downloaded zip of the effect, set once it is on the device
    private String effectZipPath;

    public int getId() {
        return id;
    }

    public String getEffectZipPath() {
        return effectZipPath;
    }

    public void setEffectZipPath(String effectZipPath) {
        this.effectZipPath = effectZipPath;
    }


    /**
     * 1 when the effect also takes a video input.
     */
    private int supportVideo;

    private List<InputBean> inputList;

    public int getSupportVideo() {
        return supportVideo;
    }

    public void setSupportVideo(int supportVideo) {
        this.supportVideo = supportVideo;
    }

    public List<InputBean> getInputList() {
        return inputList;
    }

    public void setInputList(List<InputBean> inputList) {
        this.inputList = inputList;
    }
}
