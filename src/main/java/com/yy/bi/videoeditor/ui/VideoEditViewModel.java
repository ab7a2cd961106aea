package com.yy.bi.videoeditor.ui;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;

import com.yy.bi.videoeditor.bean.VideoEditBean;
import com.yy.bi.videoeditor.bean.VideoEditOptions;
import com.yy.bi.videoeditor.pojo.InputBean;
import com.yy.bi.videoeditor.pojo.uiinfo.MusicConfig;
import com.yy.bi.videoeditor.pojo.uiinfo.UIInfoConf;
import com.yy.bi.videoeditor.pojo.uiinfo.VideoConfig;
import com.yy.bi.videoeditor.pojo.uiinfo.VideoEffectConfig;
import com.yy.bi.videoeditor.util.VideoConfigUtils;

import java.io.File;

import app.video.edit.helper.VersionInfo;
import tv.athena.klog.api.KLog;

/**
 * The edit page's template: its options, its UI info (uiinfo.conf, optional) and the edit that the
 * preview plays and the export makes. It lives as long as the host activity.
 */
public class VideoEditViewModel extends AndroidViewModel {
    private static final String TAG = "VideoEditViewModel";

    private VideoEditOptions options;
    private final VideoEditBean editBean = new VideoEditBean();
    private UIInfoConf uiInfoConf;

    public VideoEditViewModel(@NonNull Application application) {
        super(application);
    }

    public void setOptions(VideoEditOptions options) {
        this.options = options;
    }

    public VideoEditOptions getOptions() {
        return options;
    }

    public VideoEditBean getEditBean() {
        return editBean;
    }

    @Nullable
    public UIInfoConf getUIInfoConf() {
        return uiInfoConf;
    }

    public String getResAbsolutePath(String name) {
        return options.getResAbsolutePath(name);
    }

    /** Reads the template's UI info; a template without one, or with a broken one, has none. */
    public void prepare() {
        File file = new File(getResAbsolutePath("uiinfo.conf"));
        try {
            uiInfoConf = file.exists() ? UIInfoConf.fromFile(file) : null;
        } catch (Exception e) {
            KLog.errorWithThrowable(TAG, "parse uiinfo.conf failed", e);
            uiInfoConf = null;
        }
    }

    /** The edit's volumes and music start over from the options. */
    public void initState() {
        editBean.bgMusicPath = null;
        editBean.bgMusicVolRate = 1f;
        editBean.bgVideoVolRate = 1f;
    }

    /**
     * Sets the edit's effect settings and clips from the UI info anew. The source video, the
     * duration and the effect sounds' ids stay.
     */
    public void reset() {
        UIInfoConf conf = uiInfoConf != null ? uiInfoConf : new UIInfoConf();
        editBean.needModeling = conf.needModeling;
        editBean.facemeshConfig = conf.facemeshConfig;
        editBean.useEffectMapping = conf.useEffectMapping;
        editBean.multiMapping.clear();
        if (conf.multiMapping != null) {
            editBean.multiMapping.addAll(conf.multiMapping);
        }
        editBean.needFrequency = conf.needFrequency;
        editBean.faceDetectFile = conf.faceDetectFile == null ? "" : conf.faceDetectFile;
        editBean.faceDetectFiles.clear();
        if (conf.faceDetectFiles != null) {
            editBean.faceDetectFiles.addAll(conf.faceDetectFiles);
        }
        editBean.randomFilterParams.clear();
        if (conf.randomFilterParams != null) {
            editBean.randomFilterParams.addAll(conf.randomFilterParams);
        }
        VideoConfig videoConfig = conf.videoConfig != null ? conf.videoConfig : new VideoConfig();
        editBean.videoConfig = videoConfig;
        // transitions come first, as they compose the clips themselves
        VideoEditBean.VideoType type = VideoConfigUtils.getVideoType(videoConfig);
        if (!videoConfig.transitions.isEmpty()) {
            type = VideoEditBean.VideoType.TRANSITION_VIDEO;
        }
        editBean.videoPlayInfo.type = type != null ? type : VideoEditBean.VideoType.VIDEO_LIST;
        editBean.videoPlayInfo.videoList.clear();
        for (VideoEffectConfig config : videoConfig.videos) {
            config.videoPath = getResAbsolutePath(config.filePath);
            editBean.videoPlayInfo.videoList.add(config);
        }
    }

    /** The music input's file, when the template has one; else the video keeps its own sound. */
    public void updateBgMusic() {
        editBean.bgMusicPath = null;
        if (options.inputBeanList == null) {
            return;
        }
        for (InputBean bean : options.inputBeanList) {
            if ("music".equals(bean.type) && !TextUtils.isEmpty(bean.path)) {
                editBean.bgMusicPath = getResAbsolutePath(bean.path);
                return;
            }
        }
    }

    /** The volume that the UI info gives the sound effect; 1 when it names none. */
    public float getAudioVolume(String name) {
        if (uiInfoConf != null && uiInfoConf.musicConfig != null && uiInfoConf.musicConfig.musics != null) {
            for (MusicConfig.MusicEffectConfig config : uiInfoConf.musicConfig.musics) {
                if (TextUtils.equals(name, config.name)) {
                    return config.volume;
                }
            }
        }
        return 1f;
    }

    /** A clip's own sound is lowered under the background music. */
    public boolean needReduceVolume(String videoPath) {
        return !TextUtils.isEmpty(editBean.bgMusicPath);
    }

    /**
     * The effect engine of the app (its manifest's ORANGE_FILTER_VERSION, 0.0.0.0 when it names
     * none) must be at least the version that the template asks for.
     */
    public boolean isElbeDexVersionValid() {
        if (uiInfoConf == null || TextUtils.isEmpty(uiInfoConf.minOfVersion)) {
            return true;
        }
        VersionInfo required = new VersionInfo();
        required.version = uiInfoConf.minOfVersion;
        VersionInfo current = new VersionInfo();
        current.version = "0.0.0.0";
        try {
            Application app = getApplication();
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && !TextUtils.isEmpty(info.metaData.getString("ORANGE_FILTER_VERSION"))) {
                current.version = info.metaData.getString("ORANGE_FILTER_VERSION");
            }
        } catch (PackageManager.NameNotFoundException e) {
            KLog.error(TAG, e.toString());
        }
        return current.compareTo(required) >= 0;
    }
}
