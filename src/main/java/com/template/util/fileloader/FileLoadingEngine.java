/*
 * Queues and runs load tasks keyed by task id, with at most five running at once. mTaskMap holds
 * every queued or running task, mTaskList is the FIFO of tasks not yet started, and mLoadingMap
 * holds the running ones; all changes happen under the mLoadingMap lock. submit registers a task
 * on engineExecutor. updateDownloadTaskList moves one queued task onto taskExecutor when a slot is
 * free. Each task calls removeTask and then updateDownloadTaskList when it ends, so finishing one
 * task starts the next.
 */
package com.template.util.fileloader;

import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FileLoadingEngine {

	public ArrayList<LoadTask> mTaskList;
	public HashMap<String,LoadTask> mLoadingMap;
	public HashMap<String,LoadTask> mTaskMap;
	public Executor engineExecutor;
	public Executor taskExecutor;
	public Handler handler;
	public final int  mMaxLoadingSize=5;

	public FileLoadingEngine(Handler handler) {
		mTaskList = new ArrayList<LoadTask>();
		mLoadingMap=new HashMap<String,LoadTask>();
		mTaskMap=new HashMap<String,LoadTask>();
		engineExecutor = Executors.newFixedThreadPool(mMaxLoadingSize);
		taskExecutor = Executors.newFixedThreadPool(mMaxLoadingSize);
		this.handler = handler;
	}
	
	public boolean isLoading(String taskId){
		boolean ret=false;
		if(TextUtils.isEmpty(taskId)){
			ret=false;
		}else{
			LoadTask task=mTaskMap.get(taskId);
			if(task!=null){
				ret=true;
			}
		}
		return ret;
	}
	
	public void cancel(String taskId){
		if(TextUtils.isEmpty(taskId)){
			return;
		}
		synchronized(mLoadingMap){
			LoadTask task=mTaskMap.get(taskId);
			if(task!=null){
				// The listener is cleared first, so callbacks the ending task still posts or
				// raises reach nobody.
				task.listener=null;
				task.cancel();
			}
		}
	}
	
	public int getCurrentProg(String taskId){
		int prog=-1;
		LoadTask task=mTaskMap.get(taskId);
		if(task!=null){
			prog=task.mCurrProg;
		}
		return prog;
	}
	
	public void removeTask(String taskid){
		synchronized(mLoadingMap){
			mLoadingMap.remove(taskid);
			mTaskMap.remove(taskid);
		}
	}

	public void submit(final LoadTask loadtask) {
		engineExecutor.execute(new Runnable() {
			@Override
			public void run() {
				synchronized(mLoadingMap){
					LoadTask task=mTaskMap.get(loadtask.taskId);
					if(task==null){
						FileLoader.log("下载任务不存在，新建个任务！");
						mTaskMap.put(loadtask.taskId, loadtask);
						mTaskList.add(loadtask);
						updateDownloadTaskList();
					}else if((task.listener=loadtask.listener)!=null){
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								FileLoadingListener listener1=task.listener;
								if(listener1==null){
									return;
								}
								FileLoader.log("下载任务已经存在，当前进度："+task.mCurrProg);
								listener1.onLoadingStarted(task.taskId);
								listener1.onLoadingProgressUpdate(task.taskId, task.mCurrProg);
							}
						});
					}
				}
			}
		});
	}
	

	
	public void updateDownloadTaskList(){
		synchronized(mLoadingMap){
			if(mLoadingMap.size()<mMaxLoadingSize){
				if(mTaskList.size()>0){
					LoadTask task=mTaskList.remove(0);
					if(task!=null){
						mLoadingMap.put(task.taskId, task);
						taskExecutor.execute(task);
					}
				}
			}
		}

	}
}
