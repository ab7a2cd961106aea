/*
 * Runtime parameter annotation whose one string member defaults to "multipart/mixed".
 */
package tv.athena.http.api.annotations

/**
 * Multipart 混合表单。参考@MultipartFormData
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.VALUE_PARAMETER
)
annotation class MultipartMixed (val multipartType:String= "multipart/mixed")
