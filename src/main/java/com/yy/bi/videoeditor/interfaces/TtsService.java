package com.yy.bi.videoeditor.interfaces;

/**
 * Text to speech for the editor's text inputs.
 */
public interface TtsService {
}
