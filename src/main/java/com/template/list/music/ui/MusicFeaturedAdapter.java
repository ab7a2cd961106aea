/*
 * A RecyclerView adapter for a music store list that binds each track's name, duration, provider,
 * cover and collect state, and turns taps into preview playback, downloads, beat-config checks and
 * picking a track. Playback and downloads go through the IMusicStoreCore service looked up from
 * Axis. A download started from a row records pendingMusic and pendingAction, and then waits for
 * download-state events that reach this adapter through its Sly subscription. When a track is
 * picked, finishWithMusic either launches the record screen or sets a result, and then closes the
 * host Activity, so the context must be a FragmentActivity. The constructor subscribes to Sly;
 * onDestroy must be called to unsubscribe and to dispose the RxJava work held in disposables.
 */
package com.template.list.music.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import core.base.util.CollectionUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.template.edit.videoeditor.dialog.VeLoadingDialog;
import com.template.list.R;
import com.template.list.music.data.IMusicStoreClient;
import com.template.list.music.repo.MusicStoreInfoData;
import com.template.list.music.service.IMusicStoreCore;
import com.template.util.BasicConfig;
import com.template.util.FileUtil;
import com.template.util.NetworkUtils;
import com.template.util.StringUtils;
import com.template.util.http.RequestManager;
import com.template.util.log.MLog;
import com.template.util.toast.ToastUtil;
import com.template.util.widget.dialog.ProgressLoadingDialog;

import tv.athena.annotation.MessageBinding;
import tv.athena.core.axis.Axis;
import tv.athena.core.sly.Sly;
import platform.core.log.api.Logger;

import app.module.music.store.clip.ClipMediaListener;

import app.module.music.store.util.MusicCacheFiles;
import app.module.music.store.util.OnNoDoubleClickListener;
import app.module.music.store.media.MusicClipper;
import com.template.list.music.event.IMusicStoreClient_onMusicClipResponse_EventArgs;
import com.template.list.music.event.IMusicStoreClient_refreshMusicDownloadState_EventArgs;
import com.template.list.music.event.MusicPrepareEventArgs;
import app.module.music.store.beat.MusicBeatConfigRepo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MusicFeaturedAdapter extends BaseQuickAdapter<MusicStoreInfoData, BaseViewHolder> {

    private static final String TAG = "MusicFeaturedAdapter";
    /**
     * Cast to Activity in finishWithMusic and to FragmentActivity when dialogs are shown, so those
     * paths need an Activity host.
     */
    public Context context;
    /**
     * Set only when playMusic2 starts playback from the network URL, and cleared when it plays a
     * local file; onMusicPrepareState refreshes this row.
     */
    public MusicStoreInfoData playingMusic;
    /**
     * The item whose download was started from the shoot or action button;
     * refreshMusicDownloadState ignores events for any other id, and resetDownloadState clears it.
     */
    public MusicStoreInfoData pendingMusic;
    // 1: 下载完成后选用或裁剪音乐, 2: 下载完成后播放并发送拍摄事件
    public int pendingAction;
    /**
     * Read from MusicStoreActivity; in finishWithMusic it decides between launching the record
     * screen and returning a result.
     */
    public String fromSource;
    /**
     * Created lazily by clipMusic and reused for later clips; its listener is replaced on each
     * clip.
     */
    public MusicClipper mediaClipper;
    /**
     * When false, bindItem writes -1 into each item's position instead of the row index.
     */
    public boolean showPositionEnabled;
    public OnCoverClickListener clickListener;
    /**
     * Set to true by cover taps and to false by row taps, just before playMusic2 runs.
     */
    public boolean isCoverClick;
    /**
     * Stays 0 unless the host is MusicStoreActivity; playOrClipMusic clips only when it is above
     * zero, and uses it as the clip duration.
     */
    public int recordDuration;
    /**
     * Built on first use by showProgressDialog and kept for the adapter's lifetime.
     */
    public ProgressLoadingDialog progressDialog;

    public VeLoadingDialog loadingDialog;
    /**
     * Holds the beat-config fetch and clip subscriptions so that onDestroy can cancel them
     * together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public MusicFeaturedAdapter(Context context) {
        super(R.layout.layout_music_item_v2);
        this.context = context;
        // With any other context, fromSource stays null and recordDuration stays 0, so
        // finishWithMusic sets a result and playOrClipMusic never clips.
        if (context != null && context instanceof MusicStoreActivity) {
            fromSource = ((MusicStoreActivity) context).getMusicFromPath();
            recordDuration = ((MusicStoreActivity) this.context).getRecordDuration();
        }
        // A fresh list that updateMusicList later clears and fills in place; getMusicList hands
        // out this same instance.
        mData = new ArrayList<>();
        // Registers the @MessageBinding methods below; unless onDestroy unsubscribes, events keep
        // arriving for a list that no longer exists.
        Sly.Companion.subscribe(this);
    }

    /**
     * Counts only data rows, so the notify calls below add getHeaderLayoutCount to turn a data
     * index into an adapter position.
     */
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Checks the beat config, then packs the track, a start time of 0 and the duration. For
     * example, getDuration returning 15300 gives 15 after integer division.
     */
    public final void finishWithMusic(MusicStoreInfoData info) {
        IMusicStoreCore musicStoreCore = Axis.Companion.getService(IMusicStoreCore.class);
        musicStoreCore.checkBeatConfig(info);
        Intent intent = new Intent();
        intent.putExtra("music_info", info);
        intent.putExtra("music_start_time", 0);
        int musicDuration = Axis.Companion.getService(IMusicStoreCore.class).getDuration(info.musicPath);
        MLog.info(TAG, "musicDuration :" + musicDuration);
        intent.putExtra("music_record_duration", musicDuration / 1000);

        // Main and push sources open the record activity by class name; any other source hands the
        // intent back as RESULT_OK. Both paths then finish the host.
        if ("music_from_main".equals(fromSource) || "music_from_push".equals(fromSource)) {
            intent.setClassName(BasicConfig.getInstance().getAppContext(), "com.bi.minivideo.main.camera.record.RecordActivity");
            intent.putExtra("source_from", "99");
            context.startActivity(intent);
        } else {
            ((Activity) context).setResult(Activity.RESULT_OK, intent);
        }
        ((Activity) (context)).finish();
    }

    /**
     * Dispose comes first so that clip or fetch callbacks cannot fire into a finished Activity; a
     * CompositeDisposable that is already disposed also disposes anything added to it later.
     */
    public void onDestroy() {
        disposables.dispose();
        Sly.Companion.unSubscribe(this);
        if (clickListener != null) {
            clickListener = null;
        }
    }

    /**
     * Acts only on successful events, and only on the first item with a matching id. An action
     * that is neither add nor cancel leaves isCollected as it is but still redraws the whole list.
     */
    @MessageBinding
    public void onMusicFavoriteEvent(MusicFavoriteEventArgs event) {
        for (MusicStoreInfoData info : mData) {
            if (event.code == MusicFavoriteEventArgs.CODE_SUCCESS && info.id == event.musicId) {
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

    /**
     * Any state other than 2 sets prepareState to 1 on every item, then redraws only the row held
     * in playingMusic, if there is one; state 2 changes nothing.
     */
    @MessageBinding
    public void onMusicPrepareState(MusicPrepareEventArgs musicPrepareStateEvent) {
        if (2 != musicPrepareStateEvent.state) {
            for (MusicStoreInfoData musicStoreInfoData : mData) {
                musicStoreInfoData.prepareState = 1;
            }
            if (null != playingMusic) {
                refreshPrepareState(playingMusic.id);
            }
        }
    }


    /**
     * Handles only events for the download in pendingMusic. FINISH runs the saved pendingAction
     * and then resets, ERROR just resets, and DOWNLOADING moves the dialog: for example,
     * musicProgress 45 becomes 0.45.
     */
    @MessageBinding
    public void refreshMusicDownloadState(IMusicStoreClient_refreshMusicDownloadState_EventArgs downloadMusicEvent) {
        if (null != downloadMusicEvent.getMusic() && null != pendingMusic && downloadMusicEvent.getMusic().id == pendingMusic.id) {

            if (downloadMusicEvent.getMusic().state == IMusicStoreClient.DownLoadState.FINISH) {
                // Action 1 picks or clips the track and closes the screen. Action 2 toggles
                // preview playback, posts a clip response with source "2" and checks the beat
                // config.
                if (pendingAction == 1) {
                    playOrClipMusic(downloadMusicEvent.getMusic());
                } else if (pendingAction == 2) {
                    playMusic2(downloadMusicEvent.getMusic(), false);
                    IMusicStoreClient_onMusicClipResponse_EventArgs musicActionEvent = new IMusicStoreClient_onMusicClipResponse_EventArgs(downloadMusicEvent.getMusic());
                    musicActionEvent.setSource("2");
                    Sly.Companion.postMessage(musicActionEvent);
                    IMusicStoreCore musicStoreCore = Axis.Companion.getService(IMusicStoreCore.class);
                    musicStoreCore.checkBeatConfig(downloadMusicEvent.getMusic());
                }

                // Clearing pendingMusic here means later events for the same id are ignored.
                resetDownloadState();
            } else if (downloadMusicEvent.getMusic().state == IMusicStoreClient.DownLoadState.ERROR) {
                //download fail
                resetDownloadState();
            } else if (downloadMusicEvent.getMusic().state == IMusicStoreClient.DownLoadState.DOWNLOADING) {
                if (progressDialog != null && progressDialog.isAdded()) {
                    // The progress value comes from the pendingMusic object, not from the event's
                    // music.
                    progressDialog.setProgress(pendingMusic.musicProgress / 100f);
                    progressDialog.setProgressText(context.getString(R.string.loading));
                }
            }
        }
    }

    /**
     * The dialog is touched only while it is attached; otherwise only the pending fields are
     * cleared.
     */
    public final void resetDownloadState() {
        pendingMusic = null;
        pendingAction = 0;
        if (progressDialog != null && progressDialog.isAdded()) {
            progressDialog.setProgress(0);
            progressDialog.hide();
        }
    }

    /**
     * The first call builds the dialog and its listener; every call shows the same instance under
     * the "MusicStore_download" tag.
     */
    public final void showProgressDialog() {
        if (null == progressDialog) {
            progressDialog = new ProgressLoadingDialog.Builder()
                    .text(context.getString(R.string.loading))
                    .canceledOnTouchOutside(false)
                    .build();
            progressDialog.setListener(new ProgressLoadingDialog.DialogListener() {
                @Override
                public void onCancel() {
                    //点击取消键，将本次下载取消
                    MLog.debug(TAG, "onCancel");
                    // Must run before resetDownloadState, which nulls pendingMusic; cancelDownload
                    // returns early on null, so in the other order nothing would be cancelled.
                    cancelDownload(pendingMusic);
                    resetDownloadState();
                }

                @Override
                public void onDismiss() {
                    MLog.debug(TAG, "onDismiss");
                }
            });
        }
        progressDialog.show((FragmentActivity) context, "MusicStore_download");

    }

    /**
     * 显示正在加载的dialog
     */
    public void showLoadingDialog() {
        // A single instance is kept. A dialog that already exists is dismissed and then shown
        // again, so repeated calls do not stack dialogs.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        if (null == loadingDialog) {
            loadingDialog = new VeLoadingDialog();
            loadingDialog.setCancelOutsize(false);
            loadingDialog.setFullScreen();
        }
        loadingDialog.show((FragmentActivity) context, "loading");

    }

    /**
     * 消除正在加载的dialog
     */
    public synchronized void dismissLoadingDialog() {
        // Returns quietly if the dialog was never created, and dismisses only while it is
        // attached.
        if (null == loadingDialog) {
            return;
        }
        if (loadingDialog.isAdded()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Returns the live backing list, not a copy, so changing it changes the adapter's data without
     * a notify.
     */
    public List<MusicStoreInfoData> getMusicList() {
        return mData;
    }

    /**
     * Uses the position as the id, so ids follow rows rather than tracks and change when the list
     * is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the MusicItemViewHolder cached in the view's tag; a new one puts itself into the tag
     * in its constructor. Null payloads mean a full bind.
     */
    @Override
    public void convert(BaseViewHolder helper, MusicStoreInfoData item) {
        int position = helper.getAdapterPosition();
        View view = helper.getConvertView();
        MusicItemViewHolder musicItemViewHolder;
        if (view.getTag() instanceof MusicItemViewHolder) {
            musicItemViewHolder = (MusicItemViewHolder) view.getTag();
        } else {
            musicItemViewHolder = new MusicItemViewHolder(view);
            view.setTag(musicItemViewHolder);
        }
        bindItem(musicItemViewHolder, position, item, null);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int positions, @NonNull List<Object> payloads) {
        // The "playprepar" payload redraws only the cover's prepare and play state; any other
        // payload list goes to the base class, which ends in convert.
        if (payloads != null && payloads.contains("playprepar")) {
            int position = holder.getAdapterPosition();
            View view = holder.getConvertView();
            MusicItemViewHolder musicItemViewHolder;
            if (view.getTag() instanceof MusicItemViewHolder) {
                musicItemViewHolder = (MusicItemViewHolder) view.getTag();
            } else {
                musicItemViewHolder = new MusicItemViewHolder(view);
                view.setTag(musicItemViewHolder);
            }
            // The adapter position is used directly as an index into mData here, with no header
            // offset removed.
            MusicStoreInfoData info = mData.get(position);
            if (info != null) {
                musicItemViewHolder.coverContainer.changeState(info.imgUrl, info.prepareState, info.playState);
            }
        } else {
            super.onBindViewHolder(holder, positions, payloads);
        }
    }

    /**
     * A "collection" payload only updates the collect button. Otherwise every listener is set
     * again and the item is stored in view tags, so each tap reads the item currently bound rather
     * than the one captured when the listener was made.
     */
    public void bindItem(@NonNull MusicItemViewHolder holder, int position, MusicStoreInfoData info, List<Object> payloads) {
        if (payloads != null && payloads.contains("collection")) {
            holder.collectButton.setSelected(info.isCollected());
            return;
        }
        if (showPositionEnabled) {
            // The value is written into the item itself, not into the view.
            info.position = position;
        } else {
            info.position = -1;
        }

        holder.rootView.setTag(R.id.music_store_info_container_clicked, info);
        holder.coverContainer.setTag(R.id.music_store_info_container_clicked, info);
        holder.shootButton.setTag(info);
        holder.collectButton.setTag(info);
        holder.actionText.setTag(info);
        bindProvider(holder, info);
        // Highlights the current store search key inside the track name.
        holder.nameText.setText(StringUtils.getHighlightText(info.name, Axis.Companion.getService(IMusicStoreCore.class).getMusicStoreSearchKey()));
        holder.timeText.setText(formatDuration(info.musicDuration));

        if (StringUtils.isEmpty(info.lyricUrl)) {
            holder.lyricText.setVisibility(View.GONE);
        } else {
            holder.lyricText.setVisibility(View.VISIBLE);
        }

        // Runs before the listeners are attached, so visibility and cover state match the item
        // before any tap.
        updateItemView(holder, info);

        // The collect button only forwards the tagged item to the external listener; the collected
        // flag is not changed here.
        holder.collectButton.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onCoverClick((MusicStoreInfoData) v.getTag());
            }
        });
        // If the track is downloaded and its file exists, a playing preview is stopped and a clip
        // response with source "2" is posted once a beat config is available. Otherwise, with a
        // network connection, a download is toggled and pendingAction 2 is recorded.
        holder.shootButton.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                final MusicStoreInfoData info1 = (MusicStoreInfoData) v.getTag();
                if (info1 == null) {
                    return;
                }

                MLog.info(TAG, "onNoDoubleClick : " + System.currentTimeMillis() + ",v : " + v);
                if (IMusicStoreClient.DownLoadState.FINISH == info1.state && FileUtil.isFileExist(info1.musicPath)) {
                    // playMusic2 toggles the state, so calling it only while PLAY stops the
                    // preview and never starts one.
                    if (IMusicStoreClient.PlayState.PLAY == info1.playState) {
                        playMusic2(info1, false);
                    }

                    // Fetches only when there is neither an in-memory config nor a config file.
                    // The clip response is posted on success and on error alike, so a failed fetch
                    // still lets the user go on.
                    if (MusicBeatConfigRepo.getInstance().getConfig(info1.id) == null && !FileUtil.isFileExist(info1.beatConfigPath)) {
                        showLoadingDialog();
                        Disposable disposable = MusicBeatConfigRepo.getInstance().fetchBeatConfig(info1.id, info1.beatConfigPath)
                                .subscribe(beatConfig -> {
                                    dismissLoadingDialog();
                                    IMusicStoreClient_onMusicClipResponse_EventArgs musicActionEvent = new IMusicStoreClient_onMusicClipResponse_EventArgs(info1);
                                    musicActionEvent.setSource("2");
                                    Sly.Companion.postMessage(musicActionEvent);
                                }, error -> {
                                    MLog.error(TAG, "getMusicBeatConfig ", error);
                                    dismissLoadingDialog();
                                    IMusicStoreClient_onMusicClipResponse_EventArgs musicActionEvent = new IMusicStoreClient_onMusicClipResponse_EventArgs(info1);
                                    musicActionEvent.setSource("2");
                                    Sly.Companion.postMessage(musicActionEvent);
                                });
                        // Kept so that onDestroy can cancel a fetch that is still running.
                        disposables.add(disposable);
                    } else {
                        IMusicStoreClient_onMusicClipResponse_EventArgs musicActionEvent = new IMusicStoreClient_onMusicClipResponse_EventArgs(info1);
                        musicActionEvent.setSource("2");
                        Sly.Companion.postMessage(musicActionEvent);

                    }
                } else if (checkNetwork()) {
                    // toggleDownload returns false when it has just cancelled a running download,
                    // so a second tap cancels instead of starting again.
                    if (toggleDownload(holder, info1)) {
                        Axis.Companion.getService(IMusicStoreCore.class).startDownloadMusic(info1, false);
                        // The pending fields are set after the download is started; a state event
                        // delivered before they are set would be ignored.
                        pendingMusic = info1;
                        pendingAction = 2;
                        showProgressDialog();
                    }
                }
            }

            @Override
            public void onDoubleClick() {
            }
        });
        // A row tap toggles preview playback. When the local file is missing, isNetWork is true
        // and playMusic2 streams from the URL.
        holder.rootView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MusicStoreInfoData musicInfo = (MusicStoreInfoData) v.getTag(R.id.music_store_info_container_clicked);
                if (musicInfo == null) {
                    return;
                }

                // Returns early only when there is nothing to stop, no local file and no network;
                // checkNetwork has already shown the offline toast.
                if ((musicInfo.playState != IMusicStoreClient.PlayState.PLAY) && (!FileUtil.isFileExist(musicInfo.musicPath)) && (!checkNetwork())) {
                    return;
                }
                isCoverClick = false;
                playMusic2(musicInfo, !FileUtil.isFileExist(musicInfo.musicPath));
            }

            @Override
            public void onDoubleClick() {
            }
        });

        // With a downloaded file, shows the progress dialog and picks or clips the track at once;
        // otherwise starts a download with pendingAction 1, which finishes the same way.
        holder.actionText.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                final MusicStoreInfoData musicInfo = (MusicStoreInfoData) v.getTag();
                if (musicInfo == null) {
                    return;
                }

                // checkIfFileExists is used here, while the other handlers use isFileExist.
                if (IMusicStoreClient.DownLoadState.FINISH == musicInfo.state && FileUtil.checkIfFileExists(musicInfo.musicPath)) {
                    showProgressDialog();
                    playOrClipMusic(musicInfo);
                } else if (checkNetwork()) {
                    if (toggleDownload(holder, musicInfo)) {
                        Axis.Companion.getService(IMusicStoreCore.class).startDownloadMusic(musicInfo, false);
                        pendingMusic = musicInfo;
                        pendingAction = 1;
                        showProgressDialog();
                    }
                }
            }

            @Override
            public void onDoubleClick() {
            }
        });

        // Same flow as the row tap, except that isCoverClick is set to true.
        holder.coverContainer.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MusicStoreInfoData musicInfo = (MusicStoreInfoData) v.getTag(R.id.music_store_info_container_clicked);
                if (musicInfo == null) {
                    return;
                }

                if ((musicInfo.playState != IMusicStoreClient.PlayState.PLAY) && (!FileUtil.isFileExist(musicInfo.musicPath)) && (!checkNetwork())) {
                    return;
                }
                isCoverClick = true;
                playMusic2(musicInfo, !FileUtil.isFileExist(musicInfo.musicPath));
            }

            @Override
            public void onDoubleClick() {
            }
        });
    }

    /**
     * Turns seconds into mm:ss. For 125, minute is 2 and second is 125 % 120 = 5, giving "02:05".
     * For 42, minute is 0 and second stays 42, giving "00:42".
     */
    public final String formatDuration(int duration) {
        int minute = duration / 60;
        int second = minute > 0 ? duration % (minute * 60) : duration;
        return String.format("%02d:%02d", minute, second);
    }

    /**
     * Shows the "network not capable" toast as a side effect whenever it returns false.
     */
    public boolean checkNetwork() {
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(context);
        if (!isNetworkAvailable) {
            ToastUtil.showToast(context.getString(R.string.str_network_not_capable));
        }
        return isNetworkAvailable;
    }

    /**
     * The provider line is hidden when singer is empty, but its text is still formatted first.
     */
    public final void bindProvider(@NonNull MusicItemViewHolder musicItemViewHolder, MusicStoreInfoData data) {
        musicItemViewHolder.providerText.setText(context.getResources().getString(R.string.music_provider, data.singer));
        musicItemViewHolder.providerText.setVisibility(TextUtils.isEmpty(data.singer) ? View.GONE : View.VISIBLE);
    }

    /**
     * A null list is ignored. isClean replaces the contents; otherwise the items are appended.
     * Either way the whole list is redrawn.
     */
    public void updateMusicList(boolean isClean, List<MusicStoreInfoData> dataList) {

        if (dataList == null) {
            return;
        }

        if (isClean) {
            mData.clear();
            mData.addAll(dataList);

        } else {
            mData.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public final void updateItemView(MusicItemViewHolder holder, MusicStoreInfoData info) {
        // An incomplete holder, one whose views were not all found, is skipped so that no view is
        // touched as null.
        if (holder == null || info == null || !holder.isInitialized()) {
            return;
        }

        // While an item is downloading, the visibility of the bottom area is left as it was.
        if (info.state != IMusicStoreClient.DownLoadState.DOWNLOADING) {
            if (IMusicStoreClient.PlayState.NORMAL == info.playState) {
                holder.bottomLayout.setVisibility(View.GONE);
                holder.shootButton.setVisibility(View.GONE);
                holder.singerText.setVisibility(View.GONE);
            } else if (IMusicStoreClient.PlayState.PLAY == info.playState) {
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.shootButton.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(info.authorName)) {
                    holder.singerText.setVisibility(View.VISIBLE);
                    holder.singerText.setText(context.getString(R.string.upload_singer_name, info.authorName));
                }
            } else if (IMusicStoreClient.PlayState.STOP == info.playState) {
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.shootButton.setVisibility(View.VISIBLE);
                // STOP shows the same controls as PLAY; only NORMAL or an unknown state hides
                // them.
                if (!TextUtils.isEmpty(info.authorName)) {
                    holder.singerText.setVisibility(View.VISIBLE);
                    holder.singerText.setText(context.getString(R.string.upload_singer_name, info.authorName));
                }
            } else {
                holder.bottomLayout.setVisibility(View.GONE);
                holder.shootButton.setVisibility(View.GONE);
                holder.singerText.setVisibility(View.GONE);
            }
        }

        // The cover is updated in every state, including while downloading.
        holder.coverContainer.changeState(info.imgUrl, info.prepareState, info.playState);
        MLog.debug(TAG, "info.state = " + info.state);

        // The progress dialog follows only the download that was started from this adapter.
        if (pendingMusic != null && info.id == pendingMusic.id && IMusicStoreClient.DownLoadState.DOWNLOADING == info.state) {
            if (progressDialog != null && progressDialog.isAdded()) {
                MLog.debug(TAG, "info.musicProgress = " + info.musicProgress);
                progressDialog.setProgress(info.musicProgress / 100f);
                progressDialog.setProgressText(context.getString(R.string.loading));
            }
        }

        if (holder.collectButton != null) {
            holder.collectButton.setSelected(info.isCollected());
        }
    }

    /**
     * Does nothing unless the item is downloading. The network request is cancelled only once
     * progress is above zero, but the state and progress are always reset and saved to the cache.
     */
    public final void cancelDownload(MusicStoreInfoData musicInfo) {
        if (musicInfo == null) {
            return;
        }

        if (IMusicStoreClient.DownLoadState.DOWNLOADING == musicInfo.state) {
            if (musicInfo.musicProgress > 0) {
                RequestManager.instance().getCommonProcessor().cancelAll(musicInfo.musicUrl);
            }

            musicInfo.state = IMusicStoreClient.DownLoadState.NORMAL;
            musicInfo.musicProgress = 0;
            Axis.Companion.getService(IMusicStoreCore.class).updateCacheMusicInfoState(musicInfo);
        }
    }

    /**
     * Toggles PLAY to STOP, or any other state to PLAY, and saves the result. isNetWork plays the
     * URL and, when starting, sets prepareState to 2 and records playingMusic; otherwise the local
     * path is played and playingMusic is cleared.
     */
    public final void playMusic2(MusicStoreInfoData info, boolean isNetWork) {
        if (IMusicStoreClient.PlayState.PLAY == info.playState) {
            info.playState = IMusicStoreClient.PlayState.STOP;
        } else {
            info.playState = IMusicStoreClient.PlayState.PLAY;
        }
        Axis.Companion.getService(IMusicStoreCore.class).updateCacheMusicInfoPlayState(info);

        if (isNetWork) {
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

        // Keeps a single row in a play state, and redraws this row even when no other row changed.
        resetOtherPlayState(info);
    }

    /**
     * Sets every other item that is not NORMAL to NORMAL, and collects those items plus info, so
     * only the changed rows are redrawn.
     */
    public final void resetOtherPlayState(MusicStoreInfoData info) {
        List<MusicStoreInfoData> toNotify = new ArrayList<>();
        for (MusicStoreInfoData item : mData) {
            if (item.id != info.id && item.playState != IMusicStoreClient.PlayState.NORMAL) {
                item.playState = IMusicStoreClient.PlayState.NORMAL;
                toNotify.add(item);
            }
        }

        toNotify.add(info);
        notifyItemsChanged(toNotify);
    }

    /**
     * For each item, finds the first row with the same id (a linear scan per item) and notifies
     * its adapter position. Ids not in mData are skipped.
     */
    public final void notifyItemsChanged(List<MusicStoreInfoData> infoList) {
        if (CollectionUtils.isEmpty(infoList)) {
            return;
        }

        for (MusicStoreInfoData info : infoList) {
            long id = info.id;
            int size = getItemCount();
            for (int i = 0; i < size; i++) {
                MusicStoreInfoData itemInfo = mData.get(i);
                if (null != itemInfo && id == itemInfo.id) {
                    // Any exception from the notify is printed instead of thrown, so the remaining
                    // items are still processed.
                    try {
                        notifyItemChanged(i + getHeaderLayoutCount());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Works only when the view carries a MusicItemViewHolder as its tag, which the holder's
     * constructor sets.
     */
    public void refreshItemView(View v, MusicStoreInfoData info) {
        if (v == null || !(v.getTag() instanceof MusicItemViewHolder)) {
            return;
        }

        MusicItemViewHolder holder = (MusicItemViewHolder) v.getTag();
        updateItemView(holder, info);
    }

    /**
     * Sets prepareState to 1 on the first item with this id and sends a partial update with the
     * "PAYLOAD_PLAYPARTION" payload.
     */
    public void refreshPrepareState(long id) {
        if (mData == null || mData.isEmpty()) {
            return;
        }

        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            MusicStoreInfoData item = mData.get(i);
            if (item != null && id == item.id) {
                item.prepareState = 1;
                try {
                    notifyItemChanged(i + getHeaderLayoutCount(), "PAYLOAD_PLAYPARTION");
                } catch (Exception ex) {
                    Logger.warn(TAG, "fresh fail");
                    ex.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Updates the first matching item and sends the "collection" payload, so bindItem can update
     * only the collect button.
     */
    public void setCollectedById(long musicId, boolean collected) {
        if (mData == null || mData.isEmpty()) {
            return;
        }

        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            MusicStoreInfoData item = getItem(i);
            if (item != null && musicId == item.id) {
                item.isCollected = collected ? 1 : 0;
                notifyItemChanged(i + getHeaderLayoutCount(), "collection");
                break;
            }
        }
    }

    /**
     * Works as a start/cancel switch. A running download is cancelled and false is returned; any
     * other state becomes DOWNLOADING and true is returned, and the caller must then start the
     * actual download.
     */
    public boolean toggleDownload(MusicItemViewHolder holder, MusicStoreInfoData info1) {
        if (IMusicStoreClient.DownLoadState.DOWNLOADING == info1.state) {
            if (info1.musicProgress > 0) {
                RequestManager.instance().getCommonProcessor().cancelAll(info1.musicUrl);
            }

            info1.state = IMusicStoreClient.DownLoadState.NORMAL;
            info1.musicProgress = 0;
            Axis.Companion.getService(IMusicStoreCore.class).updateCacheMusicInfoState(info1);
            updateItemView(holder, info1);
            return false;

        } else {
            info1.state = IMusicStoreClient.DownLoadState.DOWNLOADING;
            Axis.Companion.getService(IMusicStoreCore.class).updateCacheMusicInfoState(info1);
            updateItemView(holder, info1);
            return true;
        }

    }

    /**
     * Sets the item's clip path first, then runs the clipper on the io scheduler, with
     * ClipMediaListener driving the Observable. Progress values are ignored; an error shows a
     * toast and hides the dialog, and completion finishes with the track.
     */
    public final void clipMusic(final MusicStoreInfoData info, String fileName, int startTime, int duration) {
        if (mediaClipper == null) {
            mediaClipper = new MusicClipper();
        }
        info.musiClipPath = getClipPath(fileName, startTime, duration);
        Disposable clipPartDisposable = Observable.<Float>create(subscriber -> {
                mediaClipper.setMediaListener(new ClipMediaListener(MusicFeaturedAdapter.this, subscriber));
                // The start is passed in seconds: a startTime of 1500 becomes 1.5f. The duration
                // is passed on unchanged.
                mediaClipper.clip(fileName, startTime / 1000f, duration, info.musiClipPath);
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(aBoolean -> {
                }, error -> {
                    ToastUtil.showToast(R.string.crop_music_fail);
                    if (progressDialog != null && progressDialog.isAdded()) {
                        progressDialog.setProgress(0);
                        progressDialog.hide();
                    }
                }, () -> {
                    Logger.info(TAG, "clipmsuicsuccess===" + info.id);
                    finishWithMusic(info);

                });
        // Kept so that onDestroy can dispose a clip that is still running.
        disposables.add(clipPartDisposable);
    }

    /**
     * Clips only when the core says a real clip is needed and recordDuration is positive;
     * otherwise the track is picked as it is.
     */
    public final void playOrClipMusic(MusicStoreInfoData info) {
        IMusicStoreCore musicStoreCore = Axis.Companion.getService(IMusicStoreCore.class);
        if (musicStoreCore.isNeedRealClip() && recordDuration > 0) {
            clipMusic(info, info.musicPath, 0, recordDuration);
        } else {
            finishWithMusic(info);
        }
    }

    /**
     * Every clip is written to the same template_clip.wav file in the musicstore cache. If getting
     * that file throws an IOException, the same name is used in the app's root directory instead.
     */
    public final String getClipPath(String musicPath, int offset, int duration) {
        try {
            return MusicCacheFiles.getFile("musicstore", "template_clip.wav");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return new File(BasicConfig.getInstance().getRootDir(), "template_clip.wav").getAbsolutePath();
    }

    public void setClickListener(OnCoverClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Called by the collect button with the item bound to that row.
     */
    public interface OnCoverClickListener {
        void onCoverClick(MusicStoreInfoData info);
    }

    /**
     * Looks up the row's views once and stores itself as the itemView tag, which convert,
     * onBindViewHolder and refreshItemView rely on.
     */
    public static class MusicItemViewHolder extends RecyclerView.ViewHolder {
        public MusicConverContainerLayout coverContainer;
        public TextView nameText;
        public TextView lyricText;
        public TextView providerText;
        public ImageView shootButton;
        public TextView actionText;
        public View bottomLayout;
        public ImageView collectButton;
        public TextView timeText;
        public TextView singerText;

        public View rootView;

        public MusicItemViewHolder(View itemView) {
            super(itemView);
            coverContainer = itemView.findViewById(R.id.music_cover_container);
            nameText = itemView.findViewById(R.id.music_name);
            lyricText = itemView.findViewById(R.id.music_lyric);
            providerText = itemView.findViewById(R.id.providedTv);
            shootButton = itemView.findViewById(R.id.musicShoot);
            actionText = itemView.findViewById(R.id.musicAction);
            bottomLayout = itemView.findViewById(R.id.musicBottom);
            collectButton = itemView.findViewById(R.id.collect);
            timeText = itemView.findViewById(R.id.music_time);
            singerText = itemView.findViewById(R.id.upload_music_singer_tv);

            this.rootView = itemView;
            itemView.setTag(this);
        }

        /**
         * True only when every view was found except lyricText and providerText, which are not
         * checked.
         */
        public boolean isInitialized() {
            return coverContainer != null && nameText != null
                    && shootButton != null && actionText != null
                    && bottomLayout != null && collectButton != null
                    && timeText != null && singerText != null
                    && rootView != null;
        }
    }
}
