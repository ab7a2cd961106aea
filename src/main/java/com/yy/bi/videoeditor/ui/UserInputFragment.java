package com.yy.bi.videoeditor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.handler.clip.ClipTask;

import com.ai.material.videoeditor3.ui.BaseUserInputFragment;
import com.ai.material.videoeditor3.ui.callback.ModificationCallback;
import com.ai.material.videoeditor3.ui.collector.ModificationCollector;
import com.ai.material.videoeditor3.ui.collector.ModificationItem;
import com.ai.material.videoeditor3.ui.component.BaseInputComponent;
import com.ai.material.videoeditor3.ui.component.InputMultiImageComponent;
import com.ai.material.videoeditor3.ui.component.InputMultiVideoComponent;
import com.yy.bi.videoeditor.mediapicker.MusicBean;
import com.yy.bi.videoeditor.util.VideoClipper;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The edit page's inputs, one under another, over the video editor's input components. It tells
 * the edit page of each change through its InputCallback.
 */
public class UserInputFragment extends BaseUserInputFragment {
    private LinearLayout rootView;
    private Map<String, Object> extraData;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = new LinearLayout(inflater.getContext());
        rootView.setOrientation(LinearLayout.VERTICAL);
        return rootView;
    }

    @Override
    public void addViewToContainer() {
        rootView.removeAllViews();
        for (BaseInputComponent<?> component : getMInputComponentList()) {
            component.setMaterialInfo(getMMaterialId(), getMMaterialName());
            rootView.addView(component.getComponentView());
        }
    }

    @NonNull
    @Override
    public ViewGroup getContainerView() {
        return rootView;
    }

    /** The data that the edit page shares with the inputs, such as its video view. */
    public void setExtraData(Map<String, Object> extraData) {
        this.extraData = extraData;
    }

    /**
     * A change hands on the first template video that it replaced, relative to the template's
     * folder; null clears the callback.
     */
    public void setInputCallback(@Nullable final InputCallback callback) {
        if (callback == null) {
            setOnUIChangedListener(null);
            return;
        }
        setOnUIChangedListener(new ModificationCallback() {
            @Override
            public void preChanged() {
                callback.preChanged();
            }

            @Override
            public void onChanged(@NonNull ModificationCollector collector) {
                cutClips(collector);
                callback.onInputChanged(changedVideoPath(collector));
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Cuts each picked video's part into the template's file that it replaces, where the preview and
     * the export read it; a part with no end runs to the video's end.
     */
    private static void cutClips(ModificationCollector collector) {
        for (ClipTask task : collector.getClipTasks()) {
            long start = task.getStartTimeMs();
            long duration = task.getEndTimeMs() > start ? task.getEndTimeMs() - start : Integer.MAX_VALUE;
            new VideoClipper().clip(task.getInputPath(), (int) start, (int) duration, task.getOutputPath());
        }
    }

    @Nullable
    private String changedVideoPath(ModificationCollector collector) {
        String root = new File(getInputResourcePath()).getAbsolutePath() + File.separator;
        for (ModificationItem item : collector.getItems()) {
            if ("video".equals(item.getInputType()) && item.getResPath().startsWith(root)) {
                return item.getResPath().substring(root.length());
            }
        }
        return null;
    }

    /** The music that the music input holds, as the editor's media picker's bean. */
    @Nullable
    @Override
    public MusicBean getInputMusic() {
        com.template.edit.videoeditor.media.MusicBean music = super.getInputMusic();
        if (music == null || music instanceof MusicBean) {
            return (MusicBean) music;
        }
        MusicBean bean = new MusicBean(music.name, music.path, music.imgUrl, music.lyricUrl);
        bean.clipPath = music.clipPath;
        bean.clipStartTime = music.clipStartTime;
        return bean;
    }

    /** The pictures that the multi-picture inputs hold. */
    public int getInputMultiImageCount() {
        int count = 0;
        for (BaseInputComponent<?> component : getMInputComponentList()) {
            if (component instanceof InputMultiImageComponent) {
                List<?> list = ((InputMultiImageComponent) component).getResultList();
                count += list == null ? 0 : list.size();
            }
        }
        return count;
    }

    /** The videos that the multi-video inputs hold. */
    public int getInputMultiVideoCount() {
        int count = 0;
        for (BaseInputComponent<?> component : getMInputComponentList()) {
            if (component instanceof InputMultiVideoComponent) {
                count += ((InputMultiVideoComponent) component).getSelectedVideos().size();
            }
        }
        return count;
    }
}
