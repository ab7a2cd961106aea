/*
 * Entry points for callers of the music store. They register a services factory class, launch
 * MusicStoreActivity from a Fragment or an Activity with a launch option, and unpack the chosen
 * track from the result Intent. The launch option is handed to the shared MSServices singleton
 * rather than put into the Intent.
 */
package com.bi.musicstore.music;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bi.musicstore.music.ui.MusicStoreActivity;

import org.jetbrains.annotations.NotNull;

public class MusicStoreAPI {

    public static final String MUSIC_INFO       = "music_info";
    public static final String MUSIC_START_TIME = "music_start_time";
    public static final String MUSIC_RECORD_DURATION = "music_record_duration";

    public static void setServiceFactory(Class<? extends IMsServicesFactory> factoryCls) {
        MSServices.INSTANCE.setFactory(factoryCls);
    }

    public static void startActivityForResult(@NotNull Fragment fragment,final @NotNull MSLaunchOption launchOption, int requestCode){
        // The option is stored before start is called, so it is already set when the launch
        // begins.
        MSServices.INSTANCE.setLaunchOption(launchOption);
        MusicStoreActivity.start(fragment, requestCode);
    }


    public static void startActivityForResult(@NotNull Activity activity, final @NotNull MSLaunchOption launchOption, int requestCode){
        MSServices.INSTANCE.setLaunchOption(launchOption);
        MusicStoreActivity.start(activity, requestCode);
    }

    public static class MSResultWrapper {
        public MusicItem item;
        /**
         * Holds MUSIC_START_TIME read as an int extra and widened to long; it stays 0 when that
         * extra is absent.
         */
        public long startTime;
    }

    public @Nullable
    static MSResultWrapper parseActivityResult(int resultCode, Intent data) {
        // Returns null unless the result is RESULT_OK, data is non-null and it carries a MusicItem
        // under MUSIC_INFO.
        if (resultCode == Activity.RESULT_OK && data != null) {
            MusicItem item = data.getParcelableExtra(MUSIC_INFO);
            if (item == null) {
                return null;
            }
            MSResultWrapper wrapper = new MSResultWrapper();
            wrapper.item = item;
            if(data.hasExtra(MUSIC_START_TIME)){
                wrapper.startTime = data.getIntExtra(MUSIC_START_TIME, 0);

            }
            return wrapper;
        }
        return null;
    }

    public enum PlayState {
        NORMAL,
        PLAY,
        STOP
    }

    /**
     * 控制音乐下载状态
     */
    public enum DownLoadState {
        NORMAL,
        DOWNLOADING,
        FINISH,
        ERROR
    }

    /**
     * 控制音频播放准备状态
     */
    public enum PreparedState {
        NORMAL,
        PREPARING,
        ERROR
    }
}
