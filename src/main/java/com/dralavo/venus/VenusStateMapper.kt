/*
 * Translates a downloader RequestResult into a VenusDownloadState. Status 0 becomes state 1 with
 * progress scaled into the first 85%. Status 1 becomes state 3 at 0.85. Any other status becomes
 * state 2 with the error. The last 15% of progress is left for later steps.
 */
package com.dralavo.venus

import com.dralavo.storage.downloader.RequestResult
import com.dralavo.venus.bean.VenusDownloadState

/**
 * Maps a download state to a venus resource state.
 */
internal class VenusStateMapper(
    private val venusFilesDir: String,
    private val venusType: String
) : (RequestResult<*>) -> VenusDownloadState {

    override fun invoke(requestResult: RequestResult<*>): VenusDownloadState {
        return when (requestResult.status) {
            0 -> {
                // 下载步骤占85%
                val progress = if (requestResult.total > 0) {
                    requestResult.progress * 1F / requestResult.total
                } else {
                    0F
                } * 0.85F

                VenusDownloadState(
                    requestResult.filePath,// 下载路径
                    venusFilesDir,
                    venusType,
                    requestResult.url,
                    1,  // 正在下载
                    progress
                )
            }
            // A finished download is fixed at 0.85 rather than 1.
            1 -> {
                // 相当于下载已经完成
                VenusDownloadState(
                    requestResult.filePath,
                    venusFilesDir,
                    venusType,
                    requestResult.url,
                    3,
                    0.85F
                )
            }
            else -> { // 下载错误
                // Any other status, including the 2 produced by RequestErrorMapper, ends here as
                // state 2.
                VenusDownloadState(
                    requestResult.filePath,
                    venusFilesDir,
                    venusType,
                    requestResult.url,
                    2,
                    requestResult.error
                )
            }
        }
    }
}
