/*
 * Downloads one URL to a file on a pool thread started by FileLoadingEngine, and reports start,
 * progress, completion or failure through the LoadTask callbacks. Bytes go to a sibling .temp
 * file, which is renamed to the target path only after the read loop ends without a cancel.
 * However the run ends, the task removes itself from the engine and asks the engine to start the
 * next queued task.
 */
package com.template.util.fileloader;

import android.os.Handler;

import com.template.util.FileUtil;
import com.template.util.R;
import com.template.util.ResourceUtil;
import com.template.util.VariableParseUtil;
import com.template.util.log.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloadTask extends LoadTask {

	public String mSaveFilePath;
	public String mDownloadUrl;

	public FileDownloadTask(OkHttpClient client, FileLoadingEngine engine, Handler handler, 
			String filepath,String downloadUrl,boolean callbackInUI, FileLoadingListener listener) {
		// The URL doubles as the task id, so the engine treats two downloads of the same URL as
		// one task.
		super(client, engine, handler, downloadUrl,callbackInUI, listener);
		mSaveFilePath = filepath;
		this.mDownloadUrl = downloadUrl;
	}
	
	@Override
	public void run(){
		downloadFile(mSaveFilePath, mDownloadUrl);
	}
	
	private void delSaveFile(File file){
		FileUtil.deleteFile(file);
	}

	public void downloadFile(String filepath, String urlpath){
		String tempFilePath = filepath + ".temp";
		InputStream is = null;
		OutputStream os = null;
		Response response = null;
		File tempFile = new File(tempFilePath);
		FileUtil.deleteFile(tempFile);
		loadStart(urlpath);
		try {
			Request.Builder builder = new Request.Builder();
			builder.url(urlpath);
			Request request = builder.build();
			Call call = mClient.newCall(request);
			response = call.execute();
			if (response != null && response.isSuccessful()) {
				long fileLen = VariableParseUtil.parseLongValue(response.header(
						"Content-Length", "-1"), -1);
				is = response.body().byteStream();
				os = new FileOutputStream(tempFile);
				byte[] buf = new byte[1024 * 8];
				int len = 0;
				long total = 0;
				int oldProgress = 0;
				int progress = 0;
				while ((len = is.read(buf)) > 0) {
					os.write(buf, 0, len);
					total += len;
					// Whole percent of Content-Length read so far; for example, 4096 of 10000
					// bytes gives 40. A value is sent only when it is larger than the last one
					// reported, and nothing is sent when the header was missing (fileLen -1).
					progress = (int) (1.f * total / fileLen * 100);
					if (fileLen > 0 && progress > oldProgress) {
						oldProgress = progress;
						mCurrProg = oldProgress;
						loadProgUpdate(
								urlpath,oldProgress);
					}

					// Cancel is checked once per 8 KB chunk; on cancel the temp file is deleted
					// and neither completion nor failure is reported.
					if (hadCancel) {
						delSaveFile(tempFile);
						break;
					}
				}
				if ((!hadCancel)) {
					File newFile = new File(filepath);
					tempFile.renameTo(newFile);
					loadComplete( urlpath, filepath);
				}
			} else {
				loadFailed(urlpath,ResourceUtil.getString(
						R.string.str_download_fail));
			}
		} catch (Exception e) {
			MLog.error("FileDownloadTast",e.toString());
			e.printStackTrace();
			// An InterruptedException ends the task without deleting the temp file or reporting a
			// failure.
			if(!(e instanceof InterruptedException)){
				delSaveFile(tempFile);
				loadFailed(urlpath,e.getMessage());
			}
		} finally {
			try {
				if(response!=null&&response.body()!=null){
					response.body().close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Runs on every exit path, freeing a running slot so the engine can start the next
			// queued task.
			fileLoadingEngine.removeTask(taskId);
			fileLoadingEngine.updateDownloadTaskList();
		}
	
	}
	

	
	@Override
	public boolean equals(Object o) {
		boolean ret=false;
		if(o==null||!(o instanceof FileDownloadTask)){
			ret=false;
		}else{
			try {
				FileDownloadTask ftask=(FileDownloadTask)o;
				ret=mDownloadUrl.equals(ftask.mDownloadUrl);
			} catch (Exception e) {
				ret=false;
				e.printStackTrace();
			}
		}
		return ret;
	}
}
