package com.template.util.imageloader;

import com.template.util.image.RecycleImageView;

/**
 * recovery is the counterpart of recycle and runs before an image is restored.
 */
public interface IRecycler {
    /**
     * 瞬间释放内存
     *
     * @param imageView
     * @return
     */
    public boolean recycle(RecycleImageView imageView);

    /**
     * 恢复图片前的预处理
     *
     * @param imageView
     * @return
     */
    public boolean recovery(RecycleImageView imageView);
}
