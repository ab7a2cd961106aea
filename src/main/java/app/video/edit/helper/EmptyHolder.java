package app.video.edit.helper;

/**
 * 空内容
 *
 * 
 */

public class EmptyHolder {
}
