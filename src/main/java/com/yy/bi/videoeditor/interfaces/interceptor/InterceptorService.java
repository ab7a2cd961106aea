package com.yy.bi.videoeditor.interfaces.interceptor;

/**
 * The host's hooks into the editor's steps, handed in by its ServiceFactory; no default.
 */
public interface InterceptorService {

    /** Whether the input is locked until the user unlocks it, by watching an ad. */
    boolean needUnlock(com.yy.bi.videoeditor.pojo.InputBean bean);
}
