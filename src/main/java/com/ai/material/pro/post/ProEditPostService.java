/*
 * Service contract for uploading edited material: it takes the upload parameters and a Float-typed
 * progress listener, and returns a z of ProMaterialUploadResult.
 */
package com.ai.material.pro.post;

import com.ai.material.pro.bean.ProMaterialPostParam;
import com.ai.material.pro.post.bean.ProMaterialUploadResult;

import j.b.v0.g_2;
import j.b.z;

import t.f.a.c_2;
import t.f.a.d_2;

import tv.athena.annotation.ProguardKeepClass;

@ProguardKeepClass
public interface ProEditPostService {

    @d_2
    z<ProMaterialUploadResult> uploadProEditMaterial(@c_2 ProMaterialPostParam info, @d_2 g_2<Float> progressListener);



}
