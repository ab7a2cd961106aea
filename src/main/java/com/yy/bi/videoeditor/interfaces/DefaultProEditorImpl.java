package com.yy.bi.videoeditor.interfaces;

/**
 * The pro editor when the host gives none: there is no pro editor to open.
 */
public class DefaultProEditorImpl implements ProEditor {
}
