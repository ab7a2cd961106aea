package com.yy.bi.videoeditor.serverapi;

import com.yy.bi.videoeditor.pojo.InputBean;

import java.io.File;

/**
 * The editor's server API, handed in by the host's ServiceFactory; no default.
 */
public interface ServerAPIService {
    // what the server made of an input, by the token that requestApi answered
    QueryResult query(String token);

    ApiResult requestApi(String route, InputBean.ServerInputCfg cfg);

    UploadResult upload(File file);
}
