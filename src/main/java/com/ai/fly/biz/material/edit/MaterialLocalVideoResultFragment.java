/*
 * Video result page that MaterialEditResultActivity places: newInstance puts the template and the
 * made video's path in the arguments, onCreate reads them back, initView finds the player and
 * initData plays the video in a loop. Each share check first asks the base page, which answers
 * true when the target app is missing; otherwise the video's path goes to that target's share
 * helper and false is returned. onShareDone hands the path and a list of app packages to
 * ShareToApps.
 */
package com.ai.fly.biz.material.edit;

import android.os.Bundle;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.ai.fly.R;
import com.ai.fly.share.AppShareUtil;
import com.ai.fly.share.ShareToApps;
import com.ai.fly.share.TikTokShare;
import com.bi.basesdk.pojo.MaterialItem;

import java.util.ArrayList;
import java.util.List;

import app.dialog.ShareUtils;

/**
 * Video result page: plays the made video in a loop and shares it to other apps.
 */
public class MaterialLocalVideoResultFragment extends MaterialEditResultBaseFragment {
    private static final String ARG_MATERIAL_ITEM = "material_item";
    private static final String ARG_VIDEO_PATH = "video_path";

    private MaterialItem materialItem;
    private String videoPath;
    private VideoView videoView;

    /**
     * The values go in the arguments, which the fragment manager keeps when it rebuilds the
     * fragment.
     */
    public static MaterialLocalVideoResultFragment newInstance(MaterialItem materialItem, String videoPath) {
        MaterialLocalVideoResultFragment fragment = new MaterialLocalVideoResultFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_MATERIAL_ITEM, materialItem);
        arguments.putString(ARG_VIDEO_PATH, videoPath);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, and initData then leaves the player empty.
        if (getArguments() != null) {
            materialItem = (MaterialItem) getArguments().getSerializable(ARG_MATERIAL_ITEM);
            videoPath = getArguments().getString(ARG_VIDEO_PATH);
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.material_local_video_result_fragment;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // requireView throws when the page has no view yet.
        videoView = requireView().findViewById(R.id.mResultVideoView);
    }

    @Override
    public void initData() {
        if (videoPath == null) {
            return;
        }
        videoView.setVideoPath(videoPath);
        // Looping is set on the MediaPlayer that the prepared callback hands over, and playback
        // starts only once the file is ready.
        videoView.setOnPreparedListener(mp -> {
            mp.setLooping(true);
            videoView.start();
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is still null when a pause comes before initView.
        if (videoView != null) {
            videoView.pause();
        }
    }

    /** As the image page: a missing app only says so, an installed one is handed the video. */
    @Override
    public boolean checkFacebookInstalled() {
        if (super.checkFacebookInstalled()) {
            return true;
        }
        ShareUtils.shareVideoToFacebook(requireActivity(), videoPath, "");
        return false;
    }

    @Override
    public boolean checkInstagramInstalled() {
        if (super.checkInstagramInstalled()) {
            return true;
        }
        AppShareUtil.shareToInstagram(requireActivity(), videoPath);
        return false;
    }

    @Override
    public boolean checkMessengerInstalled() {
        if (super.checkMessengerInstalled()) {
            return true;
        }
        AppShareUtil.shareToMessenger(requireActivity(), videoPath);
        return false;
    }

    @Override
    public boolean checkTikTokInstalled() {
        if (super.checkTikTokInstalled()) {
            return true;
        }
        TikTokShare.share(requireActivity(), videoPath);
        return false;
    }

    @Override
    public boolean checkWhatsAppInstalled() {
        if (super.checkWhatsAppInstalled()) {
            return true;
        }
        AppShareUtil.shareToWhatsapp(requireActivity(), videoPath, null);
        return false;
    }

    @Override
    public void onShareDone() {
        // A detached page has no screen to open the share from, so it shares nothing.
        if (getActivity() == null) {
            return;
        }
        // Six package names, passed in this order together with the video's path.
        List<String> shareApps = new ArrayList<>();
        shareApps.add("com.facebook.katana");
        shareApps.add("com.whatsapp");
        shareApps.add("com.facebook.orca");
        shareApps.add("com.ss.android.ugc.trill");
        shareApps.add("com.zhiliaoapp.musically");
        shareApps.add("com.instagram.android");
        ShareToApps.share(getActivity(), videoPath, shareApps);
    }
}
