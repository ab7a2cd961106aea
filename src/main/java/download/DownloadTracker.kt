/*
 * Tracks a batch of downloads keyed by URL and forwards progress, success and failure for each URL
 * to a callback. Once every entry has left the map, it fires a single completion callback. The
 * pending map, failed list and read/write lock are lateinit and shared, so all four must be
 * assigned before any notify call. Success and failure remove the URL under the write lock, so
 * each URL reports at most one outcome and later calls for it are ignored. Both paths then run
 * checkAllFinished, and all callbacks are invoked outside the lock.
 */
package download

import java.util.concurrent.locks.ReentrantReadWriteLock
import tv.athena.filetransfer.api.DownloadInfo
import tv.athena.filetransfer.api.IMultipleFileTransferCallback

internal class DownloadTracker {
        lateinit var callback: IMultipleFileTransferCallback
        lateinit var downloadInfos: MutableMap<String, DownloadInfo>
        lateinit var lock: ReentrantReadWriteLock
        lateinit var failedUrls: ArrayList<String>

        fun notifySuccess(url: String, filePath: String) {
            val info = removeDownloadInfo(url)
            if (info != null) {
                callback.onSuccess(url, filePath)
            }

            checkAllFinished()
        }

        /**
         * Holds the map instance that has already produced onComplete, compared by identity.
         * Emptying that same map again does not fire twice, while assigning a new downloadInfos
         * map re-arms completion.
         */
        private var notifiedInfos: Map<String, DownloadInfo>? = null

        fun notifyFailure(url: String, e: Int, errorInfo: String) {
            lock.writeLock().lock()
            val info = try {
                // A failure is recorded only if the URL was still pending, so duplicate failures
                // never add it twice.
                downloadInfos.remove(url)?.also { failedUrls.add(url) }
            } finally {
                lock.writeLock().unlock()
            }
            if (info != null) {
                callback.onFailure(url,e,errorInfo)
            }

            checkAllFinished()
        }

        fun removeDownloadInfo(url: String): DownloadInfo? {
            var info: DownloadInfo?
            lock.writeLock().lock()
            try {
                info = downloadInfos.remove(url)
            } finally {
                lock.writeLock().unlock()
            }
            return info
        }


        fun notifyProgress(url: String, progress: Int) {
            lock.readLock().lock()
            val info = try {
                // Reads under the read lock only; progress for a URL that has already finished or
                // was never tracked is dropped.
                downloadInfos[url]
            } finally {
                lock.readLock().unlock()
            }
            if (info != null) {
                callback.onProgress(url,progress)
            }
        }

        /**
         * 所有下载都结束后回调结果，存在失败的url时一并返回。
         */
        fun checkAllFinished() {
            lock.writeLock().lock()
            val finished = try {
                // Example: with two URLs pending, the first success leaves size 1 and gives false.
                // The second empties the map, gives true and stores the map. A late third call
                // then sees the same instance and gives false.
                if (downloadInfos.isEmpty() && notifiedInfos !== downloadInfos) {
                    notifiedInfos = downloadInfos
                    true
                } else {
                    false
                }
            } finally {
                lock.writeLock().unlock()
            }
            if (finished) {
                if (failedUrls.isEmpty()) {
                    callback.onComplete(true,ArrayList<String>())
                } else {
                    // The shared failedUrls list object itself is passed, not a copy.
                    callback.onComplete(false,failedUrls)
                }
            }
        }
    }
