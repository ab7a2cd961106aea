package com.yy.bi.videoeditor.interfaces;

/**
 * The theme that the host gives the editor's screens.
 */
public interface ExportResult {
    /** The theme's style, or 0 for the editor's own. */
    int getThemeRes();
}
