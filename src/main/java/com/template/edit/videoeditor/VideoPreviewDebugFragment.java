/*
 * Implements a debug-only panel that shows four pairs of radio buttons for preview decoding,
 * resolution, whether the source is a merged video, and export decoding. The state lives in static
 * fields, so beginEffect and setExportHard can update it without holding a fragment instance.
 * uiChange then copies that state onto the buttons of lastFragment, the instance most recently
 * returned by getFragmemt. The buttons are bound only in onViewCreated, and onResume copies the
 * state onto them again. Only the resolution pair writes back, storing the user's choice in
 * ConfigStore when clicked.
 */
package com.template.edit.videoeditor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.template.edit.R;
import com.template.edit.videoeditor.bean.VideoEditBean;

import shared.module.editor.player.PlayerKeys;
import shared.module.editor.player.media.VideoTypeParser;
import shared.module.common.config.ConfigStore;
import shared.module.common.StringUtils;
import shared.module.common.AppContextHolder;

import org.json.JSONObject;

import tv.athena.config.manager.AppConfig;

/**
 * 视频编辑debug页
 */
public class VideoPreviewDebugFragment extends VEBaseFragment {
    private static final String TAG = "VideoPreviewDebugFragment";
    /**
     * These flags default to true until beginEffect reads the configuration; each one checks the
     * first button of its pair, and its inverse checks the second.
     */
    private static boolean previewHard = true;
    private static boolean resouceHigher = true;
    private static boolean resouceIsMerged = true;
    private static boolean exportHard = true;

    public RadioButton rbPreviewHard;
    public RadioButton rbPreviewHard2;

    public RadioButton rbResouceIsMerged;
    public RadioButton rbResouceIsMerged2;

    public RadioButton rbResouceHigher;
    public RadioButton rbResouceHigher2;

    public RadioButton rbExportHard;
    public RadioButton rbExportHard2;
    /**
     * Only the latest instance from getFragmemt receives uiChange updates. Its own onDestroy
     * clears it.
     */
    private static VideoPreviewDebugFragment lastFragment;

    /**
     * 重新读取配置, 更新UI
     */
    public static void beginEffect(String uri) {
        if (!enabled()) return;
        try {
            // A parse error here or in the JSON steps below ends the update at once: flags already
            // assigned keep their new values, and uiChange is skipped.
            resouceIsMerged = VideoTypeParser.parseVideoType(uri) == VideoEditBean.VideoType.MERGED_VIDEO;
            {
                String config = AppConfig.d.f("template_basevideoview_hard_decode_setting", "");
                if (!StringUtils.isEmpty(config)) {
                    JSONObject obj = new JSONObject(config);
                    if (obj.has("player-ffmpeg-dec")) {
                        // The flag becomes false only when the key equals 1, so
                        // {"player-ffmpeg-dec":1} gives false and 0 gives true. An empty config or
                        // a missing key keeps the previous value.
                        previewHard = obj.getInt("player-ffmpeg-dec") != 1;
                    }
                }
            }
            {
                String config = AppConfig.d.f("media_recorder_settings", "");
                if (!StringUtils.isEmpty(config)) {
                    JSONObject obj = new JSONObject(config);
                    if (obj.has("export_swdecoder")) {
                        // Short-circuit evaluation reads ffmpeg-export only when export_swdecoder
                        // is 1. For example, {"export_swdecoder":1,"ffmpeg-export":0} gives false.
                        // If ffmpeg-export is absent, getInt throws, the catch below handles it
                        // and exportHard is left unchanged.
                        exportHard = obj.getInt("export_swdecoder") != 1
                                || obj.getInt("ffmpeg-export") != 0;
                    }
                }
            }
            {
                boolean hard = ConfigStore.getInstance().getBoolean(PlayerKeys.RESOLUTION_HIGHER_KEY, false);
                // A stored true selects the second button. This matches the click handlers in
                // onViewCreated, which store false for the first button and true for the second.
                resouceHigher = !hard;
            }
            uiChange();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean enabled() {
        return AppContextHolder.getInstance().isDebugMode();
    }

    /**
     * Each call replaces lastFragment, so an earlier instance stops receiving uiChange updates
     * even if it is still shown.
     */
    public static VideoPreviewDebugFragment getFragmemt() {
        lastFragment = new VideoPreviewDebugFragment();
        return lastFragment;
    }

    public static void setExportHard(boolean exportHard) {
        if (!enabled()) return;
        try {
            VideoPreviewDebugFragment.exportHard = exportHard;
            uiChange();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void uiChange() {
        try {
            // Before onViewCreated has bound the buttons they are null; the resulting exception is
            // caught and printed, and the update is skipped.
            if (lastFragment != null) {
                lastFragment.rbPreviewHard.setChecked(previewHard);
                lastFragment.rbPreviewHard2.setChecked(!previewHard);

                lastFragment.rbResouceHigher.setChecked(resouceHigher);
                lastFragment.rbResouceHigher2.setChecked(!resouceHigher);

                lastFragment.rbResouceIsMerged.setChecked(resouceIsMerged);
                lastFragment.rbResouceIsMerged2.setChecked(!resouceIsMerged);

                lastFragment.rbExportHard.setChecked(exportHard);
                lastFragment.rbExportHard2.setChecked(!exportHard);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ve_video_preview_debug_fragment, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check keeps an older instance's destruction from clearing a newer instance
        // that getFragmemt has already registered.
        if (lastFragment == this) {
            lastFragment = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!enabled()) return;
        // State may have changed through the static setters while the panel was paused, so it is
        // copied onto the buttons again here.
        uiChange();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rbPreviewHard = view.findViewById(R.id.txt1_rb1);
        rbPreviewHard2 = view.findViewById(R.id.txt1_rb2);//用来选择软解还是硬解

        rbResouceHigher = view.findViewById(R.id.txt2_rb1);
        rbResouceHigher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click stores the choice and sets both buttons of the pair explicitly. The
                // static resouceHigher field is not updated here; beginEffect reads the stored
                // value again later.
                ConfigStore.getInstance().putBoolean(PlayerKeys.RESOLUTION_HIGHER_KEY, false);
                rbResouceHigher.setChecked(true);
                rbResouceHigher2.setChecked(false);
            }
        });
        rbResouceHigher2 = view.findViewById(R.id.txt2_rb2);
        rbResouceHigher2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigStore.getInstance().putBoolean(PlayerKeys.RESOLUTION_HIGHER_KEY, true);
                rbResouceHigher2.setChecked(true);
                rbResouceHigher.setChecked(false);
            }
        });

        rbResouceIsMerged = view.findViewById(R.id.txt3_rb1);
        rbResouceIsMerged2 = view.findViewById(R.id.txt3_rb2);

        rbExportHard = view.findViewById(R.id.txt4_rb1);
        rbExportHard2 = view.findViewById(R.id.txt4_rb2);

        // The root view is made visible only after all the views are bound.
        view.findViewById(R.id.root_view).setVisibility(View.VISIBLE);
    }
}
