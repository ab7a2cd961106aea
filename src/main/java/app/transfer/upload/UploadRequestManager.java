package app.transfer.upload;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import m.d0;

import t.f.a.c_2;
import t.f.a.d_2;

import tv.athena.core.axis.Axis;
import tv.athena.filetransfer.api.Multipart;
import tv.athena.filetransfer.api.UploadInfo;
import tv.athena.filetransfer.impl.util.HiidoRepoprt;
import tv.athena.http.api.IHttpService;
import tv.athena.http.api.IRequest;
import tv.athena.http.api.IResponse;
import tv.athena.http.api.IUpLoadRequest;
import tv.athena.http.api.callback.ICallback;
import tv.athena.http.api.callback.IProgressListener;

import app.base.http.request.FilePart;
import app.klog.api.KLog;
import app.base.transfer.config.PriorityConfig;
import app.transfer.http.TransferCallback;
import app.transfer.http.UploadHttpService;
import app.base.transfer.core.task.TransferTask;
import app.base.transfer.core.util.network.ResponseChecker;

@d0(
        d1 = "\0H\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010%\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010!\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0007\u0018\u00002\u00020\u0001:\u0001\u0018B\u000f\u0012\u0006\u0010 \u001a\u00020\u001b\u00a2\u0006\u0004\b!\u0010\u001fJ\u0015\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u0015\u0010\n\u001a\u00020\t2\u0006\u0010\b\u001a\u00020\u0007\u00a2\u0006\u0004\b\n\u0010\u000bJ\u0017\u0010\f\u001a\u00020\t2\u0006\u0010\b\u001a\u00020\u0007H\u0002\u00a2\u0006\u0004\b\f\u0010\u000bJ\u0017\u0010\u000e\u001a\u00020\t2\u0006\u0010\u0003\u001a\u00020\rH\u0002\u00a2\u0006\u0004\b\u000e\u0010\u000fR(\u0010\u0014\u001a\u0014\u0012\u0004\u0012\u00020\u0007\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00070\u00110\u00108\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0012\u0010\u0013R\u001c\u0010\u0017\u001a\b\u0012\u0004\u0012\u00020\u00020\u00158\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\n\u0010\u0016R\u001c\u0010\u0019\u001a\b\u0012\u0004\u0012\u00020\u00020\u00158\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0018\u0010\u0016R\u001c\u0010\u001a\u001a\b\u0012\u0004\u0012\u00020\u00020\u00158\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\f\u0010\u0016R\"\u0010 \u001a\u00020\u001b8\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b\u000e\u0010\u001c\u001a\u0004\b\u0012\u0010\u001d\"\u0004\b\u001e\u0010\u001f\u00a8\u0006\"",
        d2 = {"Lv/a/e/c/h/a;", "", "Lv/a/e/c/g/b;", "task", "", "f", "(Lv/a/e/c/g/b;)Z", "", "url", "Lm/w1;", "d", "(Ljava/lang/String;)V", "c", "Ltv/athena/filetransfer/api/UploadInfo;", "e", "(Ltv/athena/filetransfer/api/UploadInfo;)V", "", "Ltv/athena/http/api/IRequest;", "b", "Ljava/util/Map;", "requestQueue", "", "Ljava/util/List;", "waitingQueueHighPri", "a", "waitingQueue", "waitingQueuePriority", "Lv/a/e/c/f/b;", "Lv/a/e/c/f/b;", "()Lv/a/e/c/f/b;", "setCallback", "(Lv/a/e/c/f/b;)V", "callback", "<init>", "filetransfer_release"},
        mv = {1, 4, 0})
public final class UploadRequestManager {
	public static String TAG = "UploadRequestManager";
	public @c_2
	TransferCallback callback;

	/**
	 * 默认待等待任务队列
	 */
	public List<TransferTask> waitingQueue;

	/**
	 * 当前正在执行的请求队列
	 */
	public Map<String, IRequest<String>> requestQueue;

	/**
	 * 高优先级待等待任务队列
	 */
	public List<TransferTask> waitingQueueHighPri;


	/**
	 * 优先的等待任务队列
	 */
	public List<TransferTask> waitingQueuePriority;


	public UploadRequestManager(@c_2 TransferCallback callback) {
		super();
		waitingQueue = new ArrayList();
		requestQueue = new LinkedHashMap();
		waitingQueueHighPri = new ArrayList();
		waitingQueuePriority = new ArrayList();
		this.callback = callback;
	}





	public final @c_2
	TransferCallback getCallback() {
		return callback;
	}

	public final void completeRequest(String url) {
		if (requestQueue != null) {
			requestQueue.remove(url);
		}

		// start the next waiting task: high priority queue, then priority queue, then the default queue
		try {
			if (waitingQueueHighPri.size() > 0) {
				this.enqueueTask(waitingQueueHighPri.remove(0));
			} else {
				if (waitingQueuePriority.size() > 0) {
					this.enqueueTask(waitingQueuePriority.remove(0));
					return;
				}

				this.enqueueTask(waitingQueue.remove(0));
				return;
			}
		} catch (Throwable the){
			KLog.wtfQuiet(TAG, the.getMessage() == null ? "" : the.getMessage());
		}

	}

	public final void startUpload(UploadInfo uploadInfo) {
		List parts = new ArrayList();
		Iterable multiparts = uploadInfo.getMultipart();

		for (Multipart mult : (Iterable<Multipart>) multiparts) {
			File f = new File(mult.getMFile());
			FilePart part = new FilePart(mult.getMContentType() != null ? mult.getMContentType() : "application/octet-stream"
					, mult.getMName() != null ? mult.getMName() : "file", mult.getMFileName(), f);
			parts.add(part);
		}

		HiidoRepoprt.INSTANCE.reportStart(false);
		IHttpService service = Axis.Companion.getService(IHttpService.class);
		UploadHttpService http = service != null ? service.create(UploadHttpService.class) : null;
		if (http != null) {
			IUpLoadRequest req = http.upload(uploadInfo.getUrl(), parts, uploadInfo.getParams() != null ? uploadInfo.getParams() : new HashMap());
			if (req != null) {
				requestQueue.put(uploadInfo.getUrl(), req);
				req.c(uploadInfo.getHeader());
				req.a(new IProgressListener() {
					@Override
					public void a(long total, long current) {
						TransferCallback transferCallback = UploadRequestManager.this.getCallback();
						String url = uploadInfo.getUrl();
						transferCallback.onProgress(url, (int) (current * 100L / total));
					}
				});
				req.b(new ICallback<String>() {
					@Override
					public void a(@t.f.a.c_2 IResponse<String> response) {
						if (!ResponseChecker.isValid(response.a())) {
							UploadRequestManager.this.getCallback().onError(uploadInfo.getUrl(), "网络情况异常，http Status Code:" + response.a());
							UploadRequestManager.this.completeRequest(uploadInfo.getUrl());
							HiidoRepoprt.INSTANCE.reportFailure(false);
						} else {
							TransferCallback transferCallback = UploadRequestManager.this.getCallback();
							String url = uploadInfo.getUrl();
							String result = response.getResult();
							transferCallback.onSuccess(url, result != null ? result : "后返回数据为空");
							UploadRequestManager.this.completeRequest(uploadInfo.getUrl());
							HiidoRepoprt.INSTANCE.reportSuccess(false);
						}
					}

					@Override
					public void b(@t.f.a.c_2 IRequest<String> request, @t.f.a.d_2 Throwable t) {
						TransferCallback transferCallback = UploadRequestManager.this.getCallback();
						String url = uploadInfo.getUrl();
						String msg = t == null ? "网络联接失败" : t.getMessage();
						transferCallback.onError(url, msg != null ? msg : "网络联接失败");
						UploadRequestManager.this.completeRequest(uploadInfo.getUrl());
						HiidoRepoprt.INSTANCE.reportFailure(false);
					}
				});
			}
		}
	}

	public final boolean enqueueTask(@c_2 TransferTask task) {
		UploadInfo uploadInfo = task.getUploadInfo();
		if (uploadInfo != null) {
			if (requestQueue.size() >= 5) {
				Integer priority = uploadInfo.getPriority();
				if (priority == null || priority != PriorityConfig.INSTANCE.getHighPriority()) {
					if (priority == null || priority != PriorityConfig.INSTANCE.getPriority()) {
						waitingQueue.add(task);
					} else {
						waitingQueuePriority.add(task);
					}
				} else {
					waitingQueueHighPri.add(task);
				}
				return true;
			}

			startUpload(uploadInfo);
			return true;
		} else {
			return false;
		}
	}

	public final void cancelRequest(@c_2 String url) {
		Object request = requestQueue.get(url);
		if (request != null) {
			((IRequest) request).cancel();
		}

		this.completeRequest(url);
	}

	@d0(
			d1 = "\0\u0016\n\0\n\u0002\u0010\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\b\u0010\tR\u0016\u0010\u0003\u001a\u00020\u00028\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0003\u0010\u0004R\u0016\u0010\u0006\u001a\u00020\u00058\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0006\u0010\u0007\u00a8\u0006\n",
			d2 = {"v/a/e/c/h/a$a", "", "", "SAME_TIME_LOAD", "I", "", "TAG", "Ljava/lang/String;", "<init>", "()V", "filetransfer_release"},
			mv = {1, 4, 0})
	public static final class Companion {
	}

}
