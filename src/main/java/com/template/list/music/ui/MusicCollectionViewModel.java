/*
 * Holds the user's favourite-music list and the favourite and unfavourite actions, and hands
 * results to observers through LiveData. getFavoriteListRemote loads pages by cursor into
 * mMusicList and posts each page. collect sends a change to the repository. On success it updates
 * the cached list through handleCollectChange and posts a MusicCollectEvent over Sly, which other
 * instances receive in onMusicCollectionEvent and apply in the same way. The constructor
 * subscribes to Sly, and onCleared disposes pending requests and unsubscribes.
 */
package com.template.list.music.ui;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import tv.athena.annotation.MessageBinding;
import tv.athena.core.sly.Sly;
import platform.core.log.api.Logger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import com.template.list.R;
import com.template.list.music.data.MusicTypeListDataResult;
import com.template.list.music.repo.CollectResult;
import app.module.music.store.beat.MusicBeatConfigRepo;
import com.template.list.music.repo.MusicStoreInfoData;
import com.template.util.toast.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MusicCollectionViewModel extends ViewModel {
    /**
     * Collects every Rx subscription started here, so that onCleared can cancel them together.
     */
    public final CompositeDisposable disposables;
    /**
     * Receives one CollectMusicPage per loaded page, marked as the first page or not and as having
     * more pages or not.
     */
    @NotNull
    public MutableLiveData<CollectMusicPage> dataPageLiveData;
    /**
     * Receives the error of a failed list load.
     */
    @NotNull
    public MutableLiveData<Throwable> statusLiveData;
    /**
     * Set to true after a track is favourited, so observers know the loaded list is stale.
     */
    @NotNull
    public MutableLiveData<Boolean> dirtyLiveData;
    /**
     * Receives the id of a track that was unfavourited.
     */
    @NotNull
    public MutableLiveData<Long> removeLiveData;
    /**
     * Tracks from all pages loaded so far; cleared when a first page arrives again.
     */
    public List<MusicStoreInfoData> mMusicList;
    /**
     * Cursor for the next page; while it is empty, the next request fetches the first page.
     */
    public String mLastCursor;
    /**
     * Starts true, so the list counts as stale until a first page has loaded.
     */
    public boolean isDirtyList;
    /**
     * Set in doOnSubscribe and cleared in doFinally, so it marks a list request in flight.
     */
    public boolean isRequesting;
    /**
     * Taken once, so every event this instance posts carries the same value, and
     * onMusicCollectionEvent can tell its own events apart.
     */
    public final String objectContext;

    static {
        new Companion(null);
    }

    @NotNull
    public final MutableLiveData<CollectMusicPage> getDataPageLiveData() {
        return this.dataPageLiveData;
    }

    @NotNull
    public final MutableLiveData<Throwable> getStatusLiveData() {
        return this.statusLiveData;
    }

    @NotNull
    public final MutableLiveData<Long> getRemoveLiveData() {
        return this.removeLiveData;
    }

    public MusicCollectionViewModel() {
        this.disposables = new CompositeDisposable();
        this.dataPageLiveData = new MutableLiveData<>();
        this.statusLiveData = new MutableLiveData<>();
        this.dirtyLiveData = new MutableLiveData<>();
        this.removeLiveData = new MutableLiveData<>();
        this.mMusicList = new ArrayList<>();
        this.mLastCursor = this.empty(StringCompanionObject.INSTANCE);
        this.isDirtyList = true;
        this.objectContext = this.toString();
        // Registers this instance for bus messages, which reach onMusicCollectionEvent; onCleared
        // undoes this.
        Sly.Companion.subscribe(this);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Disposing stops callbacks of pending requests from touching this view model after it is
        // cleared.
        this.disposables.dispose();
        Sly.Companion.unSubscribe(this);
    }

    /**
     * Whether the favourites changed since the list was last loaded, so a page should load it again.
     */
    public final boolean shouldReloadList() {
        return this.isDirtyList;
    }

    public final boolean isDirtyList() {
        return this.isDirtyList;
    }

    /**
     * Sends the change for musicId as action 1 for favourite or 0 for unfavourite. The request
     * runs on the io scheduler and its result is handled on the main thread, where LiveData
     * setValue and toasts run. The disposable is kept in disposables through doOnSubscribe rather
     * than from subscribe.
     */
    @SuppressLint("CheckResult")
    public final void collect(long musicId, boolean isCollect) {
        Logger.infoFormat("MusicCollectionViewModel", "collect musicId:%d isCollect:%b", musicId, isCollect);
        MusicBeatConfigRepo.getInstance().collectMusic(musicId, isCollect ? 1 : 0).map(CollectResultMapper.INSTANCE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public final void accept(Disposable it) {
                MusicCollectionViewModel.this.disposables.add(it);
            }

        }).subscribe(new Consumer<CollectResult>() {
            @Override
            public final void accept(CollectResult it) {
                // This instance is updated directly. The event posted next tells the other
                // instances, and this one skips it because the objectContext matches.
                MusicCollectionViewModel.this.handleCollectChange(musicId, isCollect);
                Sly.Companion.postMessage(new MusicCollectEvent(musicId, isCollect, MusicCollectionViewModel.this.objectContext, 0, (DefaultConstructorMarker) null));
                Logger.infoFormat("MusicCollectionViewModel", "collect music action:%b id:%d", it.getAction(), it.getMusicId());
                MusicCollectionViewModel.this.showFavoriteResult(isCollect, true);
            }

        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) {
                Logger.error("MusicCollectionViewModel", "collect ", it);
                // On failure the cached list and LiveData stay unchanged; only the failure toast
                // is shown.
                MusicCollectionViewModel.this.showFavoriteResult(isCollect, false);
            }

        });
    }

    /**
     * Removes the first entry with musicId whichever way the change went. A favourite then marks
     * the list dirty and signals dirtyLiveData, and an unfavourite posts the id to removeLiveData.
     */
    public final void handleCollectChange(long musicId, boolean isCollect) {
        // Drop the changed track from the cached list, if it is there.
        if (!this.mMusicList.isEmpty()) {
            Iterator<MusicStoreInfoData> it = this.mMusicList.iterator();

            // Stays -1 when no entry matches, and then nothing is removed. Removing by index after
            // the loop avoids changing the list while iterating it.
            int index = -1;
            for (int i = 0; it.hasNext(); ++i) {
                MusicStoreInfoData music = it.next();
                if (musicId == music.id) {
                    index = i;
                    break;
                }
            }

            if (index != -1) {
                this.mMusicList.remove(index);
            }
        }

        if (isCollect) {
            this.isDirtyList = true;
            this.dirtyLiveData.setValue(true);
        } else {
            this.removeLiveData.setValue(musicId);
        }

    }

    /**
     * Picks one of four messages from the action and the outcome; for example, a failed
     * unfavourite shows unfavor_music_failed.
     */
    public final void showFavoriteResult(boolean isCollect, boolean isSuccess) {
        if (isCollect) {
            ToastUtil.showToast(isSuccess ? R.string.favor_music_success : R.string.favor_music_failed);
        } else {
            ToastUtil.showToast(isSuccess ? R.string.unfavor_music_success : R.string.unfavor_music_failed);
        }

    }

    /**
     * Requests up to 20 favourites from mLastCursor on, or the first page when the cursor is
     * empty. While a request is pending, further calls are only logged, so repeated calls do not
     * start overlapping loads.
     */
    @SuppressLint("CheckResult")
    public final void getFavoriteListRemote() {
        if (this.isRequesting) {
            Logger.info("MusicCollectionViewModel", "getFavoriteListRemote is requesting");
        } else {
            MusicBeatConfigRepo.getInstance().getFavoriteMusicList(this.mLastCursor, "", 20).map(MusicListMapper.INSTANCE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public final void accept(Disposable it) {
                    MusicCollectionViewModel.this.isRequesting = true;
                    MusicCollectionViewModel.this.disposables.add(it);
                }
            }).doFinally(new Action() {
                @Override
                public final void run() {
                    // doFinally runs after success, error or disposal, so the guard is released in
                    // each case.
                    MusicCollectionViewModel.this.isRequesting = false;
                    Logger.info("MusicCollectionViewModel", "getFavoriteListRemote end");
                }
            }).subscribe(new Consumer<MusicTypeListDataResult.MusicListData>() {
                @Override
                public final void accept(MusicTypeListDataResult.MusicListData it) {
                    // An empty cursor means the first page, which replaces the cached list.
                    if (TextUtils.isEmpty(MusicCollectionViewModel.this.mLastCursor)) {
                        MusicCollectionViewModel.this.mMusicList.clear();
                        // A freshly loaded first page counts as up to date, so the dirty flag is
                        // cleared.
                        MusicCollectionViewModel.this.isDirtyList = false;
                    }

                    MusicCollectionViewModel.this.mMusicList.addAll(it.getMusicList());
                    MutableLiveData<CollectMusicPage> pageLiveData = MusicCollectionViewModel.this.getDataPageLiveData();
                    // Read before mLastCursor is advanced below, so it still reflects the cursor
                    // this page was requested with.
                    boolean isFirstPage = TextUtils.isEmpty(MusicCollectionViewModel.this.mLastCursor);
                    // The result's isEnd is inverted into hasMore.
                    boolean hasMore = !it.isEnd;
                    List<MusicStoreInfoData> musicList = it.getMusicList();
                    pageLiveData.setValue(new CollectMusicPage(isFirstPage, hasMore, musicList));
                    // Advancing the cursor last makes the next call fetch the following page.
                    MusicCollectionViewModel.this.mLastCursor = it.nextCursor;
                    Logger.infoFormat("MusicCollectionViewModel", "getFavoriteList size:%s", it.musicInfoViews);
                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable it) {
                    // The cursor is left as it was, so a retry asks for the same page again.
                    MusicCollectionViewModel.this.getStatusLiveData().setValue(it);
                    Logger.error("MusicCollectionViewModel", "getFavoriteList", it);
                }
            });
        }
    }

    /**
     * Loads the next page through the same request; while the cursor is still empty, this is the
     * first page.
     */
    public final void getMoreFavoriteList() {
        this.getFavoriteListRemote();
    }

    public final void setFromSearch() {
    }

    /**
     * Returns an empty string whatever it is given; the constructor uses it to start the cursor.
     */
    @NotNull
    public final String empty(@NotNull StringCompanionObject stringCompanion) {
        return "";
    }

    /**
     * Reached through the Sly binder for each MusicCollectEvent, so changes made by other
     * instances reach this one's cached list and LiveData.
     */
    @MessageBinding
    public final void onMusicCollectionEvent(@NotNull MusicCollectEvent event) {
        Logger.info("MusicCollectionViewModel", "onMusicCollectionEvent ");
        // Ignore events that carry this view model's own context.
        if (!Intrinsics.areEqual(event.getObjectContext(), this.objectContext)) {
            this.handleCollectChange(event.getMusicId(), event.isCollect());
        }

    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
