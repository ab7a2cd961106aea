package com.yy.bi.videoeditor.serviceimage;

/**
 * The editor's server image processing, handed in by the host's ServiceFactory; no default.
 */
public interface ServerImageService {

    /** Uploads the picture; its URL, or null when the upload failed. */
    String uploadImage(java.io.File file);

    /** Asks the server to make the style of the uploaded picture; the job's token, or null. */
    String makeImageByServer(String imageUrl, String style);

    app.videoeditor.base.model.server.ServerImageState queryServerImageState(String token);

    String getMsgByCode(int code);
}
