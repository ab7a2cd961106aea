/*
 * Chooses the cloud uploader on the first upload call from the "cloud_brand" config value, keeps
 * it in a field, and sends both upload methods to it. "gcs" or any unrecognized value gives the
 * GCS uploader, which also installs a log listener that forwards upload logs to KLog. "aliyun"
 * gives the Aliyun uploader. Since the choice is cached, later config changes do not affect this
 * instance.
 */
package app.india.check;

import com.ai.fly.base.service.FileUploadService;
import com.dralavo.storage.upload.aliyun.AliyunUploader;
import com.dralavo.storage.upload.core.Uploader;
import com.dralavo.storage.upload.gcs.GcsUploader;

import app.klog.api.KLog;
import app.upload.UploadLogListener;
import app.upload.log.UploadLogConfig;
import app.util5.AppConfig2;

import com.dralavo.storage.upload.core.UploadResult;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import tv.athena.annotation.ServiceRegister;

@ServiceRegister(serviceInterface = FileUploadService.class)
public class FileUploadServiceImpl implements FileUploadService {

    public Uploader uploader;

    /**
     * 根据配置选择云存储
     */
    public final Uploader selectUploader() {
        // Matching ignores case, and gcs is the default when the key is absent. For example,
        // "AliYun" selects Aliyun, while "s3" falls through to GCS.
        String cloud = AppConfig2.INSTANCE.getString("cloud_brand", "gcs");
        // 如果是GCS，则创建GCS上传
        if ("gcs".equalsIgnoreCase(cloud)) return createGcsUploader();
        // 如果是Aliyun，则创建Aliyun上传
        if ("aliyun".equalsIgnoreCase(cloud)) return AliyunUploader.INSTANCE;
        // 默认创建GCS上传
        return createGcsUploader();
    }

    public final Uploader createGcsUploader() {
        UploadLogConfig.setListener(new UploadLogListener() {
            @Override
            public void onWtf(@NotNull String tag, @NotNull String msg) {
                KLog.wtf(tag, msg);
            }

            @Override
            public void onInfo(@NotNull String tag, @NotNull String msg) {
                KLog.info(tag, msg);
            }
        });
        return GcsUploader.INSTANCE;
    }

    public final void logUploaderName() {
        if (uploader != null) KLog.info("FileUploadService", uploader.getClass().getName());
    }

    public final Uploader getUploader() {
        // Selection and its log line happen only while the field is still null.
        if (uploader != null) return uploader;
        uploader = selectUploader();
        logUploaderName();
        return uploader;
    }

    @Override
    public Observable<UploadResult> uploadFile(String filePath) {
        return getUploader().uploadFile(filePath);
    }

    @Override
    public Observable<UploadResult> uploadFileWithProgress(String file) {
        return getUploader().uploadFileWithProgress(file);
    }
}
