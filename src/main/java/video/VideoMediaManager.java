/*
 * One-time startup for the video module: init installs the shared initializer, runs its setup if
 * not yet done, starts BrickFactory, then hands local video setup to a background executor. The
 * static initialized flag turns repeat calls into no-ops.
 */
package video;

import android.content.Context;

import com.bi.minivideo.laucher.InitializeManager;
import com.bi.minivideo.opt.LocalVideoAccessor;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import logging.AppLogger;

import startup.AppInitializer;

import yang.brickfw.BrickFactory;

public class VideoMediaManager {
    public static boolean initialized;

    public static void init(Context context) {
        if (!initialized) {
            // Set before any setup, so a call made again during setup returns at once.
            initialized = true;
            AppInitializer.Holder.setInstance(InitializeManager.INSTANCE);

            if (!AppInitializer.Holder.getInstance().isInitialized()) {
                AppInitializer.Holder.getInstance().initialize();
            }
            BrickFactory.init();
            initInBackground();
        }
    }

    // runs the local video setup on the task executor
    public static void initInBackground() {
        YYTaskExecutor.execute(() -> initLocalVideo());
    }

    public static void initLocalVideo() {
        AppLogger.i("VideoMediaManager", "LocalVideoAccessor init Start");
        LocalVideoAccessor.init();
        AppLogger.i("VideoMediaManager", "LocalVideoAccessor init End");
    }
}
