/*
 * Uploads a local file to remote storage through one chained Observable. The chain fetches a
 * storage token, turns it into a GcsUploadRequest, asks the resumable endpoint for an upload
 * location and then starts the transfer. The two public entry points build the same chain and
 * differ only in the last step, which emits results from a multi-call callback instead of a single
 * call. One GcsUploadRequest object passes through every step and is changed in place, so the
 * location step must fill uploadUrl before the start step reads it.
 */
package com.dralavo.storage.upload.gcs

import android.text.TextUtils
import apiclient.ApiClientHolder
import com.dralavo.arch.observable.ObservableFactory
import com.dralavo.common.ZCOMM.StorageTokenReq
import com.dralavo.common.ZCOMM.StorageTokenRsp
import com.dralavo.common.ZCOMM.UserId
import com.dralavo.storage.upload.core.Uploader
import com.dralavo.storage.upload.gcs.api.GcsTokenApi
import com.dralavo.storage.upload.gcs.api.UploadFileApi
import com.dralavo.storage.upload.core.UploadLogger
import com.dralavo.storage.upload.core.UploadResult
import com.dralavo.storage.upload.gcs.call.UploadFileCall
import com.dralavo.storage.upload.gcs.call.UploadFileMultiCall
import com.dralavo.storage.upload.gcs.request.GcsUploadRequest
import app.util3.Md5Utils
import io.reactivex.functions.Function as Mapper
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable as z_2
import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONStringer
import retrofit2.Response

/**
 * Being a singleton, the lazily created Retrofit services below are built once, on first use, and
 * shared by every upload.
 */
object GcsUploader : Uploader {

    private val gcsTokenApi: GcsTokenApi by lazy {
        ApiClientHolder.instance.retrofit().create(GcsTokenApi::class.java)
    }

    /**
     * Identifies the caller by app id, uid, version, guid and country, all read from the shared
     * client's appInfo on each call.
     */
    private fun buildStorageTokenReq(): StorageTokenReq {
        val ci = ApiClientHolder.instance.appInfo()
        val tId = UserId().also { tid ->
            tid.iAppId = ci.appId()
            tid.lUid = ci.uid()
            tid.sVersion = ci.version()
            tid.sGuid = ci.guid()
            tid.sCountry = ci.country()
        }

        return StorageTokenReq().also {
            it.tId = tId
        }
    }

    // Appends the local file's extension (at most 5 chars including the dot) to the server-given name
    private fun buildObjectName(onlineFileName: String, tokenSeed: String?): String {
        // Example: "clip.jpeg" gives ".jpeg", 5 chars, which is kept; "notes.backup" gives
        // ".backup", 7 chars, which is dropped, so the name is just the seed; a name with no dot
        // adds nothing.
        val extIndex = onlineFileName.lastIndexOf(".")

        var ret = ""
        if (extIndex != -1) {
            val ext = onlineFileName.substring(extIndex)
            if (!TextUtils.isEmpty(ext) && ext.length <= 5) {
                ret = ext
            }
        }

        return tokenSeed + ret
    }

    /**
     * Produces {"cacheControl":"<value>"}. If building fails it returns an empty string, so the
     * request body and its length header then describe zero bytes.
     */
    private fun buildCacheControlJson(cacheControl: String): String {
        return try {
            JSONStringer().`object`().key("cacheControl")
                    .value(cacheControl).endObject().toString()
        } catch (je: JSONException) {
            je.printStackTrace()
            ""
        }
    }

    /**
     * The local path is passed as the name whose extension is copied, so the stored object keeps
     * the local file's extension.
     */
    private fun buildUploadRequest(rsp: StorageTokenRsp, filePath: String): GcsUploadRequest {
        return GcsUploadRequest().apply {
            objectName = buildObjectName(filePath, rsp.sFilename)
            uploadFilePath = filePath
            token = rsp.sAccessToken
            domain = rsp.sDomain
            bucketName = rsp.sBucketName
            cacheControl = rsp.sCacheControl
        }
    }

    private val uploadApi: UploadFileApi by lazy {
        ApiClientHolder.instance.retrofit().create(UploadFileApi::class.java)
    }

    /**
     * Second step. It requests an upload location from the resumable URL and sends the file's MD5,
     * its size in bytes, a bearer token and the cache-control JSON as the body.
     */
    private class ResumableUrlFetcher(
        private val filePath: String
    ) : Mapper<GcsUploadRequest, z_2<GcsUploadRequest>> {
        override fun apply(uploadRequest: GcsUploadRequest): z_2<GcsUploadRequest> {
            val resumeUrl = uploadRequest.gcsResumableMateUrl()
            UploadLogger.info("GcsUploader", "uploadFile resumeUrl:$resumeUrl")

            val cacheControl = buildCacheControlJson(uploadRequest.cacheControl?: "")
            UploadLogger.info("GcsUploader", "cacheControl:$cacheControl")

            // Only whether a token is present is logged, never its value.
            UploadLogger.info("GcsUploader", "token:${if (uploadRequest.token.isNullOrEmpty()) "" else "***"}")

            val body = RequestBody.create(MediaType.parse("application/json"), cacheControl)

            // The arguments are positional and must stay in the order that
            // UploadFileApi.getUploadLocation declares. The length header uses the encoded byte
            // count of the JSON, so it matches the body even for non-ASCII values.
            return uploadApi.getUploadLocation(
                resumeUrl,
                Md5Utils.fileMd5Safe(File(filePath)),
                File(filePath).length().toString(),
                "Bearer ${uploadRequest.token}",
                "application/json; charset=UTF-8",
                cacheControl.toByteArray().size.toString(),
                body
            ).observeOn(Schedulers.io())
                .map(UploadLocationMapper(uploadRequest))
        }

        /**
         * Takes the upload URL from the response's "location" header and stores it on the shared
         * request, which is then passed on to the start step.
         */
        private class UploadLocationMapper(
            private val uploadRequest: GcsUploadRequest
        ) : Mapper<Response<ResponseBody?>?, GcsUploadRequest> {
            override fun apply(response: Response<ResponseBody?>): GcsUploadRequest {
                val location = response.headers().get("location")
                UploadLogger.info("GcsUploader", "uploadFile location:$location")

                uploadRequest.uploadUrl = location

                return uploadRequest
            }
        }
    }

    /**
     * Turns the token response into an upload request; the progress variant below does the same
     * work.
     */
    private class TokenToUploadRequestMapper(
        private val filePath: String
    ) : Mapper<StorageTokenRsp, GcsUploadRequest> {

        override fun apply(stsRsp: StorageTokenRsp): GcsUploadRequest {
            return buildUploadRequest(stsRsp, filePath)
        }

    }

    private class TokenToUploadRequestWithProgressMapper(
        private val filePath: String
    ) : Mapper<StorageTokenRsp, GcsUploadRequest> {
        override fun apply(stsRsp: StorageTokenRsp): GcsUploadRequest {
            return buildUploadRequest(stsRsp, filePath)
        }
    }

    /**
     * The observeOn(io) calls move the MD5 hashing, the file reads and the upload start off the
     * thread that delivers each earlier response.
     */
    override fun uploadFile(filePath: String): z_2<UploadResult> {
        return gcsTokenApi.getGcsToken(buildStorageTokenReq())
            .map(TokenToUploadRequestMapper(filePath))
            .observeOn(Schedulers.io())
            .flatMap(ResumableUrlFetcher(filePath))
            .observeOn(Schedulers.io())
            .flatMap(UploadStarter)
    }

    /**
     * Same chain as uploadFile, but the last step can emit more than one UploadResult while the
     * transfer runs.
     */
    override fun uploadFileWithProgress(filePath: String): z_2<UploadResult> {
        return gcsTokenApi.getGcsToken(buildStorageTokenReq())
            .map(TokenToUploadRequestWithProgressMapper(filePath))
            .observeOn(Schedulers.io())
            .flatMap(ResumableUrlFetcherWithProgress(filePath))
            .observeOn(Schedulers.io())
            .flatMap(ProgressUploadStarter)
    }

    /**
     * Repeats ResumableUrlFetcher's request step and differs only in its log tags.
     */
    private class ResumableUrlFetcherWithProgress(
        private val filePath: String
    ) : Mapper<GcsUploadRequest, z_2<GcsUploadRequest>> {
        override fun apply(uploadRequest: GcsUploadRequest): z_2<GcsUploadRequest> {
            val resumeUrl = uploadRequest.gcsResumableMateUrl()
            UploadLogger.info("GcsUploader", "uploadFileWithProgress resumeUrl:$resumeUrl")

            val cacheControl = buildCacheControlJson(uploadRequest.cacheControl?: "")
            UploadLogger.info("GcsUploader", "cacheControl:$cacheControl")

            UploadLogger.info("GcsUploader", "token:${if (uploadRequest.token.isNullOrEmpty()) "" else "***"}")

            val body = RequestBody.create(MediaType.parse("application/json"), cacheControl)

            return uploadApi.getUploadLocation(
                resumeUrl,
                Md5Utils.fileMd5Safe(File(filePath)),
                File(filePath).length().toString(),
                "Bearer ${uploadRequest.token}",
                "application/json; charset=UTF-8",
                cacheControl.toByteArray().size.toString(),
                body
            ).observeOn(Schedulers.io())
                .map(ProgressUploadLocationMapper(uploadRequest))
        }

        private class ProgressUploadLocationMapper(
            private val uploadRequest: GcsUploadRequest
        ) : Mapper<Response<ResponseBody?>?, GcsUploadRequest> {
            override fun apply(response: Response<ResponseBody?>): GcsUploadRequest {
                val location = response.headers().get("location")
                UploadLogger.info("GcsUploader", "uploadFileWithProgress location:$location")

                uploadRequest.uploadUrl = location

                return uploadRequest
            }
        }
    }

    /**
     * Adapts the multi-result call through fromCallback, so progress results can be emitted before
     * the final one; the cast assumes the factory emits UploadResult.
     */
    private object ProgressUploadStarter : Mapper<GcsUploadRequest, z_2<UploadResult>> {
        override fun apply(uploadRequest: GcsUploadRequest): z_2<UploadResult> {
            return ObservableFactory.fromCallback(UploadFileMultiCall(uploadRequest, uploadApi)) as z_2<UploadResult>
        }
    }

    /**
     * Adapts a single-result call through fromSingle, so this chain emits only one UploadResult.
     */
    private object UploadStarter : Mapper<GcsUploadRequest, z_2<UploadResult>> {
        override fun apply(uploadRequest: GcsUploadRequest): z_2<UploadResult> {
            return ObservableFactory.fromSingle(UploadFileCall(uploadRequest, uploadApi)) as z_2<UploadResult>
        }
    }
}
