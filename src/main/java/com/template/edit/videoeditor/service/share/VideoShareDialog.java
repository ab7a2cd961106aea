/*
 * newInstance stores the ShareIntent in the arguments, so it is still there when the dialog is
 * recreated. onCreateView inflates the layout and points every target button at this dialog.
 * onViewCreated finds or creates the share page in its container. onClick forwards the tapped view
 * to that page.
 */
package com.template.edit.videoeditor.service.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.template.edit.R;
import com.template.share.SharePostResultFragment;
import com.template.util.share.ShareIntent;

/**
 * The share dialog: the video's share page above a row of share targets; a tap on a target is
 * handed to the page, which shares the video there.
 */
public class VideoShareDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "VideoShareDialog";
    private static final String KEY_SHARE_INTENT = "share_intent";
    /**
     * Each id must exist in dialog_video_share; a missing one makes findViewById return null and
     * onCreateView throw.
     */
    private static final int[] TARGET_IDS = {R.id.share_facebook, R.id.share_whatsapp, R.id.share_instagram,
            R.id.share_tiktok, R.id.share_messenger, R.id.share_twitter, R.id.share_wallpaper,
            R.id.share_download, R.id.share_others};

    private SharePostResultFragment resultFragment;

    public static VideoShareDialog newInstance(ShareIntent shareIntent) {
        VideoShareDialog dialog = new VideoShareDialog();
        Bundle args = new Bundle();
        args.putParcelable(KEY_SHARE_INTENT, shareIntent);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_video_share, container, false);
        for (int id : TARGET_IDS) {
            root.findViewById(id).setOnClickListener(this);
        }
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation, the child fragment manager has already restored the page, so it is
        // looked up first to avoid adding a second one.
        resultFragment = (SharePostResultFragment) getChildFragmentManager().findFragmentById(R.id.share_result_container);
        if (resultFragment == null) {
            resultFragment = SharePostResultFragment.newInstance(requireArguments().getParcelable(KEY_SHARE_INTENT));
            // commitNow attaches the page synchronously, so resultFragment is set before any tap
            // can reach onClick.
            getChildFragmentManager().beginTransaction().replace(R.id.share_result_container, resultFragment).commitNow();
        }
    }

    @Override
    public void onClick(View view) {
        // The page works out the share target from the view that was tapped.
        resultFragment.btnShareClick(view);
    }
}
