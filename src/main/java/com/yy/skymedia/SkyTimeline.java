/*
 * Builds an editing timeline backed by a native object and a dedicated GL thread, and passes the
 * native handle straight through for track, effect, lookup and JSON persistence calls.
 * Construction starts the GL thread and creates the native timeline in a runnable on that thread's
 * handler. Export, resume and teardown are posted to the same handler, so they run one at a time
 * in posting order. mTaskLock guards the single current export task against pause requests made
 * from other threads. Listeners are held weakly and are told when the timeline needs redrawing.
 */
package com.yy.skymedia;

import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.skymedia.glcore.core.EglCore;
import com.yy.skymedia.task.SkyExportTask;
import com.yy.skymedia.utils.HandlerUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class SkyTimeline extends SkyObject {
    public interface OnTimelineEventListener {
        /**
         * Called by notifyNeedsDisplay on every listener that has not yet been collected.
         */
        void timelineNeedsDisplay();
    }

    static {
        NativeLibraryLoader.load();
        TAG = SkyTimeline.class.getSimpleName();
    }

    private static final String TAG;

    private SkyPlayerGLThread mGlThread;
    private Handler mHandler = null;
    private AtomicBoolean mIsReady = new AtomicBoolean(false);
    private String mCacheDirectory;
    /**
     * Weak references let a listener be collected without removeListener; cleared entries stay in
     * the list and are skipped when notifying.
     */
    private ArrayList<WeakReference<OnTimelineEventListener>> playerDelegate = new ArrayList<>();

    /**
     * Holds at most one export; exportVideoAsync refuses to start another while it is set, and it
     * is cleared once the task reports success or error, or during destory.
     */
    private SkyExportTask mCurrentExportTask = null;
    /**
     * Guards mCurrentExportTask between the GL thread and callers of tryPauseExportTask on other
     * threads.
     */
    private final Object mTaskLock = new Object();

    public SkyTimeline(@NonNull String cachePath) {
        this(cachePath, new SkyAudioParams(), new SkyVideoParams());
    }

    public SkyTimeline(@NonNull String cachePath, @NonNull SkyAudioParams audioParams, @NonNull SkyVideoParams videoParams) {
        this.mCacheDirectory = cachePath;

        this.mGlThread = new SkyPlayerGLThread("PlayerThread");
        Log.e(TAG, "glThread priority up to Thread.MAX_PRIORITY)");
        this.mGlThread.setPriority(Thread.MAX_PRIORITY);
        this.mGlThread.start();
        this.mGlThread.init();

        // The Handler is bound to the GL thread's looper, so the thread is started and initialized
        // before it is built.
        this.mHandler = new Handler(this.mGlThread.getLooper());
        HandlerUtils.postRunnableAndWaitFinish(this.mHandler, new Runnable() {
            @Override
            public void run() {
                EglCore glContext = mGlThread.getGlContext();
                // Binding the EGL context without a window surface lets the native timeline be
                // created while that context is current on the GL thread.
                glContext.makeNoSurface();

                // Every other method passes this handle to native code, so it stays 0 until this
                // runnable has run.
                mNativeAddress = native_createTimeLine(cachePath, audioParams, videoParams, glContext);
            }
        });
    }

    @Nullable
    public SkyEffect addEffect(@NonNull SkyEffectDescriptor descriptor) {
        return native_addEffect(mNativeAddress, descriptor);
    }

    public void addListener(@NonNull OnTimelineEventListener l) {
        // Duplicates are not checked, so a listener added twice is notified twice.
        playerDelegate.add(new WeakReference(l));
    }

    @NonNull
    public SkyAudioTrack appendAudioTrack() {
        SkyObject obj = native_appendAudioTrack(mNativeAddress);
        if (obj != null) {
            return (SkyAudioTrack)obj;
        }
        // When native code returns null, a newly constructed track is returned so callers always
        // get a non-null result.
        return new SkyAudioTrack();
    }

    @NonNull
    public SkyVideoTrack appendVideoTrack() {
        SkyObject obj = native_appendVideoTrack(mNativeAddress);
        if (obj != null) {
            return (SkyVideoTrack)obj;
        }
        return new SkyVideoTrack();
    }

    public void destory() {
        // Once teardown has finished, both fields are null and a further call does nothing.
        if (mHandler == null || this.mGlThread == null) {
            return;
        }

        // Drops pending runnables, including queued export or resume requests, so none of them
        // reach the native timeline after it is destroyed.
        mHandler.removeCallbacksAndMessages(null);

        this.mHandler.post(new Runnable() {
            public void run() {
                // The context is made current again so native cleanup runs with it bound on the GL
                // thread.
                mGlThread.getGlContext().makeNoSurface();

                synchronized (mTaskLock)
                {
                    // An unfinished export is destroyed before the timeline it was created from.
                    if (mCurrentExportTask != null) {
                        mCurrentExportTask.destory();
                        mCurrentExportTask = null;
                    }
                }

                native_destory(mNativeAddress);
                mNativeAddress = 0;
            }
        });

        // Posted after the cleanup runnable on the same handler, so the looper quits only after
        // the native timeline is gone.
        this.mHandler.post(new Runnable() {
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // quitSafely lets messages that are already due run before the loop stops;
                    // older platforms only offer quit.
                    mGlThread.getLooper().quitSafely();
                } else {
                    mGlThread.getLooper().quit();
                }
                // Cleared on the GL thread; methods that post to mHandler must not be called after
                // this, as the field is then null.
                mGlThread = null;
                mHandler = null;
            }
        });
    }

    public void exportVideoAsync(@NonNull String filePath, @NonNull SkyEncodingParams params, @NonNull SkyEncodingCallback callback) {
        // Runs on the GL thread; if another export is still current the request is dropped without
        // calling callback.
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                SkyExportTask task;
                synchronized (mTaskLock)
                {
                    if (mCurrentExportTask != null) {
                        return;
                    }
                    task = new SkyExportTask(mNativeAddress);
                    mCurrentExportTask = task;
                }

                boolean completed;
                // start runs on the GL thread, and the state it leaves decides whether the task is
                // kept.
                task.start(filePath, params, callback);

                int state = task.getState();
                // Only success or error ends the task; any other state leaves it current so
                // resumeCurrentExportTask can continue it.
                completed = (state == SkyExportTask.TaskState_Success) ||
                            (state == SkyExportTask.TaskState_Error);
                if (completed) {
                    synchronized (mTaskLock)
                    {
                        task.destory();
                        mCurrentExportTask = null;
                    }
                }
            }
        });
    }

    @Nullable
    public SkyClip findClipByName(@NonNull String name) {
        return native_findClipByName(mNativeAddress, name);
    }

    @Nullable
    public SkyEffect findEffectByName(@NonNull String name) {
        return native_findEffectByName(mNativeAddress, name);
    }

    @Nullable
    public SkyObject findObjectByName(@NonNull String name) {
        return native_findObjectByName(mNativeAddress, name);
    }

    @Nullable
    public SkyTrack findTrackByName(@NonNull String name) {
        return native_findTrackByName(mNativeAddress, name);
    }

    @Nullable
    public SkyTransition findTransitionByName(@NonNull String name) {
        return native_findTransitionByName(mNativeAddress, name);
    }

    public double getAudioDuration() {
        return native_getAudioDuration(mNativeAddress);
    }

    @NonNull
    public SkyAudioParams getAudioParams() {
        SkyAudioParams params = native_getAudioParams(mNativeAddress);
        if (params != null) {
            return params;
        }
        return new SkyAudioParams();
    }

    @NonNull
    public String getCacheDirectory() {
        return mCacheDirectory;
    }

    public SkyExportTask getCurrentExportTask() {
        return mCurrentExportTask;
    }

    public double getCurrentTime() {
        return native_getCurrentTime(mNativeAddress);
    }

    public double getDuration() {
        return native_getDuration(mNativeAddress);
    }

    @NonNull
    public SkyEffect[] getEffects() {
        SkyEffect[] effects = native_getEffects(mNativeAddress);
        if (effects != null) {
            return effects;
        }
        return new SkyEffect[0];
    }

    public SkyPlayerGLThread getGlThread() {
        return mGlThread;
    }

    @Nullable
    public SkyTrack getTrackAt(int index) {
        return native_getTrackAt(mNativeAddress, index);
    }

    @NonNull
    public SkyTrack[] getTracks() {
        SkyTrack[] tracks = native_getTracks(mNativeAddress);
        if (tracks != null) {
            return tracks;
        }
        return new SkyTrack[0];
    }

    public double getVideoDuration() {
        return native_getVideoDuration(mNativeAddress);
    }

    @NonNull
    public SkyVideoParams getVideoParams() {
        SkyVideoParams params = native_getVideoParams(mNativeAddress);
        if (params != null) {
            return params;
        }
        return new SkyVideoParams();
    }

    public void glMakeCurrent() {
        // Acts on the window surface the GL thread holds, not on the surfaceless binding used at
        // construction.
        mGlThread.getWindowSurface().makeCurrent();
    }

    public void glSwapBuffers() {
        mGlThread.getWindowSurface().swapBuffers();
    }

    @Nullable
    public SkyWavInput indexAudio(@NonNull SkyResource resource) {
        return native_indexAudio(mNativeAddress, resource);
    }

    public boolean loadFromJson(@NonNull String jsonString) {
        // With no options an empty array is passed rather than null; the single-option overload
        // wraps its option in a one-element array.
        return loadFromJson(jsonString, new String[0]);
    }

    public boolean loadFromJson(@NonNull String jsonString, @NonNull String option) {
        return loadFromJson(jsonString, new String[] {option});
    }

    public boolean loadFromJson(@NonNull String jsonString, @NonNull String[] options) {
        return native_loadFromJson(mNativeAddress, jsonString, options);
    }

    public boolean moveTrack(@NonNull SkyTrack track, int index) {
        // The track is identified by its native handle and index is passed through unchanged; the
        // result is native code's answer.
        return native_moveTrack(mNativeAddress, track.getNativeAddress(), index);
    }

    public void notifyNeedsDisplay() {
        // Listeners are notified in the order they were added.
        for (WeakReference<OnTimelineEventListener> r  : playerDelegate) {
            OnTimelineEventListener listener = r.get();
            if (listener != null) {
                listener.timelineNeedsDisplay();
            }
        }
    }

    public int numberOfEffects() {
        return native_numberOfEffects(mNativeAddress);
    }

    public int numberOfTracks() {
        return native_numberOfTracks(mNativeAddress);
    }

    @Nullable
    public SkyVideoDecoder openVideoDecoder(@NonNull SkyResource resource) {
        return native_openVideoDecoder(mNativeAddress, resource);
    }

    public void removeListener(@NonNull OnTimelineEventListener l) {
        for (int i = 0; i < playerDelegate.size(); i++) {
            // Compares referents by identity; only the first match is removed, and cleared
            // references are left in place.
            if (playerDelegate.get(i).get() == l) {
                playerDelegate.remove(i);
                break;
            }
        }
    }

    public void removeTrack(@NonNull SkyTrack track) {
        native_removeTrack(mNativeAddress, track.getNativeAddress());
    }

    public void resumeCurrentExportTask() {
        // Posted to the GL thread, so it runs after any export request queued before it.
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                SkyExportTask task;
                synchronized (mTaskLock)
                {
                    // The lock covers only the lookup; resume runs outside it, so
                    // tryPauseExportTask can take the lock meanwhile.
                    task = getCurrentExportTask();
                }
                if (task == null) {
                    return;
                }
                task.resume();

                boolean completed;
                int state = task.getState();
                // Same completion rule as exportVideoAsync: success or error destroys and clears
                // the task.
                completed = (state == SkyExportTask.TaskState_Success) ||
                            (state == SkyExportTask.TaskState_Error);
                if (completed) {
                    synchronized (mTaskLock)
                    {
                        task.destory();
                        mCurrentExportTask = null;
                    }
                }
            }
        });
    }

    @NonNull
    public String saveToJson() {
        return saveToJson(new String[0]);
    }

    @NonNull
    public String saveToJson(@NonNull String option) {
        return saveToJson(new String[] {option});
    }

    @NonNull
    public String saveToJson(@NonNull String[] options) {
        String jsonString = native_saveToJson(mNativeAddress, options);
        if (jsonString != null) {
            return jsonString;
        }
        // A null result from native code becomes an empty string.
        return new String();
    }

    public void seekTo(double time) {
        native_seekTo(mNativeAddress, time);
    }

    public void setVideoParams(@NonNull SkyVideoParams params) {
        native_setVideoParams(mNativeAddress, params);
    }

    public void tryPauseExportTask() {
        // Runs on the caller's thread; the lock keeps the task from being destroyed and cleared
        // between the lookup and pause.
        synchronized (mTaskLock)
        {
            SkyExportTask task = getCurrentExportTask();
            if (task != null) {
                task.pause();
            }
        }
    }

    public void tryResumeExportTask() {
        // Delegates to resumeCurrentExportTask, so the resume happens later on the GL thread.
        resumeCurrentExportTask();
    }

    /**
     * Returns the handle stored in mNativeAddress; the EGL context is passed as a plain Object.
     */
    private native long native_createTimeLine(String cachePath, SkyAudioParams audioParams, SkyVideoParams videoParams, Object context);

    private native SkyEffect native_addEffect(long nativeAddress, SkyEffectDescriptor descriptor);
    private native SkyTrack native_appendAudioTrack(long nativeAddress);
    private native SkyTrack native_appendVideoTrack(long nativeAddress);
    private native void native_destory(long nativeAddress);
    private native SkyClip native_findClipByName(long nativeAddress, String name);
    private native SkyEffect native_findEffectByName(long nativeAddress, String name);
    private native SkyObject native_findObjectByName(long nativeAddress, String name);
    private native SkyTrack native_findTrackByName(long nativeAddress, String name);
    private native SkyTransition native_findTransitionByName(long nativeAddress, String name);
    private native double native_getCurrentTime(long nativeAddress);
    private native double native_getAudioDuration(long nativeAddress);
    private native SkyAudioParams native_getAudioParams(long nativeAddress);
    private native double native_getDuration(long nativeAddress);
    private native SkyEffect[] native_getEffects(long nativeAddress);
    private native SkyTrack native_getTrackAt(long nativeAddress, int index);
    private native SkyTrack[] native_getTracks(long nativeAddress);
    private native double native_getVideoDuration(long nativeAddress);
    private native SkyVideoParams native_getVideoParams(long nativeAddress);
    private native SkyWavInput native_indexAudio(long nativeAddress, SkyResource resource);
    private native boolean native_loadFromJson(long nativeAddress, String jsonString, String[] options);
    private native boolean native_moveTrack(long nativeAddress, long trackNativeAddress, int index);
    private native int native_numberOfEffects(long nativeAddress);
    private native int native_numberOfTracks(long nativeAddress);
    private native SkyVideoDecoder native_openVideoDecoder(long nativeAddress, SkyResource resource);
    private native void native_removeTrack(long nativeAddress, long trackNativeAddress);
    private native String native_saveToJson(long nativeAdress, String[] options);
    private native void native_seekTo(long nativeAddress, double time);
    private native void native_setVideoParams(long nativeAddress, SkyVideoParams params);
}
