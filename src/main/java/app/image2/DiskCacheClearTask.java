/*
 * Clears Glide's disk cache, using the context held by StorageManager's singleton instance.
 */
package app.image2;

import com.bumptech.glide.Glide;

import app.util3.StorageManager;

public final class DiskCacheClearTask implements Runnable {
    @Override
    public void run() {
        // 清理磁盘缓存
        Glide.get(StorageManager.getInstance().getContext()).clearDiskCache();
    }
}
