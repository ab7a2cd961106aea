/*
 * Turns the reflected annotations of a service method and its parameters into settings on an
 * HttpRequest. applyRequestAnnotation picks the HTTP method and builds the URL from a base-URL
 * mapping plus the annotation's path, switching the base to https when asked.
 * applyParameterAnnotations then sends each argument through applyParameterAnnotation, which
 * routes it to headers, query, fields, multipart parts or the body. Map and list parameters are
 * checked against their generic types first, and bad declarations raise an
 * IllegalArgumentException built by the helper functions.
 */
package tv.athena.http.annotationconverter

import android.util.Log
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import tv.athena.http.HttpRequest
import tv.athena.http.api.IMultipartBody
import tv.athena.http.api.annotations.Body
import tv.athena.http.api.annotations.Delete
import tv.athena.http.api.annotations.FieldKey
import tv.athena.http.api.annotations.FieldMap
import tv.athena.http.api.annotations.Get
import tv.athena.http.api.annotations.HeaderKey
import tv.athena.http.api.annotations.HeaderMap
import tv.athena.http.api.annotations.MultipartFormData
import tv.athena.http.api.annotations.MultipartMixed
import tv.athena.http.api.annotations.ParamMap
import tv.athena.http.api.annotations.PartKey
import tv.athena.http.api.annotations.PartMap
import tv.athena.http.api.annotations.PathKey
import tv.athena.http.api.annotations.Post
import tv.athena.http.api.annotations.Put
import tv.athena.http.api.annotations.QueryKey
import tv.athena.http.api.annotations.QueryMap
import tv.athena.http.api.annotations.Url
import tv.athena.util.getRawType
import tv.athena.util.getSupertype
import tv.athena.util.getTypeArgument

object AnnotationConverter {

    /**
     * Prefixes used by ensureHttps; the http one is turned into a regex on each call.
     */
    var httpPrefix = "http:"
    var httpsPrefix = "https:"

    fun ensureHttps(url: String, isHttps: Boolean): String {
        if (url.startsWith(httpsPrefix)) {
            return url
        }
        var ret = url
        if (isHttps) {
            val regex = "$httpPrefix".toRegex()
            ret = regex.replaceFirst(url, httpsPrefix)
        }
        return ret
    }


    fun newException(format: String, vararg args: Any?): RuntimeException {
        return newExceptionWithCause(null, format, *args)
    }

    /**
     * Builds, but does not throw, an IllegalArgumentException whose message is format filled with
     * args by String.format; callers throw the result.
     */
    fun newExceptionWithCause(cause: Throwable?, format: String, vararg args: Any?): RuntimeException {
        return IllegalArgumentException(String.format(format, *args), cause)
    }

    fun newParameterException(format: String, vararg args: Any?): RuntimeException {
        return newException("$format (parameter #)", *args)
    }

    /**
     * Annotations other than Get, Post, Put or Delete keep the defaults, so the request gets GET
     * and a URL taken from the mapping under the empty key, or an empty string.
     */
    fun <T> applyRequestAnnotation(httpRequest: HttpRequest<T>, annotation: Annotation, baseMapping: Map<String, String>?, isHttps: Boolean) {
        var uri = ""
        var baseUrl = ""
        var httpMethod = "GET"

        @Suppress("UNCHECKED_CAST")
        when (annotation) {
            is Get -> {
                baseUrl = annotation.baseUrlMapping
                uri = annotation.url
                httpMethod = "GET"
            }

            is Post -> {
                baseUrl = annotation.baseUrlMapping
                uri = annotation.url
                httpMethod = "POST"
            }
            is Put -> {
                baseUrl = annotation.baseUrlMapping
                uri = annotation.url
                httpMethod = "PUT"
            }
            else -> {
                if (annotation is Delete) {
                    baseUrl = annotation.baseUrlMapping
                    uri = annotation.url
                    httpMethod = "DELETE"
                }
            }
        }

        val baseurl = baseMapping?.get(baseUrl) ?: ""

        httpRequest
                .setMethod(httpMethod)
                .setUrl(ensureHttps(baseurl, isHttps) + uri)
    }

    /**
     * Applies one parameter annotation, using the declared type for the checks and the runtime
     * value for the content; unknown annotations are only logged.
     */
    fun <T> applyParameterAnnotation(httpRequest: HttpRequest<T>, annotation: Annotation, type: Type, value: Any?) {
        val parameterType = type.getRawType()

        @Suppress("UNCHECKED_CAST")
        when (annotation) {
            is Url -> {
                // The raw type must equal String, so a CharSequence parameter is rejected.
                if (parameterType != String::class.java) {
                    throw newParameterException("@Url  must be of type String: $parameterType")
                }
                val dynamicUrl = value.toString()
                httpRequest.setDynamicUrl(dynamicUrl)
            }
            is PathKey -> {
                if (parameterType != String::class.java) {
                    throw newParameterException("@Header  must be of type String: $parameterType")
                }

                val key = annotation.key

                httpRequest.addHeader(key, value as String)
            }
            is HeaderMap -> {
                checkMapType(parameterType, type)
                httpRequest.addHeaderMap(value as Map<String, String>)
            }
            is QueryKey -> {
                // value.toString() turns a null argument into the text "null" instead of skipping
                // it; the same holds for FieldKey, HeaderKey and PartKey.
                httpRequest.addQuery(annotation.key, value.toString())
            }
            is QueryMap -> {
                checkMapType(parameterType, type)
                httpRequest.addQueryMap(value as Map<String, String>)
            }
            is FieldKey -> {
                httpRequest.addField(annotation.key, value.toString())
            }
            is FieldMap -> {
                checkMapType(parameterType, type)
                httpRequest.addFieldMap(value as Map<String, String>)
            }
            is MultipartFormData -> {
                // The multipart type is set before the value check, so it stays on the request
                // even when the check throws.
                httpRequest.setMultipartType(annotation.multipartType)
                if (value !is IMultipartBody) {
                    throw newParameterException("@Part  must be of type MultipartBody: $parameterType")
                }
                httpRequest.addPart(value)
            }
            is MultipartMixed -> {
                httpRequest.setMultipartType(annotation.multipartType)
                if (!List::class.java.isAssignableFrom(parameterType)) {
                    throw newParameterException("List parameter type must be List")
                }
                // Resolves the List view of the declared type so its element type can be read; a
                // raw List has no type argument and is rejected.
                val listParameterizedType = type.getSupertype(parameterType!!, List::class.java)
                if (listParameterizedType !is ParameterizedType) {
                    throw newParameterException("List must include generic types (e.g., List<IMultipartBody>)")
                }
                val listType = getTypeArgument(0, listParameterizedType)
                // Only the element's raw type is checked, so List<MultipartBodyImpl> passes as
                // well as List<IMultipartBody>.
                if (!IMultipartBody::class.java.isAssignableFrom(listType.getRawType())) {
                    throw newParameterException("PartList   must be of type IMultipageBody -> Type $listType")
                }
                httpRequest.addPartList(value as List<IMultipartBody>)
            }
            is HeaderKey -> {
                httpRequest.addHeader(annotation.key, value.toString())
            }
            is ParamMap -> {
                checkMapType(parameterType, type)
                httpRequest.addQueryMap(value as Map<String, String>)
            }
            is PartKey -> {
                httpRequest.addField(annotation.key, value.toString())
            }
            is PartMap -> {
                checkMapType(parameterType, type)
                httpRequest.addFieldMap(value as Map<String, String>)
            }
            is Body -> {
                // A null body is ignored, which leaves any body set earlier in place.
                if (value != null) { httpRequest.setBody(value) }
            }
            else -> {
                Log.e("HttpService:", "else ----------------------->annotation:${annotation.javaClass.name}")
            }
        }
    }

    /**
     * Applies every annotation on one parameter in array order with the same type and value; an
     * exception from one of them stops the rest.
     */
    fun <T> applyParameterAnnotations(
            httpRequest: HttpRequest<T>,
            annotations: Array<Annotation>,
            type: Type,
            value: Any?) {
        for (annotation in annotations) {
            applyParameterAnnotation(httpRequest, annotation, type, value)
        }
    }

    /**
     * Accepts only a Map whose resolved key and value type arguments are both exactly String; for
     * example, Map<String, Int> fails the last check and a raw Map fails the generic check.
     */
    fun checkMapType(parameterType: Class<*>?, type: Type) {
        if (!Map::class.java.isAssignableFrom(parameterType)) {
            throw newParameterException("Map parameter type must be Map")
        }
        val mapParameterizedType = type.getSupertype(parameterType!!, Map::class.java)
        if (mapParameterizedType !is ParameterizedType) {
            throw newParameterException("Map must include generic types (e.g., Map<String, String>)")
        }
        val keyType = getTypeArgument(0, mapParameterizedType)
        val valueType = getTypeArgument(1, mapParameterizedType)
        if (String::class.java != keyType || String::class.java != valueType) {
            throw newParameterException(
                    "Map keys or values must be of type String -> keyType:$keyType ,valueType $valueType")
        }
    }
}
