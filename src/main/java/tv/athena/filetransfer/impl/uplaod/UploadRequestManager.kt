/*
 * Limits uploads to five running requests, tracked in requestMap under each upload URL, and parks
 * further tasks in high, normal and low priority queues. Every response, failure or cancel calls
 * onTaskFinished, which drops the URL's entry and starts one waiting task, taking the highest
 * non-empty queue first. Progress, success and errors go to the TransferCallback keyed by URL, and
 * start, success and failure events are reported to HiidoRepoprt.
 */
package tv.athena.filetransfer.impl.uplaod

import java.io.File
import tv.athena.core.axis.Axis
import tv.athena.filetransfer.api.TransferPriority
import tv.athena.filetransfer.api.UploadInfo
import tv.athena.filetransfer.impl.iface.FileTransferHttpApi
import tv.athena.filetransfer.impl.iface.TransferCallback
import tv.athena.filetransfer.impl.model.FileTransferTask
import tv.athena.filetransfer.impl.util.HiidoRepoprt
import tv.athena.filetransfer.impl.util.HttpCodeUtil
import tv.athena.http.api.IHttpService
import tv.athena.http.api.IRequest
import tv.athena.http.api.IResponse
import tv.athena.http.api.MultipartBodyImpl
import tv.athena.http.api.callback.ICallback
import tv.athena.http.api.callback.IProgressListener
import tv.athena.klog.api.KLog

class UploadRequestManager(
        val callback: TransferCallback
) {

    private var highPriorityQueue = arrayListOf<FileTransferTask>()

    private var normalQueue = arrayListOf<FileTransferTask>()

    private var lowPriorityQueue = arrayListOf<FileTransferTask>()

    /**
     * Keyed by upload URL, so a second upload to the same URL replaces the first entry and the
     * pair is counted once.
     */
    private var requestMap = mutableMapOf<String, IRequest<String>>()

    companion object {
        private val TAG = "UploadRequestManager"
        private fun finishByUrl(vm: UploadRequestManager, url: String) {
            vm.onTaskFinished(url)
        }
    }

    /**
     * Starts at most one waiting task per finish. With all three queues empty, removeAt on the low
     * queue throws IndexOutOfBoundsException, which the catch turns into an info log.
     */
    private fun onTaskFinished(url: String) {
        requestMap?.remove(url)
        try {
            if (highPriorityQueue.size > 0) {
                enqueue(highPriorityQueue.removeAt(0))
            } else if (normalQueue.size > 0) {
                enqueue(normalQueue.removeAt(0))
            } else {
                enqueue(lowPriorityQueue.removeAt(0))
            }
        } catch (t: Throwable) {
            KLog.info(TAG,t.message?: "")
        }
    }

    /**
     * Returns false only when the task carries no UploadInfo; queued and started tasks both return
     * true. For example, with five requests already in requestMap, a task of priority
     * TransferPriority.high goes to the end of highPriorityQueue, and any value other than high or
     * low goes to normalQueue.
     */
    public fun enqueue(task: FileTransferTask) : Boolean {
        val uploadInfo = task.getUploadInfo()
        if (uploadInfo == null){
            return false
        } else {
            if (requestMap.size >= 5){
                val p = uploadInfo.priority
                val priority = TransferPriority
                when (p) {
                    priority.high -> highPriorityQueue.add(task)
                    priority.low -> lowPriorityQueue.add(task)
                    else -> normalQueue.add(task)
                }
                return true
            }
            startUpload(uploadInfo)
            return true
        }
    }


    private fun startUpload(uploadInfo: UploadInfo){

        val multipartBodyList = arrayListOf<MultipartBodyImpl>()
        uploadInfo.getMultipart().forEach { mul ->
            val file =  File(mul.getMFile())
            // A missing content type defaults to application/octet-stream, and a missing part name
            // defaults to file.
            val contentType = mul.getMContentType()?:"application/octet-stream"
            val name = mul.getMName()?:"file"
            val multipartBody = MultipartBodyImpl(contentType = contentType,name = name,fileName = mul.getMFileName(),content = file)
            multipartBodyList.add(multipartBody)
        }
        HiidoRepoprt.reportStartTask(false)
        // If the HTTP service, the API proxy or the request is null, nothing is stored in
        // requestMap and no callback runs.
        Axis.getService(IHttpService::class.java)?.create(FileTransferHttpApi::class.java)?.let {
            val iRequest =  it.uploadFile(url = uploadInfo.getUrl(),multipartBodySet = multipartBodyList,params = uploadInfo.getParams()?:hashMapOf())
            iRequest?.apply {
                requestMap[uploadInfo.getUrl()] = this
                setHeaders(uploadInfo.getHeader())
                setProgressListener(object :IProgressListener{
                    override fun onProgress(total: Long, progress: Long) {
                        // Integer percentage from bytes sent: progress 512 of total 2048 gives 512
                        // * 100 / 2048 = 25.
                        callback.onProgress(uploadInfo.getUrl(),(progress*100/total).toInt())
                    }
                })
                enqueue(object : ICallback<String> {
                    override fun onResponse(response: IResponse<String>) {
                        // The caller is told of the result before finishByUrl frees the slot and
                        // may start the next queued task.
                        if (HttpCodeUtil.isSuccess(response.getStatusCode())) {
                            callback.onSuccess(uploadInfo.getUrl(),response.getResult()?: "后返回数据为空")
                            finishByUrl(this@UploadRequestManager, uploadInfo.getUrl())
                            HiidoRepoprt.reportTaskSuc(false)
                        } else {
                            callback.onError(uploadInfo.getUrl(),"网络情况异常，http Status Code:${response.getStatusCode()}")
                            finishByUrl(this@UploadRequestManager, uploadInfo.getUrl())
                            HiidoRepoprt.reportTaskFai(false)
                        }
                    }

                    override fun onFailure(failedRequest: IRequest<String>, e: Throwable?) {
                        callback.onError(uploadInfo.getUrl(),e?.message?: "网络联接失败")
                        finishByUrl(this@UploadRequestManager, uploadInfo.getUrl())
                        HiidoRepoprt.reportTaskFai(false)
                    }
                })
            }

        }


    }

    /**
     * Cancels the stored request if one exists, then frees its slot and starts the next waiting
     * task, even when no request was stored for the URL.
     */
    public  fun cancel(url: String) {
        requestMap?.get(url)?.cancel()
        onTaskFinished(url)
    }

}
