package com.yy.bi.videoeditor.interfaces;

/**
 * Opens the host's pro editor from the editor.
 */
public interface ProEditor {
}
