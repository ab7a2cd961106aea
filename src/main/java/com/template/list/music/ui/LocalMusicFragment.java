/*
 * Fragment that lists local music. initView fills an adapter from the cached list held by the
 * IMusicStoreCore service and shows the loading view. onRequestLocalMusicList replaces the list
 * when it arrives on the Sly bus and hides the loading view. Taps toggle playback, and long
 * presses on user-recorded items offer deletion. visibleToUser gates the play-state reset on
 * refresh events, and onDestroy resets playing items before releasing the adapter.
 */
package com.template.list.music.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import tv.athena.annotation.MessageBinding;
import tv.athena.core.axis.Axis;
import tv.athena.core.sly.Sly;
import com.template.util.FileUtil;

import com.template.edit.videoeditor.component.BaseLinkFragment;
import com.template.list.R;
import com.template.list.music.data.IMusicStoreClient;
import com.template.list.music.repo.MusicStoreInfoData;
import com.template.list.music.service.IMusicStoreCore;
import com.template.util.log.MLog;
import com.template.util.share.DialogLinkManager;


import com.template.list.music.event.IMusicStoreClient_refreshMuiscInfoState_EventArgs;
import com.template.list.music.event.IMusicStoreClient_onRequestLocalMusicList_EventArgs;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicFragment extends BaseLinkFragment {
    public ListView listView;
    public MusicStoreLocalMusicAdapter adapter;
    public View loadingView;
    public View rootView;
    /**
     * True only for the first initView, whose getLocalMusicList call receives it; later view
     * rebuilds pass false.
     */
    public boolean firstLoad = true;
    public String fromPath;
    /**
     * Mirrors the last setUserVisibleHint value and starts false, so refresh events are ignored
     * until a hint arrives.
     */
    public boolean visibleToUser;

    public static LocalMusicFragment newInstance() {
        return new LocalMusicFragment();
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void initView(View convertView) {
        listView = (ListView) convertView.findViewById(R.id.local_muisc_list);
        adapter = new MusicStoreLocalMusicAdapter(getContext());
        adapter.setFromSource(fromPath);
        listView.setAdapter(adapter);

        IMusicStoreCore musicStoreCore = Axis.Companion.getService(IMusicStoreCore.class);
        // The cached list is shown at once; the delete and retry paths call getLocalMusicList with
        // the same first two arguments.
        List<MusicStoreInfoData> cacheMusicList = musicStoreCore.getLocalMusicList(5000, Long.MAX_VALUE,
                firstLoad);
        firstLoad = false;
        loadingView = convertView.findViewById(R.id.loading_text);
        // The loading view stays visible until onRequestLocalMusicList calls hideLoading.
        showLoading();
        Axis.Companion.getService(IMusicStoreCore.class).addUserTalkSongMusicToList(createEmptyList());
        adapter.setMusicList(cacheMusicList);
        adapter.setCoverClickListener(new MusicStoreLocalMusicAdapter.OnCoverClickListener() {
            @Override
            public void onCoverClick(MusicStoreInfoData data) {
                if (data != null) {
                    adapter.toggleMusicPlayState(data);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MLog.info("LocalMusicFragment", "onItemClick");
                MusicStoreInfoData data = adapter.getItem(position);
                if (data != null) {
                    adapter.togglePlayState(data);
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                MLog.info("LocalMusicFragment", "onItemLongClick");
                MusicStoreInfoData data = adapter.getItem(position);
                // 预制的素材不允许删除
                if (data != null && data.isUserRecord) {
                    showDeleteConfirm(data);
                    return true;
                }
                // Returning true consumes the long press only for user-recorded items; any other
                // item returns false.
                return false;
            }
        });

    }


    public final void showDeleteConfirm(MusicStoreInfoData data) {
        getDialogLinkManager().showContentMessageOkCancelDialog(
                getString(R.string.music_confirm_deletion),
                getString(R.string.confirm_deletion),
                getString(R.string.think_a_little),
                true,
                true,
                new DialogLinkManager.OkCancelDialogListener() {

                    @Override
                    public void onOk() {
                        try {
                            // Posts the delete event before any local change. Every step runs
                            // inside one try, so a failure at any step skips the remaining ones
                            // and is only logged.
                            Sly.Companion.postMessage(new DeleteLocalMusicInfoEventArgs(data));
                            adapter.getMusicList().remove(data);
                            adapter.notifyDataSetChanged();
                            Axis.Companion.getService(IMusicStoreCore.class)
                                    .getLocalMusicList(5000, Long.MAX_VALUE).remove(data);
                            Axis.Companion.getService(IMusicStoreCore.class).playMusic(data.musicPath, false);
                            // The file is deleted last, after playMusic is called with false for
                            // its path, and the log records the boolean result.
                            MLog.info("LocalMusicFragment", "delete file ret =" + FileUtil.deleteFile(data.musicPath));
                        } catch (Throwable e) {
                            MLog.error("LocalMusicFragment", "ex=" + e);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_local_music_store, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Without an adapter the list is empty and the loop does nothing.
        List<MusicStoreInfoData> musicList = adapter != null ? adapter.getMusicList() : createEmptyList();
        for (int i = 0; i < musicList.size(); i++) {
            MusicStoreInfoData item = musicList.get(i);
            // Only items in PLAY are reset to NORMAL and passed to playMusic with false, before
            // the adapter is released.
            if (item.playState == IMusicStoreClient.PlayState.PLAY) {
                item.playState = IMusicStoreClient.PlayState.NORMAL;
                Axis.Companion.getService(IMusicStoreCore.class).playMusic(item.musicPath, false);
            }
        }
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
    }

    @MessageBinding
    public void onRequestLocalMusicList(IMusicStoreClient_onRequestLocalMusicList_EventArgs e) {
        // Events that arrive while the fragment is detached or not added are dropped, since
        // getString needs an attached fragment.
        if (isDetached() || !isAdded()) {
            Log.w("LocalMusicFragment", "onRequestLocalMusicList: isDetached");
            return;
        }
        List<MusicStoreInfoData> musicList = e.getMusicList();
        hideLoading();
        if (adapter != null) {
            adapter.setMusicList(musicList);
            // An empty result shows the empty state in rootView; a non-empty result does not touch
            // it here.
            if (adapter.getCount() == 0) {
                showEmptyState(rootView, R.drawable.bg_null_music, getString(R.string.music_local_no_data));
            }
        }

    }

    @MessageBinding
    public void refreshMuiscInfoState(IMusicStoreClient_refreshMuiscInfoState_EventArgs event) {
        // Only isDetached is checked here, unlike the added check in onRequestLocalMusicList.
        if (isDetached()) {
            Log.w("LocalMusicFragment", "refreshMusicInfoState: isDetached");
            return;
        }
        boolean isLocal = event.isLocal();
        MLog.info("LocalMusicFragment", "refreshMusicInfoState isLocal = %b, visibleToUser = %b", isLocal, visibleToUser);
        // Resets every item to NORMAL and redraws, but only when this fragment is visible and the
        // event is not local.
        if (visibleToUser) {
            if (adapter != null && !isLocal) {
                for (MusicStoreInfoData musicStoreInfoData : adapter.getMusicList()) {
                    musicStoreInfoData.playState = IMusicStoreClient.PlayState.NORMAL;
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
    }

    @Override
    public View.OnClickListener getRetryClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry passes true as the third argument, as the first load does, and ignores the
                // returned list.
                Axis.Companion.getService(IMusicStoreCore.class)
                        .getLocalMusicList(5000, Long.MAX_VALUE, true);
            }
        };
    }

    @Override
    public synchronized void hideLoading() {
        super.hideLoading();
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public final List<MusicStoreInfoData> createEmptyList() {
        return new ArrayList();
    }

}
