package app.dialog.builder;

/**
 * 所有的Dialog的公共接口，用来对话框适配
 *
 */

public interface DialogBase {
}
