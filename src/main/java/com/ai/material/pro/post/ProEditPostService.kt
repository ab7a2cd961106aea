/*
 * Declares a service that uploads pro-edit material described by a ProMaterialPostParam. It
 * reports progress as Float values to an optional Consumer and returns a nullable Observable of
 * the upload result.
 */
package com.ai.material.pro.post

import com.ai.material.pro.bean.ProMaterialPostParam
import com.ai.material.pro.post.bean.ProMaterialUploadResult

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
interface ProEditPostService {


    /**
     * proEditMaterial upload
     * @param postParam 上传参数
     * @param progressListener 上传进度监听
     */
    fun uploadProEditMaterial(
        postParam: ProMaterialPostParam,
        progressListener: Consumer<Float>?
    ): Observable<ProMaterialUploadResult>?

}
