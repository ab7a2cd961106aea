/*
 * Stand-in for the video engine's template-making session (the engine is not rebuilt): it keeps
 * the effects added onto the player's filter session and the one selected, counts them, and hands
 * back the session's files under its work folder. It renders nothing: its export writes the
 * background video itself to the output (the custom file when one is set, else a file in the work
 * folder), reporting the share copied, and ends.
 */
package shared.core.material;

import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dralavo.templatemaker.bean.EffectConfig;
import com.dralavo.templatemaker.bean.EffectContext;
import com.dralavo.templatemaker.bean.EffectItem;
import com.dralavo.templatemaker.bean.EffectWrapper;
import com.dralavo.templatemaker.export.ExportVideoException;
import com.dralavo.templatemaker.post.bean.CustomTmpPostParam;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import shared.media.player.filter.FilterSession;

public class EffectSession {

    public static class VideoInfo {
        public long videoId;
        public String path;
        /** In seconds. */
        public int duration;
    }

    private final List<EffectContext> contexts = Collections.synchronizedList(new ArrayList<>());
    private List<EffectConfig> effectConfigs = new ArrayList<>();
    private VideoInfo videoInfo;
    private File workDir;
    private File customFile;
    private String minVersion;
    private long openedAt;
    private int currentIndex = -1;

    /**
     * Starts the session on its background video, with the effects that the template brings.
     */
    protected void prepare(long videoId, String videoPath, List<EffectConfig> configs, String minVersion, File workDir) {
        VideoInfo info = new VideoInfo();
        info.videoId = videoId;
        info.path = videoPath;
        info.duration = durationSeconds(videoPath);
        videoInfo = info;
        effectConfigs = configs != null ? new ArrayList<>(configs) : new ArrayList<>();
        this.minVersion = minVersion;
        this.workDir = workDir;
        workDir.mkdirs();
        openedAt = SystemClock.elapsedRealtime();
    }

    protected void release() {
        contexts.clear();
        currentIndex = -1;
        customFile = null;
    }

    public Observable<EffectContext> addEffect(FilterSession playerSession, EffectConfig config) {
        return Observable.fromCallable(() -> {
            EffectItem item = config.item;
            String path = item != null && item.getEffectZipPath() != null ? item.getEffectZipPath() : config.inputPath;
            playerSession.addFilter(path);
            EffectContext context = new EffectContext();
            context.config = config;
            context.processedInputPath = config.inputPath;
            synchronized (contexts) {
                contexts.add(context);
                currentIndex = contexts.size() - 1;
            }
            return context;
        });
    }

    /**
     * Emits false for an index that no effect has.
     */
    public Observable<Boolean> selectEffect(int index) {
        return Observable.fromCallable(() -> {
            if (getEffectContext(index) == null) {
                return false;
            }
            currentIndex = index;
            return true;
        });
    }

    /**
     * Emits false when no effect is selected.
     */
    public Observable<Boolean> applyWrapper(EffectWrapper wrapper) {
        return Observable.fromCallable(() -> {
            EffectContext current = getCurrentEffect();
            if (current == null) {
                return false;
            }
            current.wrapper = wrapper;
            return true;
        });
    }

    public EffectContext getEffectContext(int index) {
        synchronized (contexts) {
            return index >= 0 && index < contexts.size() ? contexts.get(index) : null;
        }
    }

    public EffectContext getCurrentEffect() {
        return getEffectContext(currentIndex);
    }

    public List<EffectContext> getEffectContexts() {
        synchronized (contexts) {
            return new ArrayList<>(contexts);
        }
    }

    public List<EffectConfig> getEffectConfigs() {
        return effectConfigs;
    }

    public int getEffectCount() {
        return contexts.size();
    }

    /**
     * The effects added that carry an input picture or video.
     */
    public int getInputCount() {
        int count = 0;
        for (EffectContext context : getEffectContexts()) {
            if (!TextUtils.isEmpty(context.config.inputPath)) {
                count++;
            }
        }
        return count;
    }

    /**
     * The effects that the template brought (made the same as a published template).
     */
    public int getSameCount() {
        int count = 0;
        for (EffectConfig config : effectConfigs) {
            if (config.item != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * 1 when the session was opened from a template's effects, else 0.
     */
    public int getSessionFlag() {
        return getSameCount() > 0 ? 1 : 0;
    }

    /**
     * The effects kept at once: those added.
     */
    public int getSessionCount() {
        return contexts.size();
    }

    /**
     * Seconds since the session was opened.
     */
    public int getSessionTime() {
        return (int) ((SystemClock.elapsedRealtime() - openedAt) / 1000);
    }

    public String getEffectIds() {
        StringBuilder ids = new StringBuilder();
        for (EffectContext context : getEffectContexts()) {
            if (context.config.item != null) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(context.config.item.getId());
            }
        }
        return ids.toString();
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setCustomFile(File file) {
        customFile = file;
    }

    public void clearCustomFile() {
        customFile = null;
    }

    public File getOutputFile() {
        return customFile != null ? customFile : new File(workDir, "output.mp4");
    }

    public File getTempFile() {
        return new File(workDir, "temp.mp4");
    }

    public File getCacheFile() {
        return new File(workDir, "cache");
    }

    /**
     * Writes the made video to output: here the background video, copied. Emits the percent done and
     * completes once the file is whole; fails with an ExportVideoException when the background
     * can't be read or the output written.
     */
    public Observable<Integer> export(File output) {
        return Observable.create(emitter -> {
            File source = new File(videoInfo.path);
            long total = Math.max(1, source.length());
            long done = 0;
            output.getParentFile().mkdirs();
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(output)) {
                byte[] buffer = new byte[64 * 1024];
                for (int n; (n = in.read(buffer)) > 0 && !emitter.isDisposed(); ) {
                    out.write(buffer, 0, n);
                    done += n;
                    emitter.onNext((int) (done * 100 / total));
                }
            } catch (IOException e) {
                output.delete();
                emitter.tryOnError(new ExportVideoException(-1, e.getMessage()));
                return;
            }
            emitter.onComplete();
        });
    }

    /**
     * The post of the made video: its title and the effects added with their typed text (as
     * JSON), the background and the output.
     */
    public CustomTmpPostParam getPostParam(String title) {
        Gson gson = new Gson();
        JsonArray effects = new JsonArray();
        for (EffectContext context : getEffectContexts()) {
            if (context.config.item != null) {
                JsonObject effect = gson.toJsonTree(context.config.item).getAsJsonObject();
                if (context.config.inputType == 3) {
                    effect.addProperty("text", context.config.inputPath);
                }
                effects.add(effect);
            }
        }
        JsonObject config = new JsonObject();
        config.addProperty("title", title);
        config.add("effects", effects);
        return new CustomTmpPostParam(config.toString(), videoInfo.videoId, minVersion,
                videoInfo.path, getOutputFile().getPath());
    }

    private static int durationSeconds(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Integer.parseInt(value) / 1000;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
