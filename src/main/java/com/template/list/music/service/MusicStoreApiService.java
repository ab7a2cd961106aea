/*
 * Implements the music store service. It opens MusicStoreActivity with a slide animation from
 * either a fragment or a context and builds the music clip dialog. It also returns the
 * MusicBeatConfigRepo singleton's import_ results for collect, list, navigation and info requests.
 * Launch extras carry the source path, the record duration and an optional default navigation id.
 */
package com.template.list.music.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import framework.core.annotation.ServiceRegister;
import framework.core.log.api.Logger;

import com.template.list.R;
import com.template.list.music.data.MusicInfoDataResult;
import com.template.list.music.data.MusicNavDataResult;
import com.template.list.music.data.MusicTypeListDataResult;
import com.template.list.music.repo.CollectResult;
import com.template.list.music.repo.MusicStoreInfoData;
import com.template.list.music.ui.MusicClipCompoent;
import com.template.list.music.ui.MusicStoreActivity;
import com.template.util.StringUtils;
import com.template.util.http.HttpResult;
import com.template.util.log.MLog;

import musicstore.base.music.core.listener.DismissListener;
import musicstore.base.music.core.listener.ClipListener;
import musicstore.base.music.core.listener.MusicStartListener;
import musicstore.base.music.core.repo.MusicBeatConfigRepo;

import mt.service.musicstore.IMusicStoreService;

import try_.if_.import_;
import try_.if_.nihil.if__2;

@Keep
@ServiceRegister
public class MusicStoreApiService implements IMusicStoreService {
    public static final String TAG = "MusicStoreApiService";

    @Override
    public void launchMusicStoreActivityByFragment(Fragment fragment, int requestCode, int recordDuration, String musicFromPath) {
        Context context = fragment.getContext();
        // A fragment without a context cannot build the intent, so the launch is skipped with only
        // a warning.
        if (context == null) {
            Logger.warn(TAG, "launchMusicStoreActivityByFragment null == context");
            return;
        }
        Intent intent = new Intent(context, MusicStoreActivity.class);
        if (!StringUtils.isEmpty(musicFromPath)) {
            intent.putExtra("music_from_path", musicFromPath);
        }
        // Unlike toMusicStoreActivityDefault, the duration is always put here, even when it is
        // zero or negative.
        intent.putExtra("record_duration", recordDuration);
        // CLEAR_TOP together with SINGLE_TOP reuses a MusicStoreActivity that is already in the
        // task and clears the activities above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The result comes back to this fragment's onActivityResult with requestCode, not to its
        // host activity.
        fragment.startActivityForResult(intent, requestCode, ActivityOptionsCompat.makeCustomAnimation(fragment.getContext(), R.anim.slide_in_from_right,
                R.anim.slide_out_from_left).toBundle());
    }

    @Override
    public void toMusicStoreActivityDefault(final Context context, int requestCode, int recordDuration, String musicFromPath, int bundleKey) {
        Intent intent = new Intent(context, MusicStoreActivity.class);
        if (!StringUtils.isEmpty(musicFromPath)) {
            intent.putExtra("music_from_path", musicFromPath);
        }
        // A zero or negative duration is left out of the intent entirely.
        if (recordDuration > 0) {
            intent.putExtra("record_duration", recordDuration);
        }

        // A negative bundleKey means no default navigation id, while zero is still sent.
        if (bundleKey >= 0) {
            intent.putExtra("music_default_navigate_id", bundleKey);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ActivityOptionsCompat animation = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_in_from_right,
                R.anim.slide_out_from_left);
        // The cast requires context to be an Activity. Any throwable from the cast or the launch,
        // including an oversized parcel as the log text says, is logged and the launch is dropped
        // without telling the caller.
        try {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, animation.toBundle());
        } catch (Throwable throwable) {
            MLog.error(TAG, "[rowan][start activity exception] parcel data too large!", throwable);
        }
    }

    public DialogFragment getMusicClipCompoent(MusicStoreInfoData data, int duration,
                                               ClipListener cutListener, boolean local, int fromSourceType,
                                               MusicStartListener startListener, int startPositionInMusic,
                                               DismissListener dismissListener) {
        // Listeners are set only when non-null, leaving the component's own defaults otherwise.
        // The start position is always applied after construction.
        MusicClipCompoent compoent = MusicClipCompoent.newInstance(data, duration, cutListener, local, fromSourceType);
        if (startListener != null) {
            compoent.setMusicStartListener(startListener);
        }
        if (dismissListener != null) {
            compoent.setDismissListener(dismissListener);
        }
        compoent.setStartPosition(startPositionInMusic);
        return compoent;
    }


    public import_<HttpResult<CollectResult>> collectOrNotMusic(Long id, int operation) {
        // A null id reaches the repository as 0.
        long value = id == null ? 0 : id.longValue();
        return MusicBeatConfigRepo.getInstance().collectOrNot(value , operation);
    }

    public import_<MusicTypeListDataResult> requestMusicList(int page, String typeId, String keyWord) {
        // subscribeOn applies the scheduler returned by if__2.if__4() to the list request; the
        // navigation request below does the same.
        return MusicBeatConfigRepo.getInstance().getMusicList(page,typeId,keyWord).subscribeOn(if__2.if__4());
    }

    public import_<MusicNavDataResult> requestMusicNav() {
        return MusicBeatConfigRepo.getInstance().getMusicNav().subscribeOn(if__2.if__4());
    }

    public import_<MusicInfoDataResult> requestMusicDataById(long musicId) {
        // No scheduler is applied here or in collectOrNotMusic, unlike the list and navigation
        // requests.
        return MusicBeatConfigRepo.getInstance().getMusicInfo(musicId);
    }
}
