/*
 * Shared base for download and upload tasks: it holds the client, engine, id, listener and
 * progress, and turns each stage into a listener call. When callbackInUI is set and a handler
 * exists, the call is posted to that handler; otherwise it runs on the worker thread. Each
 * callback reads the listener at the moment it runs, so clearing the listener (as the engine's
 * cancel does) drops deliveries still waiting in the handler queue.
 */
package com.template.util.fileloader;

import android.os.Handler;

import okhttp3.OkHttpClient;

/**
 * Although it is a Thread, the engine runs it as a Runnable on its pool, and getThreadId and
 * getThreadName use Thread.currentThread, so they report whichever thread calls them, not this
 * object.
 */
public class LoadTask extends Thread implements Runnable{

	/**
	 * Last reported percent; downloads write it, and the engine reads it for getCurrentProg and
	 * for listeners attached to an existing task.
	 */
	public int mCurrProg=0;
	public FileLoadingListener listener;
	/**
	 * Volatile so that a cancel from another thread is seen by the worker's loop.
	 */
	public volatile boolean hadCancel=false;
	public OkHttpClient mClient;
	public FileLoadingEngine fileLoadingEngine;
	public Handler handler;
	public String taskId;
	public boolean callbackInUI=true;

	public LoadTask(OkHttpClient client, FileLoadingEngine engine, Handler handler, 
			String taskId,boolean callbackInUI,  FileLoadingListener listener) {
		this.mClient = client;
		this.fileLoadingEngine = engine;
		this.handler = handler;
		this.listener = listener;
		this.taskId=taskId;
		this.callbackInUI=callbackInUI;
	}
	
	public void cancel(){
		hadCancel=true;
	}
	
	public void loadComplete(final String uri, final String rspStr){
		if(callbackInUI&&handler!=null){
			handler.post(new Runnable() {
				@Override
				public void run() {
					FileLoadingListener listener1=listener;
					if(listener1!=null){
						listener1.onLoadingComplete(uri, rspStr);
					}
				}
			});
		}else{
			FileLoadingListener listener1=listener;
			if(listener1!=null){
				listener1.onLoadingComplete(uri, rspStr);
			}
		}
	}
	
	public long getThreadId(){
		return Thread.currentThread().getId();
	}
	
	public String getThreadName(){
		return Thread.currentThread().getName();
	}
	
	
	public void loadProgUpdate(final String urlPath,final int readProg){
		if(callbackInUI&&handler!=null){
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					FileLoadingListener listener1=listener;
					if(listener1 !=null){
						listener1.onLoadingProgressUpdate(urlPath, readProg);
					}
				}
			});
		}else{
			FileLoadingListener listener1=listener;
			if(listener1 !=null){
				listener1.onLoadingProgressUpdate(urlPath, readProg);
			}
		}
	}
	
	public void loadStart(final String uri){
		if(callbackInUI&&handler!=null){
			handler.post(new Runnable() {
				@Override
				public void run() {
					FileLoadingListener listener1=listener;
					if(listener1!=null){
						listener1.onLoadingStarted(uri);
					}
				}
			});
		}else{
			FileLoadingListener listener1=listener;
			if(listener1!=null){
				listener1.onLoadingStarted(uri);
			}
		}
	}
	
	public void loadFailed(final String url, final String failedStr){
		if(callbackInUI&&handler!=null){
			handler.post(new Runnable() {
				@Override
				public void run() {
					FileLoadingListener listener1=listener;
					if(listener1!=null){
						listener1.onLoadingFailed(url, failedStr);
					}
				}
			});
		}else{
			FileLoadingListener listener1=listener;
			if(listener1!=null){
				listener1.onLoadingFailed(url, failedStr);
			}
		}
	}
	
}
