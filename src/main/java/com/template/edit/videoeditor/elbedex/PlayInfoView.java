package com.template.edit.videoeditor.elbedex;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One play's info from the server: the extension resources it needs and its message.
 */
@Keep
public class PlayInfoView implements Serializable {
    public List<ExtensionResInfo> res = new ArrayList<>();
    public String ofMessage;

    public List<ExtensionResInfo> getRes() {
        return res;
    }

    public String getOfMessage() {
        return ofMessage;
    }

    @Override
    public String toString() {
        return "PlayInfoView{res=" + (res != null ? res.size() : 0) + ", ofMessage=" + ofMessage + "}";
    }
}
