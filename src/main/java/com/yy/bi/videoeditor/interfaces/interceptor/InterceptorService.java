package com.yy.bi.videoeditor.interfaces.interceptor;

/**
 * The host's hooks into the editor's steps, handed in by its ServiceFactory; no default.
 */
public interface InterceptorService {
}
