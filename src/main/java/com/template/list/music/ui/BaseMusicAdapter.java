/*
 * Shows a list of MusicStoreInfoData rows in a RecyclerView, marks the row at mSelectedPos as
 * selected, and draws the cover of the row whose id matches mActiveMusic with that song's play
 * state. Callers set the public fields mMusicList, mActiveMusic, mListener and mSelectedPos
 * directly, and every bind reads them fresh. A full bind fills in the duration, name, lyric
 * indicator and click handler. The payloads "payload_play" and "payload_selected" refresh only the
 * cover state or only the selected flag. Subclasses overriding the three-argument bind must call
 * super.
 */
package com.template.list.music.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import app.music.store.ActiveMusic;
import app.music.store.MusicPlayStateListener;
import app.music.store.MusicStoreDurationKt;
import app.util3.TextHelper;

import com.template.list.music.data.IMusicStoreClient;
import com.template.list.music.repo.MusicStoreInfoData;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMusicAdapter<VH extends BaseMusicViewHolder, L extends MusicPlayStateListener> extends RecyclerView.Adapter<VH> {
    public ActiveMusic mActiveMusic;
    public L mListener;
    public List<MusicStoreInfoData> mMusicList = new ArrayList<>();
    /**
     * A value of -1 means no row is selected, because positions start at 0.
     */
    public int mSelectedPos = -1;

    @Override
    public int getItemCount() {
        return mMusicList.size();
    }

    @Override
    public long getItemId(int position) {
        MusicStoreInfoData data = getItem(position);
        // Positions past the end of the list have no item, so they get -1 as their id.
        return data != null ? data.id : -1L;
    }

    public final MusicStoreInfoData getItem(int position) {
        // Any position at or beyond the size gives null, and callers here skip binding in that
        // case.
        return position < getItemCount() ? mMusicList.get(position) : null;
    }

    public final L getListener() {
        return mListener;
    }

    public final boolean isSelected(int position) {
        return position == mSelectedPos;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Passing an empty payload list sends this call down the full-bind path of the overload
        // below.
        onBindViewHolder(holder, position, new ArrayList<>());
    }

    @Override
    @CallSuper
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        final MusicStoreInfoData item = getItem(position);
        if (item != null) {
            // A full bind happens when no partial payload was requested
            if (payloads.isEmpty()) {
                holder.getDurationView().setText(MusicStoreDurationKt.formatDuration(item));
                holder.getNameView().setText(item.name);
                Boolean lyricEmpty = TextHelper.isEmpty(item.lyricUrl);
                if (lyricEmpty) {
                    holder.getLyricView().setVisibility(View.GONE);
                } else {
                    holder.getLyricView().setVisibility(View.VISIBLE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The state is worked out when the row is clicked, not when it is bound,
                        // so a song that started after binding reports its current state. Every
                        // row that is not the active song reports NORMAL.
                        IMusicStoreClient.PlayState state;
                        if (mActiveMusic != null) {
                            if (item.id == mActiveMusic.getMusicId()) {
                                state = mActiveMusic.getPlayState();
                            } else {
                                state = IMusicStoreClient.PlayState.NORMAL;
                            }
                        } else {
                            state = IMusicStoreClient.PlayState.NORMAL;
                        }
                        MusicPlayStateListener listener = mListener;
                        if (listener != null) {
                            listener.onMusicClick(item.id, state);
                        }
                    }
                });
            }
            // For example, payloads of ["payload_selected"] skip this cover update and only set
            // the row's selected flag below.
            if (payloads.isEmpty() || payloads.contains("payload_play")) {
                ActiveMusic activeMusic = mActiveMusic;
                if (activeMusic != null && activeMusic.getMusicId() == item.id) {
                    MusicConverContainerLayout layout = holder.getCoverLayout();
                    layout.changeState(item.imgUrl, item.prepareState, mActiveMusic.getPlayState());
                } else {
                    holder.getCoverLayout().changeState(item.imgUrl, item.prepareState, IMusicStoreClient.PlayState.NORMAL);
                }
            }
            if (payloads.isEmpty() || payloads.contains("payload_selected")) {
                View itemView = holder.itemView;
                itemView.setSelected(position == mSelectedPos);
            }
        }
    }
}
