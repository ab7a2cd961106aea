package app.main.editor.ui.layer.listener;

/**
 * Told when the user works on an editor layer.
 */
public interface OnLayerOperateListener {
}
