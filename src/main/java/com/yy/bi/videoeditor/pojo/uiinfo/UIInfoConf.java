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
import java.util.ArrayList;
import java.util.List;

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

    @SerializedName("musicConfig")
    public MusicConfig musicConfig;

    // what the video editor's effect needs: an avatar model, an effect for each count of inputs,
    // the music's spectrum, the faces of its pictures, random filter values, the effect engine's
    // lowest version
    public boolean needModeling;
    public FaceMeshConfig facemeshConfig;
    public boolean useEffectMapping;
    public List<MultiMappingModel> multiMapping = new ArrayList<>();
    public boolean needFrequency;
    public String faceDetectFile = "";
    public List<String> faceDetectFiles = new ArrayList<>();
    public List<String> randomFilterParams = new ArrayList<>();
    public String minOfVersion;

    /** Reads the config file; throws when it can't be read or parsed. */
    public static UIInfoConf fromFile(File file) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            UIInfoConf conf = new Gson().fromJson(reader, UIInfoConf.class);
            if (conf == null) {
                throw new IOException("empty config: " + file);
            }
            if (conf.videoConfig != null) {
                for (VideoEffectConfig video : conf.videoConfig.videos) {
                    if (video.videoPath == null) {
                        video.videoPath = video.filePath;
                    }
                }
            }
            return conf;
        }
    }
}
