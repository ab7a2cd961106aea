/*
 * Runnable that resolves one entry of a resource list to a usable path and then counts down a
 * shared latch. Media content Uris are copied into outputDir under a timestamp name with the given
 * suffix. Other non-file Uris are used directly as the path.
 */
package app.video.edit.helper;

import android.net.Uri;
import android.text.TextUtils;

import app.klog.api.KLog;

import com.template.edit.videoeditor.media.UriResource;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 资源处理线程类
 *
 * 
 */
public class UriResolveTask implements Runnable {
    public int index;
    public List resources;
    public UriCopyUtil lock;
    public String suffix;
    public String outputDir;
    public CountDownLatch latch;

    @Override
    public void run() {
        // Holds the shared lock for the whole resolution, so tasks that share it run one at a
        // time.
        synchronized (lock) {
            UriResource resource = (UriResource) resources.get(index);
            if (resource != null) {
                Uri sourceUri = resource.getUri();//原文件路径
                KLog.wtf("UriResAndTenOptHelper", index + " sourceUri:" + sourceUri.getPath());
                if (sourceUri.toString().startsWith("content://media")) {

                    //把ContentProvider拿到的文件拷贝到指定目录
                    String videoPath = outputDir + File.separator + System.currentTimeMillis() + suffix;
                    if (UriCopyUtil.copyUriToFile(sourceUri, videoPath)) {
                        resource.setPath(videoPath);
                        KLog.wtf("UriResAndTenOptHelper", index + " sourceUri:" + sourceUri.getPath() + ",dstPath:" + videoPath);
                    }
                } else {//url路径，非本地
                    String uriPath = sourceUri.toString();
                    if (!TextUtils.isEmpty(uriPath) && !uriPath.startsWith("file:///")) {
                        resource.setPath(uriPath);
                    }
                }
            }
        }
        // Counts down outside the lock, including when the entry is null or its copy fails, so the
        // waiter is released once per task.
        latch.countDown();
    }
}
