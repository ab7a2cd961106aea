/*
 * Gives CommentApi's call its HTTP form: the request goes as the body of a POST to the server
 * root, named getCommentInfo for the WUP converter.
 */
package com.ai.fly.video.comment;

import com.ai.fly.base.wup.VF.CommentInfoReq;
import com.ai.fly.base.wup.VF.CommentInfoRsp;
import com.dralavo.net.wup.converter.FuncName;
import com.dralavo.net.wup.converter.WupResult;

import io.reactivex.Observable;

import retrofit2.RetrofitInternalService;
import retrofit2.http.Body;
import retrofit2.http.POST;

@RetrofitInternalService
public interface CommentApi_Internal {
    @FuncName("getCommentInfo")
    @POST("/")
    Observable<WupResult<CommentInfoRsp>> getCommentInfo(@Body CommentInfoReq req);
}
