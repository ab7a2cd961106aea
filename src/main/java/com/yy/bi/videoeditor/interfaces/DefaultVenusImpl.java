package com.yy.bi.videoeditor.interfaces;

/**
 * The model service when the host gives none: no models are loaded.
 */
public class DefaultVenusImpl implements VenusService {
}
