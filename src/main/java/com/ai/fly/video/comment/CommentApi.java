package com.ai.fly.video.comment;

import com.ai.fly.base.wup.VF.CommentInfoReq;
import com.ai.fly.base.wup.VF.CommentInfoRsp;
import com.dralavo.net.wup.converter.FuncName;
import com.dralavo.net.wup.converter.WupResult;

import io.reactivex.Observable;

import retrofit2.RetrofitService;

/**
 * The WUP server's comments of a moment; CommentApi_Internal carries the HTTP mapping.
 */
@RetrofitService
public interface CommentApi {
    @FuncName("getCommentInfo")
    Observable<WupResult<CommentInfoRsp>> getCommentInfo(CommentInfoReq req);
}
