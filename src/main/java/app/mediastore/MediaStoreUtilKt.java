package app.mediastore;

/**
 * 没有成员的文件类
 */
public final class MediaStoreUtilKt {
}
