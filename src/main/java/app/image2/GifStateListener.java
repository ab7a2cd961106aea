package app.image2;

/**
 * GIF状态变化监听接口
 */
public interface GifStateListener {

}
