/*
 * Shows the device's local music in a list where the user can preview a track or upload it. When
 * the view is created, the list is filled from the music store service, and later from
 * onRequestLocalMusicList events, both through showData. Toggling play flips the row's state,
 * starts or stops playback, and writes the state back to the store's cache and local records.
 * Uploading runs in two stages: the file goes through FileUploader behind a progress dialog, then
 * the returned URL and the track metadata go through MusicUploadRepo, and success closes the
 * screen. Both stages add their subscriptions to mUploadDisposals so that the dialog's cancel
 * button can stop them.
 */
package com.template.list.music.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import char_.iure.implements_;

import tv.athena.annotation.MessageBinding;
import tv.athena.core.sly.Sly;
import tv.athena.core.axis.Axis;
import platform.core.log.api.Logger;
import framework.base.util.LogConfig;
import framework.base.util.toast.ToastUtil;

import com.template.edit.videoeditor.component.BaseLinkFragment;
import com.template.list.R;
import com.template.list.music.data.IMusicStoreClient;
import com.template.list.music.repo.MusicFileMeta;
import com.template.list.music.repo.MusicStoreInfoData;
import com.template.list.music.service.IMusicStoreCore;
import com.template.util.FileUtil;
import com.template.util.hiido.HiidoManager;
import com.template.util.log.MLog;
import com.template.util.taskexecutor.YYTaskExecutor;
import com.template.util.widget.progress.BiugoProgressDialog;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.template.list.music.event.IMusicStoreClient_onRequestLocalMusicList_EventArgs;
import com.template.list.music.event.IMusicStoreClient_refreshMuiscInfoState_EventArgs;
import com.template.list.music.event.IMusicStoreClient_resetMusicPlayState_EventArgs;
import lib.music.store.core.upload.MusicUploadRepo;
import lib.music.store.core.upload.OnClickMusicListener;
import lib.transfer.model.request.UploadRequest;
import lib.uploader.FileUploader;
import lib.uploader.UploadProgress;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt___CollectionsKt;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Acts as the adapter's click listener, receiving play toggles and upload requests for individual
 * rows.
 */
public final class LocalMusicSelectFragment extends BaseLinkFragment implements OnClickMusicListener {
    public static final String TAG = "LocalMusicSelectFragment";
    public static final Companion Companion = new Companion();
    /**
     * Created lazily on the first upload and reused afterwards; it may be null, so every use
     * outside showUploadingProgress checks it first.
     */
    public BiugoProgressDialog mProgressDialog;
    public HashMap findViewCache;
    public RecyclerView mRecyclerView;
    public final LocalSelectMusicAdapter mAdapter;
    /**
     * Holds the subscriptions of both upload stages; the cancel button disposes it, and the next
     * upload then replaces it with a fresh instance.
     */
    public CompositeDisposable mUploadDisposals;

    /**
     * The adapter is final and created once per fragment rather than per view, and this fragment
     * becomes its click listener before any view exists.
     */
    public LocalMusicSelectFragment() {
        super();
        mAdapter = new LocalSelectMusicAdapter();
        mAdapter.setOnClickMusicListener(this);
        mUploadDisposals = new CompositeDisposable();
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_local_select_music, container, false);
        initView(root);
        // Paired with the unsubscribe in onDestroyView, which ties bus delivery to the view's
        // lifetime.
        MessageBus.INSTANCE.subscribe(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MessageBus.INSTANCE.unsubscribe(this);
        mAdapter.release();
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onPause() {
        super.onPause();
        mAdapter.pause();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so initView has already attached the adapter that showData
        // fills.
        reloadSystemMusic();
    }

    public final void reloadSystemMusic() {
        IMusicStoreCore storeService = Axis.Companion.getService(IMusicStoreCore.class);
        // Reads the list synchronously on the calling thread, using the fixed arguments 2000L,
        // Long.MAX_VALUE and true, then passes it to showData.
        List<? extends MusicStoreInfoData> localMusicList = storeService.getLocalMusicList(2000L, Long.MAX_VALUE, true);
        showData(localMusicList);
    }

    public final void showUploadingProgress() {
        if (mProgressDialog == null) {
            mProgressDialog = new BiugoProgressDialog(getActivity());
            // Cancel disposes every upload subscription in the composite, which stops whichever
            // stage is running, and then dismisses the dialog.
            mProgressDialog.setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mUploadDisposals.dispose();
                    hideUploadingProgress();
                }
            });
        }
        mProgressDialog.setMessage(R.string.str_app_try_loading);
        // Reset to 0 because the same dialog instance is reused across uploads and would otherwise
        // show the previous value.
        mProgressDialog.setProgress(0);
        mProgressDialog.show();
    }

    public final void showData(List<? extends MusicStoreInfoData> dataList) {
        hideLoading();
        mAdapter.setData(dataList);
        // Counted after setData, so an empty list shows the empty-state image and text.
        if (mAdapter.getItemCount() == 0) {
            showEmptyView(getView(), R.drawable.bg_null_music, getString(R.string.music_local_no_data));
        }
    }

    public final void initView(View root) {
        mRecyclerView = root.findViewById(R.id.recycler_view);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        // The back bar delegates to the activity's back handling; the null check covers a fragment
        // that is already detached.
        root.findViewById(R.id.left_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    public final void hideUploadingProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onTogglePlay(long musicId, @NotNull IMusicStoreClient.PlayState oldPlayState) {
        MusicStoreInfoData music = mAdapter.getMusicById(musicId);
        if (music != null) {
            // The new state is the opposite of the one the row reported: PLAY becomes STOP, and
            // any other state becomes PLAY.
            IMusicStoreClient.PlayState playState = oldPlayState == IMusicStoreClient.PlayState.PLAY
                    ? IMusicStoreClient.PlayState.STOP : IMusicStoreClient.PlayState.PLAY;
            music.playState = playState;
            mAdapter.refreshItem(musicId);
            mAdapter.setPlayState(musicId, playState);

            IMusicStoreCore storeService = Axis.Companion.getService(IMusicStoreCore.class);
            // The second argument is true only for PLAY, so this one call either starts or stops
            // playback of the file at musicPath.
            storeService.playMusic(music.musicPath, playState == IMusicStoreClient.PlayState.PLAY);
            storeService.updateCacheMusicInfoPlayState(music);
            storeService.updateLocalMusicInfoPlayState(music);
            // Posted with false; in this fragment the handler for this event only logs it.
            Sly.Companion.postMessage(new IMusicStoreClient_refreshMuiscInfoState_EventArgs(false));
        } else {
            Logger.warn(TAG, "playMusicItem get music null by id:%d", musicId);
        }
    }

    @Override
    public void onUploadClick(@NotNull MusicStoreInfoData music) {
        // When checkStoragePermission returns false, the upload is skipped here without a message.
        if (!checkStoragePermission()) {
            return;
        }
        uploadMusicFile(music);
    }

    @SuppressLint("CheckResult")
    public final void uploadMusicFile(final MusicStoreInfoData music) {
        showUploadingProgress();
        // Stage one uploads the file at musicPath under its own file name; bindUntilEvent ends the
        // stream on the fragment's DESTROY event.
        FileUploader.INSTANCE.upload(implements_.do__5(new UploadRequest(new File(music.musicPath),
                FileUtil.getFileName(music.musicPath))), YYTaskExecutor.getIOThreadPool(), false)
                .toObservable()
                .compose(this.<UploadProgress>bindUntilEvent(FragmentEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // A disposed CompositeDisposable disposes anything added to it at once, so
                        // a new composite is created after a cancel; otherwise the new upload
                        // would stop immediately.
                        if (mUploadDisposals.isDisposed()) {
                            mUploadDisposals = new CompositeDisposable();
                        }
                        mUploadDisposals.add(disposable);
                    }
                })
                .subscribeOn(Schedulers.if__4())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UploadProgress>() {
                    @Override
                    public void accept(UploadProgress progress) {
                        // Finishing hides the dialog before stage two starts, so the metadata
                        // upload runs without a visible progress dialog, and the URL of the first
                        // returned file is passed on.
                        if (progress.isFinished()) {
                            hideUploadingProgress();

                            String firstUrl = CollectionsKt___CollectionsKt.new__6(progress.getFileUrls()).getUrl();
                            uploadMusicInfo(music, firstUrl);

                            Logger.info(TAG, "uploadMusic finished");
                        } else if (progress.getProgress() >= 0) {
                            if (mProgressDialog != null) {
                                // File progress fills only 90% of the bar, leaving the rest for
                                // the metadata step; a reported 50 shows as (int)(50 * 0.9) = 45.
                                // Negative values are skipped.
                                mProgressDialog.setProgress((int) (progress.getProgress() * 0.9));
                            }
                        }
                        if (LogConfig.DEBUG) {
                            Logger.debug(TAG, "uploadMusicFile progress:%d", progress.getProgress());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        Logger.error(TAG, "uploadMusic ", e);

                        // Any error in the file stage hides the dialog and shows a failure toast,
                        // and stage two is never started.
                        hideUploadingProgress();
                        ToastUtil.showToast(R.string.upload_music_failed);
                    }
                });
    }

    @SuppressLint("CheckResult")
    public final void uploadMusicInfo(final MusicStoreInfoData music, String resUrl) {
        // A null URL is replaced with an empty string; the other fields come from the track, fixed
        // blank strings, 0L and the result of getHiidoId().
        MusicFileMeta fileMeta = new MusicFileMeta(music.musicPath, resUrl == null ? "" : resUrl,
                music.musicDuration, "", music.name, "",
                0L, HiidoManager.getHiidoId());
        // Stage two is added to the same composite and also ends on the DESTROY event.
        MusicUploadRepo.INSTANCE.upload(fileMeta)
                .compose(this.<Boolean>bindUntilEvent(FragmentEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (mUploadDisposals.isDisposed()) {
                            mUploadDisposals = new CompositeDisposable();
                        }
                        mUploadDisposals.add(disposable);
                    }
                })
                .subscribeOn(Schedulers.if__4())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean uploadSuccess) {
                        // Success sets the bar to 100, closes the screen through the activity's
                        // back handling and shows a success toast; false shows only the failure
                        // toast. In both cases the dialog is hidden afterwards.
                        if (uploadSuccess) {
                            if (mProgressDialog != null) {
                                mProgressDialog.setProgress(100);
                            }

                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                            ToastUtil.showToast(R.string.upload_music_success);
                        } else {
                            ToastUtil.showToast(R.string.upload_music_failed);
                        }
                        hideUploadingProgress();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        hideUploadingProgress();
                        ToastUtil.showToast(R.string.upload_music_failed);
                        Logger.error(TAG, "uploadMusicInfo ", e);
                    }
                });
    }

    @MessageBinding
    public final void refreshMusicInfoState(@NotNull IMusicStoreClient_refreshMuiscInfoState_EventArgs args) {
        // Only logs the event, so posting it from onTogglePlay causes no further work in this
        // fragment.
        Logger.debug(TAG, "refreshMusicInfoState args:%s", args);
    }

    /**
     * 音频重置播放状态
     */
    @MessageBinding
    public final void resetMusicPlayState(@NotNull IMusicStoreClient_resetMusicPlayState_EventArgs busEventArgs) {
        long musicId = busEventArgs.getMusicId();
        IMusicStoreClient.PlayState playState = busEventArgs.getPlayState();
        MLog.info(TAG, "resetMusicState... musicId[" + musicId + "], playState[" + playState + "]");
        // The adapter row is always updated first; the store is written only when the adapter
        // still holds a track with this ID.
        mAdapter.setPlayState(musicId, playState);

        MusicStoreInfoData music = mAdapter.getMusicById(musicId);
        if (music != null) {
            // 更新播放状态
            IMusicStoreCore storeService = Axis.Companion.getService(IMusicStoreCore.class);
            storeService.updateCacheMusicInfoPlayState(music);
            storeService.updateLocalMusicInfoPlayState(music);
        }
    }

    @MessageBinding
    public final void onRequestLocalMusicList(@NotNull IMusicStoreClient_onRequestLocalMusicList_EventArgs args) {
        // Lists from the bus replace the adapter data by the same path as the initial load,
        // including the empty-state check.
        showData(args.getMusicList());
    }

    /**
     * Clears the view cache map if one was created; onDestroyView calls it after the view is torn
     * down.
     */
    public void _$_clearFindViewByIdCache() {
        HashMap cache = this.findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * newInstance is the static factory; it returns a new fragment with no argument bundle set.
     */
    public static final class Companion {
        public Companion() {
        }

        @JvmStatic
        @NotNull
        public final LocalMusicSelectFragment newInstance() {
            return new LocalMusicSelectFragment();
        }
    }
}
