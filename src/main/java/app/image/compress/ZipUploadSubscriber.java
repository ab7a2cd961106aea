package app.image.compress;

import com.template.list.edit.ClientConfig;
import com.template.list.edit.ServerPostViewModel;
import com.template.util.AppCacheFileUtil;
import com.template.util.JsonParser;

import app.video.edit.helper.ZipUtils;
import app.klog.api.KLog;

import j.b.k0;
import j.b.m0;

import java.io.File;

import m.d0;
import m.n2.v.f0;
import t.f.a.c_2;

@d0(d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0010\u0007\u001a\u00020\u00042\u0014\u0010\u0003\u001a\u0010\u0012\f\u0012\n \u0002*\u0004\u0018\u00010\u00010\u00010\0H\n\u00a2\u0006\u0004\b\u0005\u0010\u0006", d2 = {"Lj/b/k0;",
        "Ljava/io/File;", "kotlin.jvm.PlatformType", "it", "Lm/w1;", "subscribe", "(Lj/b/k0;)V", "<anonymous>"}, mv = {1,
        4, 2})
public final class ZipUploadSubscriber<T> implements m0<File> {
    public ServerPostViewModel viewModel;
    public File dir;
    public ClientConfig config;

    @Override
    public final void subscribe(@c_2 k0<File> emitter) throws Exception {
        f0.e(emitter, "it");
        if (!this.dir.exists()) {
            emitter.tryOnError(new NullPointerException("no exists file " + this.dir.getAbsolutePath()));
            ServerPostViewModel.reportZipResult(this.viewModel, "0", System.currentTimeMillis() - ServerPostViewModel.getZipStartTime(this.viewModel));
            ServerPostViewModel.getStepResults(this.viewModel).put("1", "0");
            return;
        }
        if (!this.dir.isDirectory()) {
            emitter.tryOnError(new NullPointerException("must be directory " + this.dir.getAbsolutePath()));
            ServerPostViewModel.reportZipResult(this.viewModel, "0", System.currentTimeMillis() - ServerPostViewModel.getZipStartTime(this.viewModel));
            ServerPostViewModel.getStepResults(this.viewModel).put("1", "0");
            return;
        }
        ServerPostViewModel.prepareUploadDir(this.viewModel, this.dir);
        File file = new File(this.dir.getParent(), "upload.zip");
        if (file.exists()) {
            file.delete();
        }
        ServerPostViewModel.writeFile(this.viewModel, this.dir, "server_config.json", JsonParser.toJson(this.viewModel.getMaterial()));
        ClientConfig clientConfig = this.config;
        if (clientConfig != null) {
            ServerPostViewModel.writeFile(this.viewModel, this.dir, "client_config.json", JsonParser.toJson(clientConfig));
        }
        if (!new File(this.dir, "server_config.json").exists()) {
            KLog.wtfQuiet("ServerPostViewModel", "server_config.json does not exists");
            AppCacheFileUtil.clearCache(AppCacheFileUtil.CacheFileType.LOCALVIDEOEDIT);
            emitter.tryOnError(new NullPointerException("server_config.json does not exists"));
            ServerPostViewModel.reportZipResult(this.viewModel, "0", System.currentTimeMillis() - ServerPostViewModel.getZipStartTime(this.viewModel));
            ServerPostViewModel.getStepResults(this.viewModel).put("1", "0");
            return;
        }
        ZipUtils.zip(this.dir.getAbsolutePath(), file.getAbsolutePath());
        emitter.onSuccess(file);
    }
}
