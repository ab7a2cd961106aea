package com.yy.bi.videoeditor.pojo.uiinfo;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * A template's UI config: how its editable layer sits on the video.
 */
@Keep
public class UIInfoConf implements Serializable {

    /** Layer width as a share of the edit area's width. */
    @SerializedName("width")
    public double width;

    /** Layer width divided by its height. */
    @SerializedName("aspect")
    public double aspect;

    @SerializedName("editableTemplate")
    public EditableTemplate editableTemplate;

    @SerializedName("videoConfig")
    public VideoConfig videoConfig;

    /** Reads the config file; throws when it can't be read or parsed. */
    public static UIInfoConf fromFile(File file) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            UIInfoConf conf = new Gson().fromJson(reader, UIInfoConf.class);
            if (conf == null) {
                throw new IOException("empty config: " + file);
            }
            return conf;
        }
    }
}
