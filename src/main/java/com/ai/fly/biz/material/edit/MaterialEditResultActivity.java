/*
 * Result screen opened after a template edit: startVideoResult opens it for a result and
 * startImageResult opens it plainly, both putting the result type, the template and the made
 * file's path in the extras. init reads them back, and a picture editor result in the same intent
 * takes over as a picture result. initView fills the share row from ShareService, and initData
 * places the video or picture result fragment that each share tap is passed to. The tapped target
 * is then saved back through ShareService.
 */
package com.ai.fly.biz.material.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.fly.R;
import com.ai.fly.base.service.ShareService;
import com.ai.fly.biz.base.BizBaseActivity;
import com.bi.basesdk.pojo.MaterialItem;
import com.dralavo.davinci.DavinciResult;
import com.template.edit.videoeditor.media.MusicBean;

import java.io.File;
import java.util.Collections;

import imageeditor.davinci.DavinciLauncher;
import tv.athena.core.axis.Axis;

/**
 * Result screen of a template edit: it shows the made video or image in its result fragment, which
 * saves it, and the share row, whose targets the fragment shares the made file to.
 */
public class MaterialEditResultActivity extends BizBaseActivity {
    public static final String EXT_RESULT_TYPE = "ext_result_type";
    public static final String EXT_MATERIAL_ITEM = "ext_material_item";
    public static final String EXT_VIDEO_PATH = "ext_video_path";
    public static final String EXT_IMAGE_PATH = "ext_image_path";
    public static final String EXT_FIRST_IMAGE_PATH = "ext_first_image_path";
    public static final String EXT_FIRST_VIDEO_PATH = "ext_first_video_path";
    public static final String EXT_MUSIC_BEAN = "ext_music_bean";
    /**
     * The result types; init falls back to the picture type when the intent carries none.
     */
    public static final int RESULT_TYPE_LOCAL_VIDEO = 3;
    public static final int RESULT_TYPE_LOCAL_PIC = 5;
    /**
     * The biId given to the template that init builds for a picture editor result, which comes
     * with no template of its own.
     */
    public static final String IMAGE_EDITOR_BI_ID = "image_editor_bi_id";

    private int mResultType;
    private MaterialItem mMaterialItem;
    private String mVideoPath;
    private String mImagePath;
    /**
     * Set only in initData; share taps call into it, so the share row relies on initData having
     * placed the fragment.
     */
    private MaterialEditResultBaseFragment mContainerFragment;
    private MaterialEditResultShareAdapter shareAdapter;

    /**
     * Opened for a result so that the caller hears the RESULT_OK set in onBackPressed; activity
     * must not be null here.
     */
    public static void startVideoResult(Activity activity, MaterialItem item, String videoPath, String firstImagePath,
                                        String firstVideoPath, MusicBean musicBean, int requestCode) {
        Intent intent = new Intent(activity, MaterialEditResultActivity.class);
        intent.putExtra(EXT_RESULT_TYPE, RESULT_TYPE_LOCAL_VIDEO);
        intent.putExtra(EXT_MATERIAL_ITEM, item);
        intent.putExtra(EXT_VIDEO_PATH, videoPath);
        intent.putExtra(EXT_FIRST_IMAGE_PATH, firstImagePath);
        intent.putExtra(EXT_FIRST_VIDEO_PATH, firstVideoPath);
        intent.putExtra(EXT_MUSIC_BEAN, musicBean);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A null activity opens nothing; this start asks for no result, so the RESULT_OK set on back
     * reaches no caller.
     */
    public static void startImageResult(Activity activity, MaterialItem item, String imagePath) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MaterialEditResultActivity.class);
        intent.putExtra(EXT_RESULT_TYPE, RESULT_TYPE_LOCAL_PIC);
        intent.putExtra(EXT_MATERIAL_ITEM, item);
        intent.putExtra(EXT_IMAGE_PATH, imagePath);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.material_edit_result_activity;
    }

    @Override
    public boolean init() {
        Intent intent = getIntent();
        // A missing template reads as null and makes init return false, unless a picture editor
        // result replaces it.
        mResultType = intent.getIntExtra(EXT_RESULT_TYPE, RESULT_TYPE_LOCAL_PIC);
        mMaterialItem = (MaterialItem) intent.getSerializableExtra(EXT_MATERIAL_ITEM);
        mVideoPath = intent.getStringExtra(EXT_VIDEO_PATH);
        mImagePath = intent.getStringExtra(EXT_IMAGE_PATH);
        // The picture editor's made picture, when its file is there, is shown as a local picture.
        DavinciResult result = DavinciLauncher.getResult(intent);
        // A result whose file is not there leaves the intent's own template, paths and type in
        // place.
        if (result != null && new File(result.getResultPath()).exists()) {
            mMaterialItem = new MaterialItem();
            mMaterialItem.biId = IMAGE_EDITOR_BI_ID;
            mMaterialItem.biName = "ImageEditor";
            mImagePath = result.getResultPath();
            mResultType = RESULT_TYPE_LOCAL_PIC;
        }
        // A result needs its template and the made file.
        return mMaterialItem != null && !(TextUtils.isEmpty(mVideoPath) && TextUtils.isEmpty(mImagePath));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        RecyclerView shareRv = findViewById(R.id.share_recycler);
        shareAdapter = new MaterialEditResultShareAdapter(this);
        shareRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        shareRv.setAdapter(shareAdapter);
        ShareService shareService = Axis.Companion.getService(ShareService.class);
        // With no ShareService the row stays empty; a video passes null, so no target is held back
        // from it.
        if (shareService != null) {
            // A picture is not offered to TikTok.
            shareAdapter.setNewData(shareService.getShareList(
                    mResultType == RESULT_TYPE_LOCAL_PIC ? Collections.singletonList("Tiktok") : null));
        }
    }

    @Override
    public void initListener() {
        // Child clicks carry the row position, which the adapter turns back into the target's
        // name.
        shareAdapter.setOnItemChildClickListener((adapter, view, position) -> onShareItemClick(shareAdapter.getItem(position)));
    }

    /** The result page checks the target's app (which shares the made file when installed); the target leads the next row. */
    private void onShareItemClick(String item) {
        switch (item) {
            case "Instagram":
                mContainerFragment.checkInstagramInstalled();
                break;
            case "Tiktok":
                mContainerFragment.checkTikTokInstalled();
                break;
            case "Facebook":
                mContainerFragment.checkFacebookInstalled();
                break;
            case "WhatsApp":
                mContainerFragment.checkWhatsAppInstalled();
                break;
            case "Messenger":
                mContainerFragment.checkMessengerInstalled();
                break;
            case "Other":
                mContainerFragment.onShareDone();
                break;
        }
        // The tap is saved even for a name that the switch does not handle.
        ShareService shareService = Axis.Companion.getService(ShareService.class);
        if (shareService != null) {
            shareService.saveShareList(item);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Any type but the video one, the picture fallback included, gets the picture page.
        if (mResultType == RESULT_TYPE_LOCAL_VIDEO) {
            mContainerFragment = MaterialLocalVideoResultFragment.newInstance(mMaterialItem, mVideoPath);
        } else {
            mContainerFragment = MaterialImageResultFragment.newInstance(mMaterialItem, mImagePath);
        }
        // replace leaves this one fragment in the container, and commitAllowingStateLoss does not
        // throw when the state was already saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.material_edit_result_container, mContainerFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // The edit screen that asked for the result hears that it was seen.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }
}
