/*
 * Keeps a client-side link to the file-transfer service process over Android Messenger IPC and
 * routes the service's replies to per-url callbacks. bindService connects through
 * clientServiceConnection, whose onServiceConnected stores serviceMessenger; sendMessage retries
 * every 50 ms on the main looper until that messenger exists, then sendToService sends with
 * clientMessenger as replyTo. Replies reach IncomingHandler on the main looper and go to
 * handleResponse, which finds the callback in the shared callbacks map by the reply's url and
 * removes it on final outcomes. A service disconnect clears the messenger and runs handleTimeout,
 * which fails every pending callback, empties the map and binds again. All state is static and
 * shared through the single instance.
 */
package filetransfer.client.ipc;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import app.platform.filetransfer.client.message.code.MessageCode;
import app.platform.filetransfer.common.error.ErrorCode;
import app.klog.api.KLog;
import tv.athena.filetransfer.api.IFileTransferCallback;
import tv.athena.filetransfer.impl.service.FileTransferProcess;
import tv.athena.util.RuntimeInfo;

public final class ClientMessageManager
{
    public static final String logTag = "ClientMessageManager";
    /**
     * Set by bindService and cleared by unbindService, so unbindService does nothing unless a bind
     * was attempted.
     */
    public static boolean bound = false;
    /**
     * One callback per url; entries are removed on cancel, failed creation, transfer failure,
     * success or timeout.
     */
    public static ConcurrentHashMap<String, IFileTransferCallback> callbacks = new ConcurrentHashMap<String, IFileTransferCallback>();
    /**
     * Lowered by each heartbeat reply and reset to zero in handleTimeout.
     */
    public static int heartCount = 0;
    /**
     * Sent as replyTo on every outgoing message, so the service's replies arrive on
     * IncomingHandler.
     */
    public static Messenger clientMessenger = new Messenger(new IncomingHandler());
    /**
     * Null until the service connects and again after it disconnects; sendMessage keeps retrying
     * while it is null.
     */
    public static Messenger serviceMessenger = null;
    public static final ClientMessageManager instance;
    public static final ServiceConnection clientServiceConnection;
    
    private ClientMessageManager() {
    }
    
    /**
     * Lets the handler and connection code reach private behaviour through the single instance.
     */
    public static final void access$dispatchMessage(final ClientMessageManager clientMessageManager, final Message message) {
        clientMessageManager.handleResponse(message);
    }
    
    public static final String access$getLogTag$p(final ClientMessageManager clientMessageManager) {
        return logTag;
    }
    
    public static final void access$setServiceMessenger$p(final ClientMessageManager clientMessageManager, final Messenger serviceMessenger) {
        ClientMessageManager.serviceMessenger = serviceMessenger;
    }
    
    /**
     * Binds by explicit class, with an action and the default category as well; bound becomes true
     * even when no app context was available and nothing was bound.
     */
    public final void bindService() {
        final Intent intent = new Intent(RuntimeInfo.getAppContext(), FileTransferProcess.class);
        intent.setAction("tv.athena.filetransfer.impl.service.FileTransferProcess");
        intent.addCategory("android.intent.category.DEFAULT");
        final Context context = RuntimeInfo.getAppContext();
        if (context != null) {
            context.bindService(intent, ClientMessageManager.clientServiceConnection, 1);
        }
        ClientMessageManager.bound = true;
    }
    
    // Dispatches a reply from the transfer service to the callback registered for its url.
    public final void handleResponse(final Message message) {
        final Bundle data = message.getData();
        // A reply without a bundle is ignored.
        if (data != null) {
            final String respondKey = data.getString("bundle_respond1");
            final String emptyResult = "";
            String url;
            // A missing url key falls back to "", so the lookup and removal below use the empty
            // key.
            if ((url = respondKey) == null) {
                url = "";
            }
            // The type selects the outcome; a type matching none of the branches below is ignored.
            final int type = data.getInt("bundle_respond3");
            final IFileTransferCallback fileTransferCallback = ClientMessageManager.callbacks.get(url);
            // A pause reply only notifies when its flag is true, and the callback stays registered
            // for later replies.
            if (type == 1003) {
                if (data.getBoolean("bundle_respond_msg") && fileTransferCallback != null) {
                    fileTransferCallback.onPaused();
                }
            }
            else if (type == 1004) {
                // On a true flag the entry is removed even if no callback was found.
                if (data.getBoolean("bundle_respond_msg")) {
                    if (fileTransferCallback != null) {
                        fileTransferCallback.onCanceled();
                    }
                    ClientMessageManager.callbacks.remove(url);
                }
            }
            else if (type == 1001) {
                // A false flag means the task was not created; a true flag leaves the entry in
                // place for progress and result replies.
                if (!data.getBoolean("bundle_respond_msg")) {
                    if (fileTransferCallback != null) {
                        fileTransferCallback.onFailure(ErrorCode.getCreateFailed(), "\u4f20\u8f93\u4efb\u52a1\u521b\u5efa\u5931\u8d25\uff01");
                    }
                    ClientMessageManager.callbacks.remove(url);
                }
            }
            else if (type == 1007) {
                if (fileTransferCallback != null) {
                    final int errorCode = ErrorCode.getTransferFailed();
                    // The service's own error text is used when present, otherwise the fixed
                    // fallback text.
                    String errorMessage = data.getString("bundle_respond_msg");
                    if (errorMessage == null) {
                        errorMessage = "\u6587\u4ef6\u4f20\u8f93\u5931\u8d25\uff01";
                    }
                    fileTransferCallback.onFailure(errorCode, errorMessage);
                }
                ClientMessageManager.callbacks.remove(url);
            }
            else if (type == 1006) {
                if (fileTransferCallback != null) {
                    final String result = data.getString("bundle_respond_msg");
                    String resultText;
                    if ((resultText = result) == null) {
                        // A success reply without a result string passes "" to onSuccess.
                        resultText = emptyResult;
                    }
                    fileTransferCallback.onSuccess(resultText);
                }
                ClientMessageManager.callbacks.remove(url);
            }
            else if (type == 1005) {
                if (fileTransferCallback != null) {
                    // Progress is read as an int from the same key; Bundle.getInt yields 0 if it
                    // is absent, and the entry is kept.
                    fileTransferCallback.onProgress(data.getInt("bundle_respond_msg"));
                }
            }
            else if (type == MessageCode.getHeartbeat()) {
                // heartbeat answered by the service
                --ClientMessageManager.heartCount;
            }
        }
    }
    
    // Fails all pending transfers and reconnects to the service.
    public final void handleTimeout() {
        // Unbinding first makes the bindService call below start a fresh connection.
        this.unbindService();
        final Iterator<String> iterator = ClientMessageManager.callbacks.keySet().iterator();
        while (iterator.hasNext()) {
            final String key = iterator.next();
            // The iterator is weakly consistent, so a key removed meanwhile can yield null here,
            // hence the check.
            final IFileTransferCallback fileTransferCallback = ClientMessageManager.callbacks.get(key);
            if (fileTransferCallback != null) {
                fileTransferCallback.onFailure(ErrorCode.getTimeout(), "filetransfer timeout exception!!!");
            }
        }
        // Cleared after notifying, so later replies for these urls find no callback.
        ClientMessageManager.callbacks.clear();
        this.bindService();
        ClientMessageManager.heartCount = 0;
    }
    
    /**
     * Sends nothing when no service messenger exists; a RemoteException is only logged.
     */
    public final void sendToService(final Bundle bundle, final int what) {
        KLog.warn(ClientMessageManager.logTag, "send msg to service");
        final Message obtain = Message.obtain();
        obtain.setData(bundle);
        obtain.what = what;
        obtain.replyTo = ClientMessageManager.clientMessenger;
        try {
            final Messenger serviceMessenger = ClientMessageManager.serviceMessenger;
            if (serviceMessenger != null) {
                serviceMessenger.send(obtain);
            }
        }
        catch (RemoteException ex) {
            KLog.debugWithThrowable(ClientMessageManager.logTag, "send error", ex);
        }
    }
    
    /**
     * Returns true only when the url had no callback: registering "a" twice returns true, then
     * false, and keeps the first callback.
     */
    public final boolean registerCallback(final String url, final IFileTransferCallback callBack) {
        final boolean absent = ClientMessageManager.callbacks.get(url) == null;
        boolean added = false;
        if (absent) {
            ClientMessageManager.callbacks.put(url, callBack);
            added = true;
        }
        return added;
    }
    
    public final void sendMessage(final Bundle bundle, final int what) {
        if (ClientMessageManager.serviceMessenger == null) {
            // not connected yet: try again shortly
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ClientMessageManager.instance.sendMessage(bundle, what);
                }
            }, 50L);
        }
        else {
            this.sendToService(bundle, what);
        }
    }
    
    public final void unbindService() {
        if (!ClientMessageManager.bound) {
            return;
        }
        final Context context = RuntimeInfo.getAppContext();
        if (context != null) {
            context.unbindService(ClientMessageManager.clientServiceConnection);
        }
        ClientMessageManager.bound = false;
    }
    
    static {
        instance = new ClientMessageManager();
        clientServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(final ComponentName componentName, final IBinder binder) {
                final ClientMessageManager instance = ClientMessageManager.instance;
                final String tag = ClientMessageManager.access$getLogTag$p(instance);
                final String className = componentName.getClassName();
                KLog.info(tag, className);
                ClientMessageManager.access$setServiceMessenger$p(instance, new Messenger(binder));
            }
            
            @Override
            public void onServiceDisconnected(final ComponentName componentName) {
                final ClientMessageManager instance = ClientMessageManager.instance;
                ClientMessageManager.access$setServiceMessenger$p(instance, null);
                // A disconnect is handled like a timeout: pending transfers fail and the client
                // binds again.
                instance.handleTimeout();
            }
        };
    }
    
    @SuppressLint({ "HandlerLeak" })
    public static final class IncomingHandler extends Handler
    {
        public IncomingHandler() {
            super(Looper.getMainLooper());
        }
        
        @Override
        public void handleMessage(final Message message) {
            if (message != null) {
                ClientMessageManager.access$dispatchMessage(ClientMessageManager.instance, message);
            }
        }
    }
}
