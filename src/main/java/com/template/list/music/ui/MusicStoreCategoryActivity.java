/*
 * Shows one music category in a MusicStoreTypeFragment and lets the user clip a track from it. It
 * is opened for a result through start and reads the duration, entry path and nav info from that
 * intent. It stays subscribed to the Sly bus while alive, so clip responses open a clip dialog.
 * onClipDone returns the chosen clip as its result, which MusicStoreActivity's onActivityResult
 * passes on.
 */
package com.template.list.music.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import core.base.util.CollectionUtils;
import tv.athena.annotation.MessageBinding;
import tv.athena.core.sly.Sly;
import platform.core.log.api.Logger;

import com.gyf.barlibrary.ImmersionBar;
import com.template.edit.videoeditor.component.BaseActivity;
import com.template.list.R;
import com.template.list.music.repo.MusicStoreInfoData;
import com.template.list.music.repo.MusicStoreNavInfo;
import com.template.util.xml.CommonUtils;

import app.module.music.store.listener.OnMusicActionListener;
import com.template.list.music.event.IMusicStoreClient_onMusicClipResponse_EventArgs;

public class MusicStoreCategoryActivity extends BaseActivity implements OnMusicActionListener {

    public static String TAG = "MusicStoreSearchActivity";
    private static final String RECORD_PAGE = "com.bi.minivideo.main.camera.record.RecordActivity";
    public ImmersionBar immersionBar;
    public int recordDuration = 20;
    public String musicFromPath = "";
    public MusicStoreNavInfo navInfo = null;

    /**
     * Duration and entry path travel under MusicStoreActivity's keys, and the nav info travels as
     * a parcelable under nav_id, which onCreate reads back.
     */
    public static void start(Activity activity,int tReqCode,String musicFromPath,int recordDuration,MusicStoreNavInfo navInfo){
        Intent intent = new Intent(activity, MusicStoreCategoryActivity.class);
        intent.putExtra(MusicStoreActivity.PARA_RECORD_DURATION, recordDuration);
        intent.putExtra(MusicStoreActivity.PARA_MUSIC_FROM_PATH, musicFromPath);
        intent.putExtra("nav_id", navInfo);
        activity.startActivityForResult(intent, tReqCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_music);
        initImmersionBar();
        // Required for the binder to call onMusicClipResponse; undone in onDestroy.
        Sly.Companion.subscribe(this);
        recordDuration = getIntent().getIntExtra(MusicStoreActivity.PARA_RECORD_DURATION, 20);
        navInfo = getIntent().getParcelableExtra("nav_id");
        musicFromPath = getIntent().getStringExtra(MusicStoreActivity.PARA_MUSIC_FROM_PATH);
        MusicStoreTypeFragment fragment = MusicStoreTypeFragment.newInstance(navInfo, musicFromPath, recordDuration);
        // If a fragment already exists under this tag, for example one restored after recreation,
        // it is kept and the new instance is discarded.
        if (getSupportFragmentManager().findFragmentByTag(MusicStoreTypeFragment.TAG) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment, MusicStoreTypeFragment.TAG).commitAllowingStateLoss();
        } else {
            Logger.info(TAG,"find tag not empty onCreate");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Sly.Companion.unSubscribe(this);
        if (null != immersionBar) {
            immersionBar.destroy();
        }
    }


    /**
     * Ignores responses that isFastClick(500) flags and those with no info or an empty path. The
     * dialog's duration is the shorter of the record duration and the track length, so 20 and 15
     * give 15. No second dialog is added while one is tagged MusicClipCompoent.
     */
    @MessageBinding
    public void onMusicClipResponse(IMusicStoreClient_onMusicClipResponse_EventArgs event) {
        if (CommonUtils.isFastClick(500)) {
            return;
        }
        MusicStoreInfoData musicInfoData = event.getMusicInfo();
        if (null != musicInfoData && !CollectionUtils.isEmpty(musicInfoData.musicPath)) {
            if (getSupportFragmentManager().findFragmentByTag("MusicClipCompoent") == null) {
                MusicClipCompoent clipCompoent = MusicClipCompoent.create(musicInfoData,
                        Math.min(recordDuration, musicInfoData.musicDuration),MusicStoreCategoryActivity.this, true, 0);
                clipCompoent.show(getSupportFragmentManager(), "MusicClipCompoent");
            }
            Logger.debugFormat(TAG,"onMusicClipResponse path:%s", musicInfoData.musicPath);
        }
    }

    @Override
    public void onClipDone(MusicStoreInfoData musicInfo, int clipStartTime, int clipEndTime, int position) {
        Intent data = new Intent();
        data.setClassName(this, RECORD_PAGE);
        if (null != musicInfo) {
            data.putExtra(MusicStoreActivity.MUSIC_INFO, musicInfo);
        }
        if (0 <= clipStartTime) {
            data.putExtra(MusicStoreActivity.MUSIC_START_TIME, clipStartTime);
        }
        if (0 <= clipEndTime) {
            data.putExtra(MusicStoreActivity.MUSIC_RECORD_DURATION, clipEndTime);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClipCancel(MusicStoreInfoData item, int duration) {

    }

    public final void initImmersionBar(){
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true);
        immersionBar.fitsSystemWindows(true);
        immersionBar.flymeOSStatusBarFontColor(R.color.color_666);
        immersionBar.statusBarColor(R.color.white);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            immersionBar.statusBarColor(R.color.color_status_bar_half_transparent);
        }
        immersionBar.init();
    }

}
