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

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

@Metadata(d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0010\u0007\u001a\u00020\u00042\u0014\u0010\u0003\u001a\u0010\u0012\f\u0012\n \u0002*\u0004\u0018\u00010\u00010\u00010\0H\n\u00a2\u0006\u0004\b\u0005\u0010\u0006", d2 = {"Lj/b/b0;",
        "", "kotlin.jvm.PlatformType", "it", "Lm/w1;", "subscribe", "(Lj/b/b0;)V", "<anonymous>"}, mv = {1, 4, 2})
public final class GsonCacheWriter<T> implements ObservableOnSubscribe<Boolean> {
    public Class type;
    public CachedData data;
    public String fileName;

    @Override
    public final void subscribe(@NotNull ObservableEmitter<Boolean> emitter) {
        Intrinsics.checkNotNullParameter(emitter, "it");
        CachedData dataBean = this.data;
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
            outputStreamWriter.flush();
            emitter.onNext(Boolean.TRUE);
        } catch (IOException e) {
            LogFacade.logAlert("FetchGsonCachedData", "%s SaveToCache Failed %s", this.fileName, e);
            emitter.onNext(Boolean.FALSE);
        } finally {
            FileUtil2.closeSafelyDebug(outputStreamWriter);
            FileUtil2.closeSafelyDebug(fileOutputStream);
        }
        emitter.onComplete();
    }
}
