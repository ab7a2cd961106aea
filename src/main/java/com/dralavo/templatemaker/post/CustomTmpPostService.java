package com.dralavo.templatemaker.post;

import com.dralavo.templatemaker.post.bean.CustomTmpPostParam;
import com.dralavo.templatemaker.post.bean.CustomTmpPostResult;

import app.template.post.callback.PostCallback;
import shared.core.material.post.task.PostTaskSource;
import shared.core.material.remote.response.BgVideoPostResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.annotation.ProguardKeepClass;

@ProguardKeepClass
public interface CustomTmpPostService {
   /**
    * May return null instead of an Observable, so callers must check for that as well as for
    * stream errors.
    */
   @Nullable
   Observable<CustomTmpPostResult> postCustomTmp(@NotNull CustomTmpPostParam customEffectParam, @Nullable PostCallback listener);

   /**
    * Same null rule as postCustomTmp; the progress listener is optional.
    */
   @Nullable
   Observable<BgVideoPostResponse> postBgVideo(@NotNull PostTaskSource bgVideoPostParam, @Nullable Consumer<Float> progressListener);
}
