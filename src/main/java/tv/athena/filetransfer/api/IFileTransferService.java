/*
 * Contract for uploading files, with the result reported through the supplied callback.
 */
package tv.athena.filetransfer.api;

import org.jetbrains.annotations.NotNull;

public interface IFileTransferService {

    /**
     * Upload files
     */
    void upload(@NotNull UploadInfo uploadInfo, @NotNull IFileTransferCallback callback);
}
