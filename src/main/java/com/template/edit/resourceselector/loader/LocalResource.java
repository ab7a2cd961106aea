/*
 * Describes one picked local picture or video: its type, path, MIME type, size in bytes, time
 * added in ms, video duration and a selection flag. The image factory fills size and MIME type
 * from the file on disk and stamps the current time, while copy goes through the full constructor.
 * Equality uses only path, but sorting uses only dateAdded, newest first.
 */
package com.template.edit.resourceselector.loader;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.io.File;
import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLConnection;

public class LocalResource implements Serializable, Comparable<LocalResource> {

    public static final int TYPE_PIC = 1;
    public static final int TYPE_VIDEO = 2;

    /**
     * With source retention this only guides lint checks on the int fields and is gone at runtime.
     */
    @IntDef({TYPE_PIC, TYPE_VIDEO}) @Retention(RetentionPolicy.SOURCE) public @interface ResourceType {}

    @ResourceType
    public int type;

    public String path;

    public  String mimeType; //android 可能获取不到mimeType

    //byte
    public long fileLength;

    //ms
    public long dateAdded;

    //用于视频
    public long durationMs;

    /**
     * Starts false; the full constructor does not set it, so a copy is always unselected.
     */
    public boolean selected ;

    public LocalResource() {
        selected= false;
    }

    /**
     * 根据图片file实例构造前端需要的资源变量
     * @param file 图片文件
     * @return 构造后的变量
     */
    public static LocalResource createImageTypeLocalResource(@NonNull File file) {
        LocalResource localResource = new LocalResource();
        localResource.type = LocalResource.TYPE_PIC;
        localResource.path = file.getPath();
        // For a missing file the length stays 0 and no MIME type is guessed.
        if(file.exists()) {
            localResource.fileLength = file.length();
            localResource.mimeType = URLConnection.guessContentTypeFromName(file.getName());
        }

        if(localResource.mimeType == null) {
            localResource.mimeType = "image/*";
        }

        // dateAdded is when this object was built, not the file's own timestamp.
        long curTime = System.currentTimeMillis();
        localResource.dateAdded = curTime;
        return localResource;
    }

    public LocalResource copy() {
        return new LocalResource(this.type, this.path, this.fileLength, this.dateAdded, this.durationMs, this.mimeType);
    }

    public LocalResource(@ResourceType int type, String path, long fileByteLength, long dateAdded, long durationMs, String mimeType) {
        this.type = type;
        this.path = path;
        this.fileLength = fileByteLength;
        this.dateAdded = dateAdded;
        this.durationMs = durationMs;
        this.mimeType = mimeType;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }

        if(!(obj instanceof LocalResource)) {
            return false;
        }

        LocalResource localResource = (LocalResource)obj;
        // A null path never equals another instance; only the same reference matches it.
        return this.path != null && this.path.equals(localResource.path);
    }

    @Override
    public int hashCode() {
        // Hashes on path alone to agree with equals; every null path hashes to 0.
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public String toString() {
        return "LocalResource{" +
                "type=" + type +
                ", path='" + path + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", fileLength=" + fileLength +
                ", dateAdded=" + dateAdded +
                ", durationMs=" + durationMs +
                ", selected=" + selected +
                '}';
    }

    @Override
    public int compareTo(@NonNull LocalResource o) {
        // Reverses the natural order so sorting puts newer items first: this.dateAdded 200 against
        // o.dateAdded 100 gives -1. Equal times give 0 even for different paths.
        if(o.dateAdded < this.dateAdded) {
            return -1;
        }

        if(o.dateAdded == this.dateAdded) {
            return 0;
        }

        return 1;
    }
}
