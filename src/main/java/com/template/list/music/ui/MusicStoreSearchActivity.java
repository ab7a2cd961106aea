/*
 * Search screen that hosts MusicStoreSearchFragment and returns a chosen track to the activity
 * that launched it for a result. launchForResult passes the record duration and source path, which
 * onCreate reads and hands to the fragment. Between onCreate and onDestroy the activity is
 * subscribed to the Sly bus, so clip-response events open a MusicClipCompoent dialog, and that
 * dialog's onClipDone callback sets RESULT_OK with the music extras and finishes.
 */
package com.template.list.music.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import tv.athena.annotation.MessageBinding;
import tv.athena.core.sly.Sly;
import platform.core.log.api.Logger;
import core.base.util.CollectionUtils;

import com.gyf.barlibrary.ImmersionBar;
import com.template.edit.videoeditor.component.BaseActivity;
import com.template.list.R;
import com.template.list.music.repo.MusicStoreInfoData;

import com.template.list.music.event.IMusicStoreClient_onMusicClipResponse_EventArgs;
import app.module.music.store.listener.OnMusicActionListener;
import com.template.util.xml.CommonUtils;

public class MusicStoreSearchActivity extends BaseActivity implements OnMusicActionListener {

    public static String TAG = "MusicStoreSearchActivity";

    public MusicStoreSearchFragment searchFragment;
    /**
     * Defaults to 20 when the launching intent has no record_duration; it also caps the clip
     * length handed to the clip dialog.
     */
    public int recordDuration = 20;
    public String musicFromPath = "";

    /**
     * The caller receives the result in onActivityResult under requestCode; the extra keys must
     * match those read in onCreate.
     */
    public static void launchForResult(Activity activity, int requestCode, String musicFromPath, int recordDuration) {
        Intent intent = new Intent(activity, MusicStoreSearchActivity.class);
        intent.putExtra("record_duration", recordDuration);
        intent.putExtra("music_from_path", musicFromPath);
        activity.startActivityForResult(intent, requestCode);
    }

    public ImmersionBar immersionBar;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (searchFragment != null) {
            searchFragment.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_music);
        initImmersionBar();
        Sly.Companion.subscribe(this);

        //先获取intent传过来的参数
        recordDuration = getIntent().getIntExtra("record_duration", 20);
        // Can be null when the extra is missing; it is passed on to the fragment as is.
        musicFromPath = getIntent().getStringExtra("music_from_path");


        //判断如果有存在的fragment，就不要再添加fragment
        String tag = MusicStoreSearchFragment.class.getSimpleName();
        // After a configuration change the fragment manager restores the fragment itself, so the
        // tag lookup keeps a second copy from being added.
        searchFragment = (MusicStoreSearchFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (searchFragment == null) {
            searchFragment = MusicStoreSearchFragment.newInstance(musicFromPath, recordDuration);
            // commitAllowingStateLoss lets the add go through even after state was saved, at the
            // cost of losing it if the activity is then restored.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, searchFragment, tag).commitAllowingStateLoss();
        } else {
            Logger.info(TAG, "find tag not empty onCreate");
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the subscribe in onCreate so the bus stops delivering to this activity.
        Sly.Companion.unSubscribe(this);
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    public final void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true);
        immersionBar.fitsSystemWindows(true);
        immersionBar.flymeOSStatusBarFontColor(R.color.color_666);
        immersionBar.statusBarColor(R.color.white); //设置自定义状态栏颜色
        // Below Android M the status bar gets a half-transparent color instead of white, because
        // dark status bar icons need API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            immersionBar.statusBarColor(R.color.color_status_bar_half_transparent);
        }
        immersionBar.init();
    }

    /**
     * Extras are added only for a non-null item and a non-negative start time and duration, so the
     * caller must cope with missing keys. The intent names the recording screen but is returned as
     * a result, not started.
     */
    @Override
    public void onClipDone(MusicStoreInfoData musicStoreInfoData, int startTimeInMs, int recordDuration, int position) {
        Intent intent = new Intent();
        intent.setClassName(this, "com.bi.minivideo.main.camera.record.RecordActivity");
        if (musicStoreInfoData != null) {
            intent.putExtra("music_info", musicStoreInfoData);
        }
        if (startTimeInMs >= 0) {
            intent.putExtra("music_start_time", startTimeInMs);
        }
        if (recordDuration >= 0) {
            intent.putExtra("music_record_duration", recordDuration);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Cancelling leaves this screen open with no result set.
     */
    @Override
    public void onClipCancel(MusicStoreInfoData musicStoreInfoData, int position) {

    }


    /**
     * 剪切音乐事件响应，弹出音乐剪切组件。
     */
    @MessageBinding
    public void onMusicClipResponse(IMusicStoreClient_onMusicClipResponse_EventArgs event) {
        //判断是不是快速点击
        if (CommonUtils.isFastClick(500L)) {
            return;
        }
        // Only an item with a non-empty music path opens the dialog, and only when none is already
        // shown under the MusicClipCompoent tag, so repeated events don't stack dialogs. The clip
        // length is the smaller of recordDuration and musicDuration, e.g. min(20, 185000) = 20,
        // and this activity is passed in as the OnMusicActionListener.
        MusicStoreInfoData mVo = event.getMusicInfo();
        if (mVo != null && !CollectionUtils.isEmpty(mVo.musicPath)) {
            if (getSupportFragmentManager().findFragmentByTag("MusicClipCompoent") == null) {
                MusicClipCompoent compoent = MusicClipCompoent.newInstance(mVo, Math.min(recordDuration, mVo.musicDuration), this, true, 0);
                compoent.onClipPathSelected(event.getPath());
                compoent.show(getSupportFragmentManager(), "MusicClipCompoent");
            }
            Logger.debugFormat(TAG, "onMusicClipResponse path:%s", mVo.musicPath);
        }
    }
}
