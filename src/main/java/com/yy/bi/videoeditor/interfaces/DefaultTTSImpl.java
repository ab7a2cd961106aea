package com.yy.bi.videoeditor.interfaces;

/**
 * The text to speech service when the host gives none: no speech.
 */
public class DefaultTTSImpl implements TtsService {
}
