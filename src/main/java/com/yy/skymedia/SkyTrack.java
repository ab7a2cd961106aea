package com.yy.skymedia;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A track that holds {@link SkyClip} and {@link SkyEffect} instances.
 */
public class SkyTrack extends SkyObject {
    /**
     * Every native call takes this track's mNativeAddress first. Clips are passed by their own
     * native address, while resources, ranges, layouts, transforms and descriptors are passed as
     * Java objects.
     */
    private native boolean native_isVideoTrack(long native_address);
    private native boolean native_isAudioTrack(long native_address);
    private native boolean native_moveClip(long native_address, long clip_address, int new_start_layer);
    private native boolean native_mergeClips(long native_address, long clip_a_address, long clip_b_address);
    private native boolean native_reorderClips(long native_address, long[] reordered_clip_address_array, int[] reordered_clip_index_array);
    private native SkyClip native_splitClip(long native_address, long clip_address, double split_t);
    private native void native_removeAllGaps(long native_address);
    private native boolean native_removeClip(long native_address, long clip_address, boolean remove_gap);
    private native boolean native_placeClip(long native_address, long clip_address, double start_t, int start_layer);
    private native boolean native_placeClip2(long native_address, long clip_address, SkyTimeRange range, double start_t, int start_layer);
    private native SkyClip native_appendClip(long native_address, SkyResource resource);
    private native SkyClip native_appendTrimClip(long native_address, SkyResource resource, SkyTimeRange tr);
    private native SkyClip native_findClipByName(long native_address, String clip_name);
    private native SkyClip native_hitTest(long native_address, double t);
    private native SkyTrackLayout native_getLayout(long native_address);
    private native void native_setLayout(long native_address, SkyTrackLayout layout);
    private native SkyTransform2D native_getTransform(long native_address);
    private native void native_setTransform(long native_address, SkyTransform2D transform);
    private native SkyTransform2D native_getContentTransform(long native_address);
    private native void native_setContentTransform(long native_address, SkyTransform2D transform);
    private native void native_setVolume(long native_address, double volume);
    private native double native_getVolume(long native_address);
    private native void native_setMute(long native_address, boolean mute);
    private native boolean native_isMute(long native_address);
    private native void native_setHidden(long native_address, boolean hidden);
    private native boolean native_isHidden(long native_address);
    private native void native_setLocked(long native_address, boolean locked);
    private native boolean native_isLocked(long native_address);
    private native int native_getIndex(long native_address);
    private native SkyClip[] native_getClips(long native_address);
    private native double native_getDuration(long native_address);
    private native SkyEffect native_addEffect(long native_address, SkyEffectDescriptor effect_desc);
    private native SkyEffect[] native_getEffects(long native_address);
    private native int native_numberOfClips(long native_address);
    private native int native_numberOfEffects(long native_address);

    private native SkyTrackBox native_getFinalBox(long native_address);

    static {
        // Loads the native library before any native method of this class can run. Without it, the
        // first native call fails with UnsatisfiedLinkError.
        NativeLibraryLoader.load();
    }

    /**
     * Current track is video track.
     *
     * @return result.
     */
    public boolean isVideoTrack() {
        return native_isVideoTrack(mNativeAddress);
    }

    /**
     * Current track is audio track.
     *
     * @return result.
     */
    public boolean isAudioTrack() {
        return native_isAudioTrack(mNativeAddress);
    }


    /**
     * Move a clip to specific new start layer.
     *
     * @param clip           instance. A clip instance in track.
     * @param new_start_layer [in] specific new start layer.
     * @return value.
     */
    public boolean moveClip(@NonNull SkyClip clip, int new_start_layer) {
        // The clip is dereferenced in Java, so a null clip throws NullPointerException before
        // native code is reached.
        return native_moveClip(mNativeAddress, clip.getNativeAddress(), new_start_layer);
    }

    /**
     * Merge 2 clips to one.
     *
     * @param cip_a instance. A clip instance in track.
     * @param cip_b instance. A clip instance in track.
     * @return value.
     */
    public boolean mergeClips(@NonNull SkyClip cip_a, @NonNull SkyClip cip_b) {
        return native_mergeClips(mNativeAddress, cip_a.getNativeAddress(), cip_b.getNativeAddress());
    }

    /**
     * Reorder all clips, using each clip's position in the array as its new index.
     *
     * @param new_clips [in] all ordered clips.
     * @return value. Success
     */
    public boolean reorderClips(@NonNull SkyClip[] new_clips) {
        // Identity indices: element i keeps index i, so three clips give {0, 1, 2} and the array
        // order alone defines the new order.
        int[] ordered_array = new int[new_clips.length];
        for (int i = 0; i < new_clips.length; i++) {
            ordered_array[i] = i;
        }
        return reorderClips(new_clips, ordered_array);
    }
    /**
     * new_indices[i] is the new index of reordered_clips[i]. Keep both arrays the same length,
     * since their lengths are not compared in Java.
     */
    public boolean reorderClips(@NonNull SkyClip[] reordered_clips, @NonNull int[] new_indices) {
        long[] reordered_clips_array = new long[reordered_clips.length];
        for (int i = 0; i < reordered_clips.length; i++) {
            // A null element throws NullPointerException here, before the native call, so the
            // track is not touched.
            reordered_clips_array[i] = reordered_clips[i].getNativeAddress();
        }

        return native_reorderClips(this.mNativeAddress, reordered_clips_array, new_indices);
    }

    /**
     * Split the clip to two halves.
     * @param clip    [in] A clip instance in track.
     * @param split_t   [in] specific split time.
     * @return [out] value.
     */
    public @Nullable SkyClip splitClip(@NonNull SkyClip clip, double split_t) {
        // The result may be null, so check it before use.
        return native_splitClip(mNativeAddress, clip.getNativeAddress(), split_t);
    }
    public void removeAllGaps() {
        native_removeAllGaps(mNativeAddress);
    }
    /**
     * remove_gap is forwarded as given; removeAllGaps covers every gap on the track at once.
     */
    public boolean removeClip(@NonNull SkyClip clip, boolean remove_gap) {
        return native_removeClip(mNativeAddress, clip.getNativeAddress(), remove_gap);
    }

    /**
     * Place a clip at specific start time and layer.
     *
     * @param new_clip    [in] A {@link SkyClip} instance.
     * @param start_t new_clip's start time.
     * @return value. Success
     */
    public boolean placeClip(@NonNull SkyClip new_clip, double start_t, int start_layer) {
        return native_placeClip(mNativeAddress, new_clip.getNativeAddress(), start_t, start_layer);
    }
    public boolean placeClip(@NonNull SkyClip new_clip, SkyTimeRange time_range, double start_t, int start_layer) {
        // Also passes a time range, through a separate native entry point. time_range is not
        // annotated and is forwarded as given.
        return native_placeClip2(mNativeAddress, new_clip.getNativeAddress(), time_range, start_t, start_layer);
    }

    /**
     * Appends a new clip from a resource to the end of this Track.
     *
     * @param resource [in] a resource.
     * @return [out] new appended clip.
     */
    public @Nullable SkyClip appendClip(@NonNull SkyResource resource) {
        // The resource object itself is passed, not an address. The new clip may be null, so check
        // it before use.
        return native_appendClip(mNativeAddress, resource);
    }
    /**
     * Appends a clip(with trim params) from a resource to the end of this Track.
     *
     * @param resource [in] a resource.
     * @param tr       [in] trim params of append clip.
     * @return [out] new appended clip.
     */
    public @Nullable SkyClip appendClip(@NonNull SkyResource resource, @NonNull SkyTimeRange tr) {
        // Same as appendClip(resource), with the trim range passed as a Java object.
        return native_appendTrimClip(mNativeAddress, resource, tr);
    }

    @Nullable
    public SkyClip findClipByName(@NonNull String clip_name) {
        return native_findClipByName(mNativeAddress, clip_name);

    }

    /**
     * Hit test for a clip at specific time point.
     * @param t [in] specific time on timeline coordinate system.
     * @return    value. If find a clip, return.
     */
    public @Nullable SkyClip hitTest(double t) {
        // t is on the timeline; null means no clip is at that time.
        return native_hitTest(mNativeAddress, t);
    }

    /**
     * Get geometry object : {@link SkyTrackLayout} of current track.
     * @return value
     */
    public @NonNull SkyTrackLayout getLayout() {
        // A null from native code is replaced by a fresh default layout, so callers never receive
        // null. That fallback is built in Java and is not read from the track.
        SkyTrackLayout obj = native_getLayout(mNativeAddress);
        if (obj != null) {
            return obj;
        }
        return new SkyTrackLayout();
    }

    public void setLayout(@NonNull SkyTrackLayout layout) {
        native_setLayout(mNativeAddress, layout);
    }

    /**
     * Get geometry object : {@link SkyTransform2D} of current track.
     * @return value.
     */
    public @NonNull SkyTransform2D getTransform() {
        // Same null fallback as getLayout, with a default-constructed transform.
        SkyTransform2D obj = native_getTransform(mNativeAddress);
        if (obj != null) {
            return obj;
        }
        return new SkyTransform2D();
    }
    public void setTransform(@NonNull  SkyTransform2D transform) {
        native_setTransform(mNativeAddress, transform);
    }

    /**
     * Get the content transform of current track.
     *
     * @return value.
     */
    public @NonNull SkyTransform2D getContentTransform() {
        // Same null fallback as getTransform, kept separate from the track transform.
        SkyTransform2D obj = native_getContentTransform(mNativeAddress);
        if (obj != null) {
            return obj;
        }
        return new SkyTransform2D();
    }
    public void setContentTransform(@NonNull SkyTransform2D transform) {
        native_setContentTransform(mNativeAddress, transform);
    }

    /**
     * Get global volume of this track.
      * @return value.
     */
    public double getVolume() {
        return native_getVolume(mNativeAddress);
    }

    /**
     * Set volume value to this track.
     *
     * @param volume   value.
     */
    public void setVolume(double volume) {
        native_setVolume(mNativeAddress, volume);
    }

    /**
     * Current Track mute.
     * @return result.
     */
    public boolean isMute() {
        return native_isMute(mNativeAddress);
    }
    public void setMute(boolean mute) {
        native_setMute(mNativeAddress, mute);
    }

    /**
     * Current Track hidden.
     * @return value.
     */
    public boolean isHidden() {
        return native_isHidden(mNativeAddress);
    }
    public void setHidden(boolean hidden) {
        native_setHidden(mNativeAddress, hidden);
    }

    /**
     * Current Track locked.
     * @return value.
     */
    public boolean isLocked() {
        return native_isLocked(mNativeAddress);
    }
    public void setLocked(boolean locked) {
        native_setLocked(mNativeAddress, locked);
    }

    /**
     * Get all clips of current track.
     * @return value. clips.
     */
    public @NonNull SkyClip[] getClips() {
        // A null from native code becomes a zero-length array, so callers can iterate without a
        // null check.
        SkyClip[] clips = native_getClips(mNativeAddress);
        if (clips != null) {
            return clips;
        }
        return new SkyClip[0];
    }

    /**
     * Get the time length of current Track.
     * @return value.
     */
    public double getDuration() {
        return native_getDuration(mNativeAddress);
    }

    /**
     * Get index of current track.
     * @return value.
     */
    public int getIndex() {
        return native_getIndex(mNativeAddress);
    }

    /**
     * Clip count of current track.
     * @return value.
     */
    public int numberOfClips() {
        // Read by its own native call, not by taking getClips().length.
        return native_numberOfClips(mNativeAddress);
    }

    // Global effect------------------------------------------------------
    /**
     * Add a new effect to this track.
     *
     * @param effect_descriptor effect descriptor.
     * @return [out] new added effect, or null.
     */
    public @Nullable SkyEffect addEffect(@NonNull SkyEffectDescriptor effect_descriptor) {
        // The descriptor object is passed whole; null means no effect was added.
        return native_addEffect(mNativeAddress, effect_descriptor);
    }

    /**
     * Effect count of current track.
     * @return value.
     */
    public int numberOfEffects() {
        return native_numberOfEffects(mNativeAddress);
    }

    /**
     * Get all effects added to current Track.
     * @return value. Effects.
     */
    public @NonNull SkyEffect[] getEffects() {
        // A null from native code becomes a zero-length array, as in getClips.
        SkyEffect[] effects = native_getEffects(mNativeAddress);
        if (effects != null) {
            return effects;
        }
        return new SkyEffect[0];
    }

    /**
     * Get the track box of current track.
     * @return value.
     */
    public @NonNull SkyTrackBox getFinalBox() {
        // A null from native code becomes a default-constructed box, so the result is never null.
        SkyTrackBox box = native_getFinalBox(mNativeAddress);
        if (box != null) {
            return box;
        }
        return new SkyTrackBox();
    }
}
