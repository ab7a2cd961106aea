package com.yy.bi.videoeditor.serverapi;

/**
 * The editor's server API, handed in by the host's ServiceFactory; no default.
 */
public interface ServerAPIService {
}
