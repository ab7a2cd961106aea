/*
 * Declares two operations, each returning an Observable of its result. postCustomTmp takes a
 * CustomTmpPostParam and an optional CustomTmpPostListener. postBgVideo takes a BgVideoPostParam
 * and an optional Float consumer named progressListener. Both return types are marked nullable, so
 * callers must check for null before subscribing.
 */
package com.dralavo.templatemaker.post;

import com.dralavo.templatemaker.bgcategory.bean.BgVideoIdResponse;
import com.dralavo.templatemaker.post.bean.BgVideoPostParam;
import com.dralavo.templatemaker.post.bean.CustomTmpPostParam;
import com.dralavo.templatemaker.post.bean.CustomTmpPostResult;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.annotation.ProguardKeepClass;

@ProguardKeepClass
public interface CustomTmpPostService {
   @Nullable
   Observable<CustomTmpPostResult> postCustomTmp(@NotNull CustomTmpPostParam customEffectParam, @Nullable CustomTmpPostListener listener);

   @Nullable
   Observable<BgVideoIdResponse> postBgVideo(@NotNull BgVideoPostParam bgVideoPostParam, @Nullable Consumer<Float> progressListener);
}
