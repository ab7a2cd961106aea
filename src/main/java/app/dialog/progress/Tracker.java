package app.dialog.progress;

/**
 * 进度标识接口
 *
 */

public interface Tracker {
}
