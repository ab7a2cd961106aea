/*
 * Binds a list of local music entries to list rows and turns row taps into a chosen track handed
 * back to the calling screen. A row's action button goes through chooseMusic, which either clips
 * the track from its start behind a progress dialog and finishes once the clip completes, or
 * finishes at once. finishWithMusic then either opens the recording screen or sets the activity
 * result. The shoot button posts a clip-response event on the Sly bus, and togglePlayState keeps
 * the item's play state, the core service's copies and the rows in step. Clip subscriptions
 * collect in one CompositeDisposable that release() disposes.
 */
package com.template.list.music.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import tv.athena.core.sly.Sly;
import tv.athena.core.axis.Axis;
import platform.core.log.api.Logger;
import core.base.util.CollectionUtils;

import com.template.list.R;
import com.template.list.music.data.IMusicStoreClient.PlayState;
import com.template.list.music.repo.MusicStoreInfoData;
import com.template.list.music.service.IMusicStoreCore;
import com.template.util.BasicConfig;
import com.template.util.log.MLog;
import com.template.util.toast.ToastUtil;
import com.template.util.widget.dialog.ProgressLoadingDialog;

import com.template.util.FileUtil;
import app.module.music.store.clip.ClipMediaListener;
import com.template.list.music.event.IMusicStoreClient_onMusicClipResponse_EventArgs;
import com.template.list.music.event.IMusicStoreClient_refreshMuiscInfoState_EventArgs;
import app.module.music.store.media.MusicClipper;
import app.module.music.store.util.MusicCacheFiles;
import app.module.music.store.util.OnNoDoubleClickListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class MusicStoreLocalMusicAdapter extends BaseAdapter {

    /**
     * Must be an Activity for finishWithMusic and a FragmentActivity for showLoadingDialog, since
     * both cast it; it also supplies the string resources used by formatDuration.
     */
    public Context context;
    public OnCoverClickListener coverClickListener;
    /**
     * Owned by the adapter: setMusicList copies into it rather than keeping the caller's list, and
     * getMusicList hands out this same live list.
     */
    public List<MusicStoreInfoData> musicList;
    public LayoutInflater inflater;
    /**
     * Built lazily by showLoadingDialog and reused for every later clip; clip progress and failure
     * only touch it while it is added.
     */
    public ProgressLoadingDialog loadingDialog;
    /**
     * Holds every clip subscription so release() can cancel them together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created on the first clip and kept, so each new clip sets a fresh listener on the same
     * clipper.
     */
    public MusicClipper mediaClipper;
    /**
     * Read from MusicStoreActivity in the constructor; it stays 0 for any other context, which
     * makes chooseMusic skip clipping.
     */
    public int clipDuration;
    /**
     * Compared in finishWithMusic against music_from_main and music_from_push to choose between
     * opening the recording screen and returning a result.
     */
    public String fromSource;

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    /**
     * Replaces the contents and redraws only when data has items; an empty list leaves the current
     * rows as they are, so this cannot clear the list.
     */
    public void setMusicList(List<MusicStoreInfoData> data) {
        if (!CollectionUtils.isEmpty(data)) {
            musicList.clear();
            musicList.addAll(data);
            notifyDataSetChanged();
        }
    }

    public interface OnCoverClickListener{
        public void onCoverClick(MusicStoreInfoData albumModel);
    }

    public MusicStoreLocalMusicAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        musicList = new ArrayList<>();
        if (context != null && context instanceof MusicStoreActivity) {
            clipDuration = ((MusicStoreActivity)context).getRecordDuration();
        }
    }

    @Override
    public int getCount() {
        return musicList.size();
    }

    @Override
    public MusicStoreInfoData getItem(int position) {
        return musicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the ViewHolder stored in the row's tag when there is one and inflates a fresh row
     * otherwise. Click listeners are set on every call, not only on inflation, because a recycled
     * row must act on its new item.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.layout_music_item_v2, parent, false);
            holder = new ViewHolder();

            holder.coverContainer = convertView.findViewById(R.id.music_cover_container);
            holder.actionView = convertView.findViewById(R.id.musicAction);
            holder.nameView = convertView.findViewById(R.id.music_name);
            holder.singerView = convertView.findViewById(R.id.music_singer);
            holder.shootButton = convertView.findViewById(R.id.musicShoot);
            holder.durationView = convertView.findViewById(R.id.music_time);
            holder.providerView = convertView.findViewById(R.id.providedTv);
            View collectView = convertView.findViewById(R.id.collect);
            // The collect control is hidden on every inflated row.
            collectView.setVisibility(View.GONE);
            holder.bottomView = convertView.findViewById(R.id.musicBottom);
            holder.itemView = convertView;
            holder.coverView = convertView.findViewById(R.id.music_cover_container);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MusicStoreInfoData item = musicList.get(position);
        holder.actionView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                chooseMusic(item);
            }

            @Override
            public void onFastClick() {}
        });

        // Looks the item up again by position at click time, inside a try, so a list that shrank
        // since binding only prints the exception instead of crashing.
        holder.coverView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Logger.debug("devtest===", "coverClick======");
                if (coverClickListener != null && musicList != null) {
                    try {
                        coverClickListener.onCoverClick(musicList.get(position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFastClick() {}
        });

        holder.nameView.setText(item.name);
        holder.singerView.setText(item.singer);
        holder.durationView.setText(formatDuration(item.musicDuration));
        holder.providerView.setVisibility(View.GONE);
        // A playing item whose file exists is first switched to STOP through togglePlayState; then
        // a clip-response event tagged with from "1" is posted, which MusicStoreSearchActivity
        // handles by opening its clip dialog.
        holder.shootButton.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (item != null) {
                    if (PlayState.PLAY == item.playState && FileUtil.isFileExist(item.musicPath)) {
                        togglePlayState(item);
                    }
                    IMusicStoreClient_onMusicClipResponse_EventArgs event = new IMusicStoreClient_onMusicClipResponse_EventArgs(item);
                    event.setFrom("1");
                    Sly.Companion.postMessage(event);
                }
            }

            @Override
            public void onFastClick() {}
        });

        updateItemState(holder, item);

        return convertView;
    }

    /**
     * Shows the bottom area and shoot button only for items in PLAY or STOP; any other state hides
     * both. The cover container is always given the image, prepare state and play state.
     */
    public void updateItemState(final ViewHolder viewHolder, final MusicStoreInfoData item) {
        if (PlayState.PLAY == item.playState || PlayState.STOP == item.playState) {
            viewHolder.bottomView.setVisibility(View.VISIBLE);
            viewHolder.shootButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bottomView.setVisibility(View.GONE);
            viewHolder.shootButton.setVisibility(View.GONE);
        }
        viewHolder.coverContainer.changeState(item.imgUrl, item.prepareState, item.playState);
    }

    /**
     * Divides by 1000 first: 125000 gives 125 seconds, mins 2 and seconds 125 % 120 = 5, filled
     * into the duration string resource. Under a minute mins is 0 and seconds keeps the whole
     * count, which also avoids a modulo by zero.
     */
    public final String formatDuration(int duration){
        int durationSeconds = duration / 1000;
        String durationFormat = context.getResources()
                .getString(R.string.string_music_duration);
        int mins = durationSeconds / 60;
        int seconds = durationSeconds;
        if (mins > 0) {
            seconds = durationSeconds % (mins * 60);
        }
        return String.format(durationFormat, mins, seconds);
    }

    /**
     * Builds the dialog once and shows the same instance afterwards under the tag
     * MusicStore_download; context must be a FragmentActivity.
     */
    public final void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressLoadingDialog.Builder()
                    .text(context.getString(R.string.loading))
                    .canceledOnTouchOutside(false)
                    .build();
            loadingDialog.setListener(new ProgressLoadingDialog.DialogListener() {
                @Override
                public void onCancel() {
                    MLog.debug("MusicStoreLocalMusicAdapter", "onCancel");
                }

                @Override
                public void onDismiss() {
                    MLog.debug("MusicStoreLocalMusicAdapter", "onDismiss");
                }
            });
        }

        loadingDialog.show((FragmentActivity) context, "MusicStore_download");
    }

    /**
     * Cancels any clip subscription still running; RxJava disposes anything added to a disposed
     * composite at once, so a clip started after this gets no progress or completion.
     */
    public void release() {
        disposables.dispose();
    }

    public static class ViewHolder {

        public MusicConverContainerLayout coverContainer;
        public TextView actionView;
        public TextView nameView;
        public TextView singerView;
        public ImageView shootButton;
        public TextView durationView;
        public TextView providerView;
        public View bottomView;
        public View itemView;
        public View coverView;
    }

    public void setCoverClickListener(OnCoverClickListener listener) {
        coverClickListener = listener;
    }

    /**
     * Returns musicInfo marked as local with a start time of 0 and a record duration equal to the
     * service's value for the file divided by 1000, so 185000 becomes 185. playMusic is called
     * with an empty path and false before the screen is left.
     */
    public final void finishWithMusic(MusicStoreInfoData musicInfo) {
        Axis.Companion.getService(IMusicStoreCore.class).playMusic("", false);
        Intent intent = new Intent();
        musicInfo.isFromLocal = true;
        intent.putExtra("music_info", musicInfo);
        intent.putExtra("music_start_time", 0);
        intent.putExtra("music_record_duration", Axis.Companion.getService(IMusicStoreCore.class).getDuration(musicInfo.musicPath) / 1000);
        // With a null context nothing is sent, though the item has already been marked local.
        if (context != null) {
            // From the main or push entry points it opens the recording screen with source_from
            // "99" and closes this one; otherwise it sets RESULT_OK with the same intent for the
            // caller.
            if (fromSource != null && (fromSource.equals("music_from_main") || fromSource.equals("music_from_push"))) {
                intent.setClassName(BasicConfig.getInstance().getAppContext(), "com.bi.minivideo.main.camera.record.RecordActivity");
                intent.putExtra("source_from", "99");
                ((Activity) context).startActivity(intent);
                ((Activity) context).finish();
            } else {
                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Clips only when the core service asks for a real clip and a positive clipDuration came from
     * MusicStoreActivity; the clip starts at 0 and its completion calls finishWithMusic. Otherwise
     * the item is returned at once with no dialog.
     */
    public final void chooseMusic(final MusicStoreInfoData musicStoreInfoData) {
        if (Axis.Companion.getService(IMusicStoreCore.class).isNeedRealClip() && clipDuration > 0) {
            showLoadingDialog();
            clipMusic(musicStoreInfoData, musicStoreInfoData.musicPath, 0, clipDuration);
        } else {
            finishWithMusic(musicStoreInfoData);
        }
    }

    /**
     * Flips PLAY to STOP and any other state to PLAY, pushes the new state into the service's
     * local and cached copies, redraws the rows, then starts or stops playback and posts a refresh
     * event. The state must change before playMusic, whose flag is read from it.
     */
    public void togglePlayState(MusicStoreInfoData item) {
        if (PlayState.PLAY == item.playState) {
            item.playState = PlayState.STOP;
        } else {
            item.playState = PlayState.PLAY;
        }
        Axis.Companion.getService(IMusicStoreCore.class).updateLocalMusicInfoPlayState(item);
        Axis.Companion.getService(IMusicStoreCore.class).updateCacheMusicInfoPlayState(item);
        notifyDataSetChanged();
        Axis.Companion.getService(IMusicStoreCore.class).playMusic(item.musicPath, (item.playState == PlayState.PLAY));
        Sly.Companion.postMessage(new IMusicStoreClient_refreshMuiscInfoState_EventArgs(true));
    }

    /**
     * Performs the same steps as togglePlayState.
     */
    public void toggleMusicPlayState(MusicStoreInfoData item) {
        if (PlayState.PLAY == item.playState) {
            item.playState = PlayState.STOP;
        } else {
            item.playState = PlayState.PLAY;
        }
        Axis.Companion.getService(IMusicStoreCore.class).updateLocalMusicInfoPlayState(item);
        Axis.Companion.getService(IMusicStoreCore.class).updateCacheMusicInfoPlayState(item);
        notifyDataSetChanged();
        Axis.Companion.getService(IMusicStoreCore.class).playMusic(item.musicPath, (item.playState == PlayState.PLAY));
        Sly.Companion.postMessage(new IMusicStoreClient_refreshMuiscInfoState_EventArgs(true));
    }

    public List<MusicStoreInfoData> getMusicList() {
        return musicList;
    }

    /**
     * Subscribes before starting the clip: trampoline runs the subscription on the calling thread,
     * so the clipper's listener, which wraps the emitter, is in place before clip() is called.
     * Progress, errors and completion are observed on the main thread, and the output path is
     * stored in musiClipPath before clipping begins.
     */
    @SuppressLint("CheckResult")
    public final void clipMusic(final MusicStoreInfoData item, String music, final int startTimeMs, final int duration) {
        if (mediaClipper == null) {
            mediaClipper = new MusicClipper();
        }
        float startTime = startTimeMs / 1000f;
        Observable
                .create((ObservableOnSubscribe<Float>) emitter -> mediaClipper.setMediaListener(new ClipMediaListener(MusicStoreLocalMusicAdapter.this, emitter)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.trampoline())
                .doOnSubscribe(disposable -> disposables.add(disposable))
                .subscribe(
                        progress -> {
                            // Progress reaches the dialog only while it is attached; otherwise it
                            // is dropped.
                            if (loadingDialog != null && loadingDialog.isAdded()) {
                                loadingDialog.setProgress(progress);
                            }
                        },
                        throwable -> {
                            // A failed clip shows a toast, resets progress and hides the dialog,
                            // leaving the user on this screen.
                            ToastUtil.showToast(R.string.crop_music_fail);
                            if (loadingDialog != null && loadingDialog.isAdded()) {
                                loadingDialog.setProgress(0);
                                loadingDialog.hide();
                            }
                        },
                        () -> {
                            // On completion the item, now carrying its musiClipPath, goes back
                            // through finishWithMusic.
                            Logger.debug("MusicStoreLocalMusicAdapter", "clipmsuicsuccess===" + item.id);
                            finishWithMusic(item);
                        }
                );
        String clipPath = getClipPath(music, startTimeMs, duration);
        item.musiClipPath = clipPath;
        mediaClipper.clip(music, startTime, duration, clipPath);
    }

    /**
     * Resolves the file template_clip.wav in the musicstore cache directory, falling back to the
     * app root directory when the cache lookup throws IOException, so each clip writes the same
     * file name.
     */
    public final String getClipPath(String path, int startTime, int duration) {
        try {
            return MusicCacheFiles.getCachePath("musicstore", "template_clip.wav");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new File(BasicConfig.getInstance().getRootDir(), "template_clip.wav").getAbsolutePath();
    }

}
