/*
 * Uploads one local file as a multipart POST, reports progress while the body is written, and
 * passes the server's response text to loadComplete. The file path is both the task id and the
 * equality key, so the engine keeps one upload per path. ProgressRequestBody wraps the file body
 * and counts bytes as OkHttp writes them, feeding onRequestProgress, which turns the count into a
 * percent. cancel and uploadFile share the lock on this, so a cancel that arrives before or after
 * the Call is created still aborts it.
 */
package com.template.util.fileloader;

import android.os.Handler;

import com.template.util.R;
import com.template.util.ResourceUtil;
import com.template.util.log.MLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class FileUploadTask extends LoadTask{

	public String mUploadFilePath;
	public String mSrvUrl;
	/**
	 * Each entry is added as a request header; null or empty adds none.
	 */
	public HashMap<String, String> mHeader;
	public Call mCall;
		
	public FileUploadTask(OkHttpClient client, FileLoadingEngine engine, Handler handler, 
			String filepath,String srvUrl,HashMap<String, String> header,boolean callbackInUI, FileLoadingListener listener) {
		super(client, engine, handler, filepath,callbackInUI, listener);
		mUploadFilePath = filepath;
		mSrvUrl=srvUrl;
		mHeader=header;
	}
	
	@Override
	public void run(){
		uploadFile(mUploadFilePath, mSrvUrl);
	}
	
	
	
	@Override
	public boolean equals(Object o) {
		boolean ret=false;
		if(o==null||!(o instanceof FileUploadTask)){
			ret=false;
		}else{
			try {
				FileUploadTask ftask=(FileUploadTask)o;
				ret=mUploadFilePath.equals(ftask.mUploadFilePath);
			} catch (Exception e) {
				ret=false;
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * Sets hadCancel and aborts the HTTP call. Before mCall is assigned, the call is aborted as
	 * soon as it is created.
	 */
	@Override
	public void cancel(){
		synchronized (this) {
			hadCancel=true;
			if(mCall!=null){
				mCall.cancel();
			}
		}
	}
	
	
	public void uploadFile(final String localPath, String srvUrl) {
		File fileObj = new File(localPath);
		loadStart(localPath);
		Response response = null;
		try {
			RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"),fileObj);
			ProgressRequestBody countFileBody = new ProgressRequestBody(fileBody, new ProgressRequestListener() {

				@Override
				public void onRequestProgress(long bytesWrite, long contentLength, boolean done) {
					// For example, 2048 of 8192 bytes written gives 25; unlike downloads, every
					// write is reported, even when the percent has not changed.
					int progress=(int)(1.f*bytesWrite / contentLength * 100);
					loadProgUpdate(localPath, progress);
				}
			});
			MultipartBody.Builder multipartBody = new MultipartBody.Builder();
			multipartBody.setType(MultipartBody.FORM);
			// The file goes in a form part named upload, carrying the local file name.
			multipartBody.addFormDataPart("upload", fileObj.getName(), countFileBody);
			RequestBody requestBody = multipartBody.build();
			Request.Builder builder=new Request.Builder();
			if(mHeader!=null&&mHeader.size()>0){
				for(String header: mHeader.keySet()){
					builder.addHeader(header, mHeader.get(header).toString());
				}
			}
			builder.url(srvUrl);
			builder.post(requestBody);
			Request request=builder.build();
			// Uses the same lock as cancel: if cancel already ran, the new call is cancelled here;
			// otherwise cancel will find mCall set. A cancelled call makes execute throw, and that
			// exception is reported through loadFailed.
			synchronized (this) {
				mCall=mClient.newCall(request);
				if (hadCancel) {
					mCall.cancel();
				}
			}
			response=mCall.execute();
			if(response!=null&&response.isSuccessful()){
				// The whole response body is read as text and passed on as the completion result.
				loadComplete(localPath,response.body().string());
			}else{
				loadFailed(localPath,ResourceUtil.getString(
						R.string.str_upload_fail));
			}
		} catch (Exception e) {
			MLog.error("FileUploadTask",e.toString());
			e.printStackTrace();
			if(!(e instanceof InterruptedException)){
				loadFailed(localPath,e.getMessage());
			}
		} finally {
			try {
				if (response != null && response.body() != null) {
					response.body().close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// As with downloads, every exit frees the running slot and starts the next queued
			// task.
			fileLoadingEngine.removeTask(taskId);
			fileLoadingEngine.updateDownloadTaskList();
		}
	}
	
	/**
	 * Takes the content type and length from the wrapped body, and counts bytes as they pass
	 * through a ForwardingSink, calling the listener after each write.
	 */
	public class ProgressRequestBody extends RequestBody {
		// 实际的待包装请求体
		public final RequestBody requestBody;
		// 进度回调接口
		public final ProgressRequestListener progressListener;
		// 包装完成的BufferedSink
		public BufferedSink bufferedSink;
		private BufferedSink mRawSink;

		/**
		 * 构造函数，赋值
		 *
		 * @param requestBody      待包装的请求体
		 * @param progressListener 回调接口
		 */
		public ProgressRequestBody(RequestBody requestBody, ProgressRequestListener progressListener) {
			this.requestBody = requestBody;
			this.progressListener = progressListener;
		}

        /**
         * 包装Sink，在写入时回调进度
         */
        private Sink sink(Sink sink) {
            // Each wrapper has its own counters, so a new raw sink starts counting from zero.
            return new ForwardingSink(sink) {
                // 当前写入字节数
                long bytesWritten = 0L;
                // 总字节长度，避免多次调用contentLength()方法
                long contentLength = 0L;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    // The length is looked up on the first write and then kept; for a zero-length
                    // body it is looked up again on every write.
                    if (contentLength == 0) {
                        // 获得contentLength的值，后续不再调用
                        contentLength = contentLength();
                    }
                    // 增加当前写入的字节数
                    bytesWritten += byteCount;
                    // 回调
                    progressListener.onRequestProgress(bytesWritten, contentLength, bytesWritten == contentLength);
                }
            };
        }

        /**
         * 重写调用实际的请求体的contentLength
         */
		@Override
		public long contentLength() throws IOException {
			return requestBody.contentLength();
		}
		
		@Override
		public MediaType contentType() {
			return requestBody.contentType();
		}

        /**
         * 重写进行写入
         */
        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The wrapper is rebuilt only for a different raw sink; a repeated writeTo with the
            // same sink reuses it, so its byte count keeps growing from the last total.
            if (bufferedSink == null || mRawSink != sink) {
                //包装完成的BufferedSink
                mRawSink = sink;
                bufferedSink = Okio.buffer(sink(sink));
            }
            // 写入
            requestBody.writeTo(bufferedSink);
            // 必须调用flush，否则最后一部分数据可能不会被写入
            bufferedSink.flush();
        }

	}

	/**
	 * 回调接口
	 */
	public interface ProgressRequestListener {
		/**
		 * 回调方法,用于传达请求体的写入进度
		 *
		 * @param bytesWrite    当前写入字节数
		 * @param contentLength 总字节长度
		 * @param done          是否写入完成
		 */
		void onRequestProgress(long bytesWrite, long contentLength, boolean done);
	}
}
