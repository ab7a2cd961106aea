package tv.athena.filetransfer.api;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J\u001f\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0004H&\u00a2\u0006\u0004\b\u0007\u0010\b\u00a8\u0006\t", d2 = {"Ltv/athena/filetransfer/api/IFileTransferService;",
        "", "Ltv/athena/filetransfer/api/UploadInfo;", "uploadInfo",
        "Ltv/athena/filetransfer/api/IFileTransferCallback;", "callback", "Lm/w1;", "a",
        "(Ltv/athena/filetransfer/api/UploadInfo;Ltv/athena/filetransfer/api/IFileTransferCallback;)V",
        "filetransfer-api_release"}, mv = {1, 4, 0})
public interface IFileTransferService {

    /**
     * Upload files
     */
    void upload(@NotNull UploadInfo uploadInfo, @NotNull IFileTransferCallback callback);
}
