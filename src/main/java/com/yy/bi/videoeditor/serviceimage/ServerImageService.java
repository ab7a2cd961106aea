package com.yy.bi.videoeditor.serviceimage;

/**
 * The editor's server image processing, handed in by the host's ServiceFactory; no default.
 */
public interface ServerImageService {
}
