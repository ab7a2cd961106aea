/*
 * Declares reportPayLikelihood on server vfui as a Retrofit POST to the root path in Kotlin
 * suspend form: the request is the body, the Integer result arrives through the continuation, and
 * the Object return belongs to that calling convention.
 */
package com.ixlevia.edit.biz.main.viewmodel;

import com.ai.fly.base.wup.VF.PayLikelihoodReq;

import core.support.protocol.wup.annotation.WupFunction;
import core.support.protocol.wup.annotation.WupServerName;

import kotlin.coroutines.Continuation;

import retrofit2.RetrofitInternalService;
import retrofit2.http.Body;
import retrofit2.http.POST;

import org.jetbrains.annotations.NotNull;

@RetrofitInternalService
public interface ReportPayLikelihoodApi_Internal {

    @WupFunction("reportPayLikelihood")
    @WupServerName("vfui")
    @POST("/")
    public Object reportPayLikelihood(@Body @NotNull com.ai.fly.base.wup.VF.PayLikelihoodReq payLikelihoodReq, @NotNull Continuation<? super Integer> continuation);
}
