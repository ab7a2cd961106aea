/*
 * Writes a CachedData object as gzip-compressed JSON to a named file in the simple cache directory
 * when the Observable is subscribed, emitting a Boolean result and then completing. The type, data
 * and fileName fields must be set before subscription. A data object that is not an instance of
 * type is rejected before any file is opened.
 */
package material.service;

import com.template.util.AppCacheFileUtil;

import app.main.templates.home.data.CachedData;
import app.util3.FileUtil2;
import app.util3.GsonUtil;
import app.logging.LogFacade;
import app.klog.api.KLog;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.zip.GZIPOutputStream;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class GsonCacheWriter<T> implements ObservableOnSubscribe<Boolean> {
    public Class type;
    public CachedData data;
    public String fileName;

    @Override
    public final void subscribe(@NotNull ObservableEmitter<Boolean> emitter) {
        Intrinsics.checkNotNullParameter(emitter, "it");
        CachedData dataBean = this.data;
        // A type mismatch emits FALSE and completes at once, so this path still yields one value
        // before completion.
        if (!this.type.isInstance(dataBean)) {
            LogFacade.logAlert("FetchGsonCachedData", "%s Type not equal! Except: %s But %s", this.fileName, this.type, this.data.getClass());
            emitter.onNext(Boolean.FALSE);
            emitter.onComplete();
            return;
        }
        FileOutputStream fileOutputStream = null;
        OutputStreamWriter outputStreamWriter = null;
        try {
            File cacheDir = AppCacheFileUtil.CacheFileType.SIMPLE_CACHE_CACHE.cacheDir();
            KLog.wtf("HomeMaterialSubViewModel", "cacheDir: " + cacheDir);
            fileOutputStream = new FileOutputStream(new File(cacheDir, this.fileName));
            // Gzip-compressed JSON
            outputStreamWriter = new OutputStreamWriter(new GZIPOutputStream(new BufferedOutputStream(fileOutputStream)));
            GsonUtil.GSON.toJson(dataBean, outputStreamWriter);
            // TRUE is emitted before the finally block closes the writer, which is when
            // GZIPOutputStream finishes the stream and writes its trailer.
            outputStreamWriter.flush();
            emitter.onNext(Boolean.TRUE);
        } catch (IOException e) {
            LogFacade.logAlert("FetchGsonCachedData", "%s SaveToCache Failed %s", this.fileName, e);
            emitter.onNext(Boolean.FALSE);
        } finally {
            // The writer is closed first so the gzip layer and buffer push their remaining bytes
            // into the file stream before that stream is closed directly.
            FileUtil2.closeSafelyDebug(outputStreamWriter);
            FileUtil2.closeSafelyDebug(fileOutputStream);
        }
        emitter.onComplete();
    }
}
