/*
 * Shows music store tracks in a RecyclerView and drives preview playback, downloading, beat config
 * loading, optional clipping, and the return of the chosen track to the calling screen. A tap on a
 * row or cover starts or stops playback through the music store core service. The shoot and action
 * buttons either act at once on a downloaded file, or start a download and record selectedMusic
 * and pendingAction. Download progress arrives later as bus events, and refreshMusicDownloadState
 * finishes the pending action when the selected track's download ends. Row state lives in the
 * MusicStoreInfoData objects, so handlers change them and then notify the affected rows, and
 * onDestroy must run to end the bus subscription.
 */
package com.template.list.music.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import core.base.util.CollectionUtils;
import com.template.util.FileUtil;
import tv.athena.annotation.MessageBinding;
import tv.athena.core.axis.Axis;
import tv.athena.core.sly.Sly;
import platform.core.log.api.Logger;

import com.template.edit.videoeditor.dialog.VeLoadingDialog;
import com.template.list.R;
import com.template.list.music.data.IMusicStoreClient;
import com.template.list.music.repo.MusicStoreInfoData;
import com.template.list.music.service.IMusicStoreCore;
import com.template.util.BasicConfig;
import com.template.util.NetworkUtils;
import com.template.util.StringUtils;
import com.template.util.http.RequestManager;
import com.template.util.log.MLog;
import com.template.util.toast.ToastUtil;
import com.template.util.widget.dialog.ProgressLoadingDialog;

import app.module.music.store.clip.ClipMediaListener;

import app.module.music.store.util.MusicCacheFiles;
import app.module.music.store.util.OnNoDoubleClickListener;
import app.module.music.store.media.MusicClipper;
import com.template.list.music.event.IMusicStoreClient_onMusicClipResponse_EventArgs;
import com.template.list.music.event.IMusicStoreClient_refreshMusicDownloadState_EventArgs;
import com.template.list.music.event.MusicPrepareEventArgs;
import app.module.music.store.beat.MusicBeatConfigRepo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class MusicStoreInfoNewAdapter extends RecyclerView.Adapter<MusicStoreInfoNewAdapter.ItemViewHolder> {

    private static final String TAG = "MusicStoreInfoNewAdapter";
    /**
     * Built lazily by showProgressDialog and then reused; hideProgressDialog only hides it, so the
     * same instance shows the progress of each later download.
     */
    public ProgressLoadingDialog progressDialog;

    /**
     * The track whose download the progress dialog follows. Only download events with this id are
     * acted on, and hideProgressDialog clears it.
     */
    public MusicStoreInfoData selectedMusic;
    /**
     * What to do once selectedMusic finishes downloading: 1 selects it (action button), 2 posts
     * the clip response for shooting (shoot button), and 0 means nothing is pending.
     */
    public int        pendingAction;
    public VeLoadingDialog loadingDialog;

    public interface ItemClickListener {
        void onItemClick(MusicStoreInfoData info);
    }

    public List<MusicStoreInfoData>         musicList;
    public LayoutInflater                   inflater;
    public Context                                 context;
    public ItemClickListener                       itemClickListener;
    /**
     * Decides in returnMusicResult whether a new screen is opened or a result is handed back; the
     * default empty string takes the result branch.
     */
    public    String                               fromSource = "";
    /**
     * The clip length passed to clipMusic; zero or less makes selectMusic skip clipping and return
     * the track directly.
     */
    public    int                                  maxClipDuration = 0;

    public CompositeDisposable   disposables          = new CompositeDisposable();
    /**
     * Attached to every clip response event this adapter posts; it defaults to "99".
     */
    public String                sourceFrom           = "99";
    /**
     * When true, onBindViewHolder stores each row's adapter position in its data; otherwise it
     * stores -1.
     */
    public boolean               showPosition;
    /**
     * Set only when a track starts as an online stream; onMusicPrepareState marks this row as
     * preparing.
     */
    public MusicStoreInfoData    playingMusic;
    // 是否点击cover播放
    public boolean               playOnClick;
    /**
     * Created on the first clip and kept, so clipMusic replaces its media listener on every call.
     */
    public MusicClipper          audioClipper;

    /**
     * When hosted by MusicStoreActivity, the source and clip length come from that activity;
     * otherwise they stay at "" and 0. Subscribing here means the bus keeps delivering to this
     * adapter until onDestroy unsubscribes it.
     */
    public MusicStoreInfoNewAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        if (context != null && context instanceof MusicStoreActivity) {
            fromSource = ((MusicStoreActivity) context).getMusicFromPath();
            maxClipDuration = ((MusicStoreActivity) context).getRecordDuration();
        }
        musicList = new ArrayList<>();
        Sly.Companion.subscribe(this);
    }

    public MusicStoreInfoNewAdapter(Context context, String fromSource, int maxClipDuration) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.fromSource = fromSource;
        this.maxClipDuration = maxClipDuration;
        musicList = new ArrayList<>();
        Sly.Companion.subscribe(this);
    }

    /**
     * Disposing cancels beat config loads still running, so their callbacks are not delivered
     * after teardown.
     */
    public void onDestroy() {
        disposables.dispose();
        Sly.Companion.unSubscribe(this);
        if (itemClickListener != null) {
            itemClickListener = null;
        }
    }

    @MessageBinding
    public void refreshMusicDownloadState(IMusicStoreClient_refreshMusicDownloadState_EventArgs event) {
        // Events for any other track are ignored. So are all events once hideProgressDialog has
        // cleared selectedMusic.
        if (event.getMusicInfo() != null && selectedMusic != null) {
            if (event.getMusicInfo().id == selectedMusic.id) {
                if (event.getMusicInfo().state == IMusicStoreClient.DownLoadState.FINISH) {
                    if (pendingAction == 1) {
                        selectMusic(event.getMusicInfo());
                    } else if (pendingAction == 2) {
                        // If the track is previewing, playMusicItem toggles it from PLAY to STOP
                        // before the shoot response is posted.
                        if (IMusicStoreClient.PlayState.PLAY == event.getMusicInfo().playState) {
                            this.playMusicItem(event.getMusicInfo(),false);
                        }
                        IMusicStoreClient_onMusicClipResponse_EventArgs musicActionEvent =
                                new IMusicStoreClient_onMusicClipResponse_EventArgs(event.getMusicInfo());
                        musicActionEvent.setSource(sourceFrom);
                        // This is the same event the shoot button posts for a track already on
                        // disk, tagged with sourceFrom.
                        Sly.Companion.postMessage(musicActionEvent);
                        IMusicStoreCore musicStoreCore = Axis.Companion.getService(IMusicStoreCore.class);
                        musicStoreCore.checkBeatConfig(event.getMusicInfo());
                    }
                    // Runs after either action and resets selectedMusic and pendingAction, so a
                    // repeated FINISH event for the same track does nothing.
                    hideProgressDialog();
                } else if (event.getMusicInfo().state == IMusicStoreClient.DownLoadState.ERROR) {
                    hideProgressDialog();
                } else if (event.getMusicInfo().state == IMusicStoreClient.DownLoadState.DOWNLOADING) {
                    if (progressDialog != null && progressDialog.isAdded()) {
                        // Progress is taken from selectedMusic rather than from the event's data;
                        // a musicProgress of 45 shows as 0.45.
                        progressDialog.setProgress(selectedMusic.musicProgress / 100f);
                        progressDialog.setProgressText(context.getString(R.string.loading));
                    }
                }
            }
        }
    }

    @MessageBinding
    public void onMusicPrepareState(MusicPrepareEventArgs prepareEvent) {
        // For any state other than 2, every row is flagged as preparing in its data. Only the
        // playingMusic row is redrawn now, through markPreparing; the others show the flag on
        // their next bind.
        if (2 != prepareEvent.state) {
            for (MusicStoreInfoData info : musicList) {
                info.prepareState = 1;
            }
            if (playingMusic != null ) {
                markPreparing(playingMusic.id);
            }
        }
    }

    @MessageBinding
    public void onMusicFavoriteEvent(MusicFavoriteEventArgs event) {
        // Stops at the first row with the event's id, and only when the event reports success; a
        // failed event changes no row and triggers no redraw.
        for (MusicStoreInfoData info : musicList) {
            if (event.flag == MusicFavoriteEventArgs.CODE_SUCCESS && info.id == event.musicId) {
                if (event.action == MusicFavoriteEventArgs.ADD_FAVORITE_EVENT) {
                    info.isCollected = 1;
                } else if (event.action == MusicFavoriteEventArgs.CANCEL_FAVORITE_EVENT) {
                    info.isCollected = 0;
                }
                notifyDataSetChanged();
                break;
            }
        }
    }

    public final void showProgressDialog() {
        // The dialog and its listener are created once; later calls reshow the same instance.
        if (progressDialog == null) {
            String text = context.getString(R.string.loading);
            progressDialog = new ProgressLoadingDialog.Builder().text(text).canceledOnTouchOutside(false).build();
            progressDialog.setListener(new ProgressLoadingDialog.DialogListener() {
                @Override
                public void onCancel() {
                    MLog.debug(TAG, "onCancel");
                    // Cancelling also aborts the tracked download, and hideProgressDialog clears
                    // the pending action, so the finished-download branch in
                    // refreshMusicDownloadState cannot run for it.
                    cancelDownloadIfNeeded(selectedMusic);
                    hideProgressDialog();
                }

                @Override
                public void onDismiss() {
                    MLog.debug(TAG, "onDismiss");
                }
            });
        }
        // The context must be a FragmentActivity here, or this cast throws.
        progressDialog.show((FragmentActivity) context, "MusicStore_download");
    }

    public final void returnMusicResult(MusicStoreInfoData info) {
        Axis.Companion.getService(IMusicStoreCore.class).checkBeatConfig(info);
        Intent intent = new Intent();
        intent.putExtra("music_info", info);
        intent.putExtra("music_start_time", 0);
        int musicDuration = Axis.Companion.getService(IMusicStoreCore.class).getDuration(info.musicPath);
        MLog.info(TAG, "musicDuration :" + musicDuration);
        // The duration from the core service is divided by 1000, so 30500 is sent as 30.
        intent.putExtra("music_record_duration", musicDuration/1000);
        // Starts from main or push open the record screen directly with a source of "99"; any
        // other source hands the intent back as this activity's result.
        if ("music_from_main".equals(fromSource)
                || "music_from_push".equals(fromSource)) {
            intent.setClassName(BasicConfig
                            .getInstance().getAppContext(),
                    "com.bi.minivideo.main.camera.record.RecordActivity");
            intent.putExtra("source_from", "99");
            context.startActivity(intent);
        } else {
            ((Activity) context).setResult(Activity.RESULT_OK, intent);
        }

        ((Activity) context).finish();
    }

    /**
     * Clips the track at originalPath into the cache file and calls returnMusicResult when the
     * clipper's listener completes the stream.
     */
    public final void clipMusic(MusicStoreInfoData info,String originalPath, int startTime,int duration) {
        if (audioClipper == null) {
            audioClipper = new MusicClipper();
        }
        // The trampoline scheduler runs this create block on the calling thread, so the listener
        // is attached before audioClipper.clip below starts. Results are observed on the main
        // thread because they touch dialogs and the activity.
        Observable.<Float>create(emitter -> audioClipper.setMediaListener(new ClipMediaListener(this, emitter)))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.trampoline())
        .subscribe(
                progress -> {
                },
                throwable -> {
                    // On failure the track is not returned; the user stays on the list with a
                    // toast and the progress dialog is reset.
                    ToastUtil.showToast(R.string.crop_music_fail);
                    if (progressDialog != null && progressDialog.isAdded()) {
                        progressDialog.setProgress(0);
                        progressDialog.hide();
                    }
                },
                () -> {
                    Logger.info(TAG ,"clipmsuicsuccess===" +info.id);
                    returnMusicResult(info);
                });
        // startTime is divided by 1000 for the clipper, so 1500 becomes 1.5; duration is passed
        // unchanged.
        String musicPath = getClipPath(originalPath, startTime, duration);
        // The clip path is stored on the track before clipping, so the intent built in
        // returnMusicResult carries it.
        info.musiClipPath = musicPath;
        audioClipper.clip(originalPath, startTime/1000f, duration, musicPath);
    }

    public final String getClipPath(String originalPath, int startTime,
                               int duration) {
        // Every call yields the same file name, so a new clip replaces the previous one. If the
        // cache path cannot be resolved, the file goes in the app root directory instead.
        String path = null;
        try {
            path = MusicCacheFiles.getFilePath("musicstore", "template_clip.wav");
        } catch (IOException e) {
            e.printStackTrace();
            path = new File(BasicConfig.getInstance().getRootDir(), "template_clip.wav")
                    .getAbsolutePath();
        }
        return path;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.layout_music_item_v2, parent, false);

        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position,
                                     List<Object> payloads) {
        // The position comes from the holder, and that value is also what showPosition stores.
        int pos = holder.getAdapterPosition();
        MusicStoreInfoData info = musicList.get(pos);
        // A "collection" payload, sent by updateCollection, redraws only the favorite icon and
        // skips the full bind.
        if (payloads.contains("collection")) {
            holder.collectView.setSelected(info.isCollected());
            return;
        }
        // A "play_prepare" payload, sent by markPreparing, refreshes the cover first and then
        // falls through to the full bind below.
        if (payloads.contains("play_prepare")) {
            if (holder.coverContainer != null) {
                holder.coverContainer.changeState(info.imgUrl,info.prepareState, info.playState);
            }
        }
        if (showPosition) {
            info.position = pos;
        } else {
            info.position = -1;
        }
        // The root and cover use a keyed tag because the root's plain tag already holds this
        // ViewHolder, which refreshItemView reads back. The click listeners read the track from
        // these tags, so a recycled row acts on its current track.
        holder.itemRoot.setTag(R.id.music_store_info_container_clicked,info);
        holder.coverContainer.setTag(R.id.music_store_info_container_clicked,info);
        holder.shootView.setTag(info);
        holder.collectView.setTag(info);
        holder.actionView.setTag(info);

        // Parts of the name that match the core service's current search key are highlighted.
        holder.nameView.setText(StringUtils.getHighlightText(info.name,
                Axis.Companion.getService(IMusicStoreCore.class).getMusicStoreSearchKey()));
        holder.timeView.setText(formatDuration(info.musicDuration));
        if (StringUtils.isEmpty(info.lyricUrl)) {
            holder.lyricView.setVisibility(View.GONE);
        } else {
            holder.lyricView.setVisibility(View.VISIBLE);
        }
        bindItemState(holder, info);

        holder.collectView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick((MusicStoreInfoData) v.getTag());
            }
        });

        // Shoot button: a downloaded track posts a clip response, either right away or after
        // loading its beat config. Otherwise it starts a download, which refreshMusicDownloadState
        // completes with pendingAction 2.
        holder.shootView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                final MusicStoreInfoData selectMusicInfo = (MusicStoreInfoData) v.getTag();
                if (selectMusicInfo == null) { return; }
                MLog.info(TAG, "onNoDoubleClick : " + System.currentTimeMillis() + ",v : " + v);
                // FINISH alone is not enough; the file must still exist, or the track is
                // downloaded again.
                if (IMusicStoreClient.DownLoadState.FINISH == selectMusicInfo.state &&
                        FileUtil.isFileExist(selectMusicInfo.musicPath)) {
                    if (IMusicStoreClient.PlayState.PLAY == selectMusicInfo.playState) {
                        playMusicItem(selectMusicInfo,false);
                    }
                    // The beat config is loaded only when neither the repository nor a file at
                    // beatConfigPath has it. The response event is posted whether loading succeeds
                    // or fails.
                    if (MusicBeatConfigRepo.getInstance().getBeatConfig(selectMusicInfo.id) == null
                            && !FileUtil.isFileExist(selectMusicInfo.beatConfigPath)) {
                        showLoadingDialog();
                        Disposable subscribe = MusicBeatConfigRepo.getInstance().loadBeatConfig(selectMusicInfo.id, selectMusicInfo.beatConfigPath)
                                .subscribe(musicBeatConfig -> {
                                    dismissLoadingDialog();
                                    IMusicStoreClient_onMusicClipResponse_EventArgs actionEvent =
                                            new IMusicStoreClient_onMusicClipResponse_EventArgs(selectMusicInfo);
                                    actionEvent.setSource(sourceFrom);
                                    Sly.Companion.postMessage(actionEvent);
                                }, throwable -> {
                                    MLog.error(TAG, "getMusicBeatConfig ", throwable);
                                    dismissLoadingDialog();
                                    IMusicStoreClient_onMusicClipResponse_EventArgs actionEvent =
                                            new IMusicStoreClient_onMusicClipResponse_EventArgs(selectMusicInfo);
                                    actionEvent.setSource(sourceFrom);
                                    Sly.Companion.postMessage(actionEvent);
                                });
                        // Kept in disposables so onDestroy can cancel a load still running.
                        disposables.add(subscribe);
                    } else {
                        IMusicStoreClient_onMusicClipResponse_EventArgs actionEvent =
                                new IMusicStoreClient_onMusicClipResponse_EventArgs(selectMusicInfo);
                        actionEvent.setSource(sourceFrom);
                        Sly.Companion.postMessage(actionEvent);
                    }
                } else {
                    if (checkNetwork()) {
                        // toggleDownloadState returns false and cancels the download when the
                        // track was already downloading, so a second tap stops it without showing
                        // the dialog.
                        if (toggleDownloadState(holder, selectMusicInfo)) {
                            IMusicStoreCore client = Axis.Companion.getService(IMusicStoreCore.class);
                            client.startDownloadMusic(selectMusicInfo,false);
                            selectedMusic = selectMusicInfo;
                            pendingAction = 2; // shoot
                            showProgressDialog();
                        }
                    }
                }

            }

            @Override
            public void onRepeatClick() {
            }
        });

        holder.itemRoot.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MusicStoreInfoData info = (MusicStoreInfoData) v.getTag(R.id.music_store_info_container_clicked);
                if (info == null) { return; }
                // A playing row can always be tapped to stop it. Starting playback needs a local
                // file or a network connection, and checkNetwork shows a toast when offline.
                if (info.playState == IMusicStoreClient.PlayState.PLAY ||
                        FileUtil.isFileExist(info.musicPath) ||
                        checkNetwork()) {
                    playOnClick = false;
                    // Without a local file, the track streams from musicUrl.
                    playMusicItem(info, !FileUtil.isFileExist(info.musicPath));
                }
            }

            @Override
            public void onRepeatClick() {
            }
        });

        // Action button: a downloaded track is selected at once behind the progress dialog.
        // Otherwise the same toggle-and-download path as the shoot button runs, with pendingAction
        // 1.
        holder.actionView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MusicStoreInfoData info = (MusicStoreInfoData) v.getTag();
                if (info == null) { return; }
                if (IMusicStoreClient.DownLoadState.FINISH == info.state &&
                        FileUtil.checkIfFileExists(info.musicPath)) {
                    showProgressDialog();
                    selectMusic(info);
                } else {
                    if (checkNetwork()) {
                        if (toggleDownloadState(holder, info)) {
                            IMusicStoreCore client =
                                    Axis.Companion.getService(IMusicStoreCore.class);
                            client.startDownloadMusic(info,false);
                            selectedMusic = info;
                            pendingAction = 1; // select
                            showProgressDialog();
                        }
                    }
                }
            }

            @Override
            public void onRepeatClick() {
            }
        });

        holder.coverContainer.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MusicStoreInfoData info = (MusicStoreInfoData) v.getTag(R.id.music_store_info_container_clicked);
                if (info == null) { return; }
                if (info.playState == IMusicStoreClient.PlayState.PLAY ||
                        FileUtil.isFileExist(info.musicPath) ||
                        checkNetwork()) {
                    // Same as a row tap, except playOnClick records that the cover was tapped.
                    playOnClick = true;
                    playMusicItem(info, !FileUtil.isFileExist(info.musicPath));
                }
            }

            @Override
            public void onRepeatClick() {
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        onBindViewHolder(holder, position, null);
    }

    public final String formatDuration(int duration) {
        int minute = duration / 60;
        // Seconds are the remainder after whole minutes: 125 gives minute 2 and 125 % 120 = 5, so
        // "02:05". Under 60 the value is shown as is, so 42 gives "00:42".
        return String.format("%02d:%02d", minute, (minute > 0 ? duration % (minute * 60) : duration));
    }

    /**
     * Removes only the first row with this id and redraws the whole list.
     */
    public void removeMusicById(long musicId) {
        if (musicList != null && !musicList.isEmpty()) {
            MusicStoreInfoData remove = null;
            int count = getItemCount();
            for (int index = 0; index < count; index++) {
                MusicStoreInfoData info = musicList.get(index);
                if (info != null && musicId == info.id) {
                    remove = info;
                    break;
                }
            }
            if (remove != null) {
                musicList.remove(remove);
                notifyDataSetChanged();
            }
        }
    }

    public void clearMusicList() {
        if (!CollectionUtils.isEmpty(musicList)) {
            musicList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Flags the first row with this id as preparing and redraws its cover through the
     * "play_prepare" payload.
     */
    public void markPreparing(long id) {
        if (musicList != null && !musicList.isEmpty()) {
            int count = getItemCount();
            for (int index = 0; index < count; index++) {
                MusicStoreInfoData info = musicList.get(index);
                if (info != null && id == info.id) {
                    info.prepareState = 1;
                    notifyItemChanged(index, "play_prepare");
                    return;
                }
            }
        }
    }

    /**
     * 重置列表中所有的播放状态
     */
    public void resetPlayStates() {
        // The whole list is redrawn even when no row changed.
        if (musicList != null) {
            for (MusicStoreInfoData info : musicList) {
                if (info != null && info.playState != IMusicStoreClient.PlayState.NORMAL) {
                    info.playState = IMusicStoreClient.PlayState.NORMAL;
                }
            }
            notifyDataSetChanged();
        }
    }

    public void updateCollection(long musicId, boolean favorite) {
        if (musicList != null && !musicList.isEmpty()) {
            int count = getItemCount();
            for (int index = 0; index < count; index++) {
                MusicStoreInfoData info = musicList.get(index);
                if (info != null && musicId == info.id) {
                    // Only the favorite icon is redrawn, through the "collection" payload.
                    info.isCollected = favorite ? 1 : 0;
                    notifyItemChanged(index, "collection");
                    return;
                }
            }
        }
    }

    public void updateMusicList(boolean isFirstPage, List<MusicStoreInfoData> list) {
        if (list != null) {
            // The first page replaces the list and later pages append to it; a null list leaves it
            // unchanged.
            if (isFirstPage) {
                musicList.clear();
                musicList.addAll(list);
            } else {
                musicList.addAll(list);
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Works as a toggle and returns whether a download should now start. A downloading track is
     * reset to NORMAL with zero progress and false is returned. Any other state becomes
     * DOWNLOADING and true is returned, leaving the caller to start the download. The cached state
     * and the row are updated in both cases.
     */
    public boolean toggleDownloadState(ItemViewHolder holder, MusicStoreInfoData info) {
        if (IMusicStoreClient.DownLoadState.DOWNLOADING == info.state) {
            // Requests are cancelled only once progress is above zero; at zero the state is reset
            // without cancelling anything.
            if (info.musicProgress > 0) {
                RequestManager.instance().getCommonProcessor().cancelAll(info.musicUrl);
            }
            info.state = IMusicStoreClient.DownLoadState.NORMAL;
            info.musicProgress = 0;
            IMusicStoreCore core = Axis.Companion.getService(IMusicStoreCore.class);
            core.updateCacheMusicInfoState(info);
            bindItemState(holder, info);
            return false;
        }

        info.state = IMusicStoreClient.DownLoadState.DOWNLOADING;
        Axis.Companion.getService(IMusicStoreCore.class).updateCacheMusicInfoState(info);
        bindItemState(holder, info);
        return true;
    }

    /**
     * The same cancel step as toggleDownloadState, but without redrawing a row, since the dialog's
     * cancel callback has no holder; other states are left alone.
     */
    public final void cancelDownloadIfNeeded(MusicStoreInfoData info) {
        if (info == null) {
            return;
        }
        if (IMusicStoreClient.DownLoadState.DOWNLOADING == info.state) {
            if (info.musicProgress > 0) {
                RequestManager.instance().getCommonProcessor().cancelAll(info.musicUrl);
            }
            info.state = IMusicStoreClient.DownLoadState.NORMAL;
            info.musicProgress = 0;
            Axis.Companion.getService(IMusicStoreCore.class).updateCacheMusicInfoState(info);
        }
    }

    /**
     * While a track is downloading, the bottom bar, shoot button and singer line keep the
     * visibility they had. NORMAL hides them. PLAY and STOP show the bottom bar and shoot button,
     * and show the singer line only when an author name is set.
     */
    public final void bindItemState(ItemViewHolder holder, MusicStoreInfoData info) {
        if (holder == null || info == null) return;
        if (info.state != IMusicStoreClient.DownLoadState.DOWNLOADING) {
            if (IMusicStoreClient.PlayState.NORMAL == info.playState) {
                holder.bottomView.setVisibility(View.GONE);
                holder.shootView.setVisibility(View.GONE);
                holder.singerView.setVisibility(View.GONE);
            } else {
                if (IMusicStoreClient.PlayState.PLAY == info.playState) {
                    holder.bottomView.setVisibility(View.VISIBLE);
                    holder.shootView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(info.authorName)) {
                        holder.singerView.setVisibility(View.VISIBLE);
                        holder.singerView.setText(context.getString(R.string.upload_singer_name, info.authorName));
                    }

                } else if (IMusicStoreClient.PlayState.STOP == info.playState) {
                    holder.bottomView.setVisibility(View.VISIBLE);
                    holder.shootView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(info.authorName)) {
                        holder.singerView.setVisibility(View.VISIBLE);
                        holder.singerView.setText(context.getString(R.string.upload_singer_name, info.authorName));
                    }
                } else {
                    holder.bottomView.setVisibility(View.GONE);
                    holder.shootView.setVisibility(View.GONE);
                    holder.singerView.setVisibility(View.GONE);
                }
            }
        }
        // The cover, dialog progress and favorite icon are refreshed whatever the download state.
        holder.coverContainer.changeState(info.imgUrl,info.prepareState, info.playState);
        MLog.debug(TAG, "info.state = " + info.state);
        // Only the tracked download pushes its progress into the dialog; 80 becomes 0.8.
        if (selectedMusic != null &&
                info.id == selectedMusic.id &&
                IMusicStoreClient.DownLoadState.DOWNLOADING == info.state) {
            if (progressDialog != null && progressDialog.isAdded()) {
                MLog.debug(TAG, "info.musicProgress = " + info.musicProgress);
                progressDialog.setProgress(info.musicProgress / 100f);
                progressDialog.setProgressText(context.getString(R.string.loading));
            }
        }

        if (holder.collectView != null) {
            holder.collectView.setSelected(info.isCollected());
        }
    }

    // 刷新视图状态
    public void refreshItemView(View convertView, MusicStoreInfoData info) {
        if (convertView == null) {
            return;
        }

        // Relies on ItemViewHolder storing itself as the item view's tag; views without it are
        // ignored.
        Object tag = convertView.getTag();
        if (tag instanceof ItemViewHolder) {
            bindItemState((ItemViewHolder) tag, info);
        }

    }

    public final void hideProgressDialog() {
        // Clearing these means later download events for this track are ignored and no pending
        // action runs.
        selectedMusic = null;
        pendingAction = 0;
        if (progressDialog != null && progressDialog.isAdded()) {
            progressDialog.setProgress(0);
            // Hidden rather than dismissed, so showProgressDialog can reuse the instance.
            progressDialog.hide();
        }
    }

    /**
     * Sets every other row that is not NORMAL back to NORMAL, then redraws only those rows plus
     * the selected one. For example, with A playing and B tapped, A is reset and rows A and B are
     * redrawn.
     */
    public final void resetOtherPlayStates(MusicStoreInfoData selectedInfo) {
        List<MusicStoreInfoData> changeList = new ArrayList<MusicStoreInfoData>();
        for(MusicStoreInfoData info : musicList) {
            if (info.id != selectedInfo.id) {
                if (info.playState != IMusicStoreClient.PlayState.NORMAL) {
                    info.playState = IMusicStoreClient.PlayState.NORMAL;
                    changeList.add(info);
                }
            }
        }
        changeList.add(selectedInfo);
        notifyItemsChanged(changeList);
    }

    public final void selectMusic(MusicStoreInfoData info) {
        IMusicStoreCore musicStoreCore = Axis.Companion.getService(IMusicStoreCore.class);
        // Clipping needs both the core service asking for it and a positive maxClipDuration; the
        // clip starts at 0 and runs for maxClipDuration.
        if (musicStoreCore.isNeedRealClip() && maxClipDuration > 0 ) {
            // 音乐剪切处理
            clipMusic(info, info.musicPath,0, maxClipDuration);
        } else {
            returnMusicResult(info);
        }
    }

    /**
     * Toggles playback: PLAY becomes STOP, and any other state, NORMAL included, becomes PLAY.
     * When playOnline is true, the track streams from musicUrl and, if now playing, gets
     * prepareState 2 and becomes playingMusic for onMusicPrepareState. Otherwise the local
     * musicPath is played and playingMusic is cleared. Cached and local play states are updated
     * before the other rows are reset.
     */
    public final void playMusicItem(MusicStoreInfoData info, boolean playOnline) {
        if (IMusicStoreClient.PlayState.PLAY == info.playState) {
            info.playState = IMusicStoreClient.PlayState.STOP;
        } else {
            info.playState = IMusicStoreClient.PlayState.PLAY;
        }
      Axis.Companion.getService(IMusicStoreCore.class).updateCacheMusicInfoPlayState(info);
        if (playOnline) {
            Axis.Companion.getService(IMusicStoreCore.class).playMusic(info.musicUrl, info.playState == IMusicStoreClient.PlayState.PLAY);
            if (info.playState == IMusicStoreClient.PlayState.PLAY) {
                info.prepareState = 2;
                playingMusic = info;
            }
        } else {
            playingMusic = null;
            Axis.Companion.getService(IMusicStoreCore.class).playMusic(info.musicPath, info.playState == IMusicStoreClient.PlayState.PLAY);
        }
        Axis.Companion.getService(IMusicStoreCore.class).updateLocalMusicInfoPlayState(info);
        resetOtherPlayStates(info);
    }

    /**
     * Returns the availability and shows a toast when offline, so callers only need to stop on
     * false.
     */
    public boolean checkNetwork() {
        boolean connected = NetworkUtils.isNetworkAvailable(context);
        if (!connected) {
            ToastUtil.showToast(context.getString(R.string.str_network_not_capable));
        }
        return connected;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void onItemPositioned(int pos) {

    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a track's id changes when rows before it are removed or inserted.
        return position;
    }

    /**
     * For each given track, finds the first row with the same id and redraws it without a payload;
     * tracks not in the list are skipped.
     */
    public final void notifyItemsChanged(List<MusicStoreInfoData> list) {
        if (!CollectionUtils.isEmpty(list)) {
            MusicStoreInfoData info ;
            long musicId ;
            int count = getItemCount();
            for (int pos = 0; pos < list.size(); pos++) {
                info = list.get(pos);
                musicId = info.id;
                for (int index = 0; index < count; index++) {
                    MusicStoreInfoData data = musicList.get(index);
                    if (data != null && musicId == data.id) {
                        notifyItemChanged(index);
                        break;
                    }
                }
            }
        }
    }

    public List<MusicStoreInfoData> getMusicList() {
        return musicList;
    }

    /**
     * Holds one row's views. Tagging the item view with the holder lets refreshItemView recover it
     * from a plain View.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public MusicConverContainerLayout coverContainer;
        public TextView        nameView;
        public TextView        lyricView;
        public ImageView       shootView;
        public TextView        actionView;
        public View            bottomView;
        public ImageView       collectView;
        public TextView        timeView;
        public TextView        singerView;
        public View itemRoot;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            coverContainer = itemView.findViewById(R.id.music_cover_container);
            nameView = itemView.findViewById(R.id.music_name);
            lyricView = itemView.findViewById(R.id.music_lyric);
            shootView = itemView.findViewById(R.id.musicShoot);
            actionView = itemView.findViewById(R.id.musicAction);
            bottomView = itemView.findViewById(R.id.musicBottom);
            collectView = itemView.findViewById(R.id.collect);
            timeView = itemView.findViewById(R.id.music_time);

            singerView = itemView.findViewById(R.id.upload_music_singer_tv);

            itemRoot = itemView;

            itemView.setTag(this);
        }
    }

    /**
     * A dialog already present is dismissed first; the instance is created once and then reshown.
     * The context must be a FragmentActivity.
     */
    public void showLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (loadingDialog == null) {
            loadingDialog = new VeLoadingDialog();
            loadingDialog.setCancelOutsize(false);
            loadingDialog.setFullScreen();
        }
        loadingDialog.show((FragmentActivity) context, "loading");
    }

    /**
     * Does nothing when no dialog exists or it is not attached, so the beat config success and
     * error callbacks can both call it.
     */
    public synchronized void dismissLoadingDialog() {
        if (loadingDialog == null) {
            return;
        }
        if (loadingDialog.isAdded()) {
            loadingDialog.dismiss();
        }
    }

}
