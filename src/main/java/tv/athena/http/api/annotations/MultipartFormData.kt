/*
 * Runtime parameter annotation whose one string member defaults to "multipart/form-data".
 */
package tv.athena.http.api.annotations

/**
 * Multipart形式表单
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.VALUE_PARAMETER
)
annotation class MultipartFormData(val multipartType:String= "multipart/form-data")
