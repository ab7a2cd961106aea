/*
 * Keeps a Service in the foreground under a notification whose id is this process's id. Below API
 * 18 startForeground calls the target's startForeground directly; from API 18 it binds a
 * ForegroundAssistService subclass, and ForegroundConnection, once connected, puts both the assist
 * and the target service in the foreground with the same notification and id, then stops the
 * assist's foreground, unbinds and clears mConnection. A non-null mConnection marks a bind still
 * in progress and blocks another. stopForeground removes the target's foreground state and
 * notification.
 */
package filetransfer.client.ipc;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import app.klog.api.KLog;
import tv.athena.filetransfer.impl.service.FileTransferProcess;
import tv.athena.filetransfer.impl.service.ForegroundAssistService;

public final class ServiceForegroundHelper
{
    /**
     * The service kept in the foreground; while it is null, startForeground and stopForeground do
     * nothing.
     */
    public Service mTargetService;
    /**
     * Non-null only between binding the assist service and handling its connection.
     */
    public ForegroundConnection mConnection;
    // used as the foreground notification id
    public static final int processId;
    
    public ServiceForegroundHelper(Service targetService) {
        mTargetService = targetService;
    }
    
    public static final Notification access$createNotification(final ServiceForegroundHelper foregroundHelper, final int n) {
        return foregroundHelper.createNotification(n);
    }
    
    public static final ForegroundConnection access$getMConnection$p(final ServiceForegroundHelper serviceForegroundHelper) {
        return serviceForegroundHelper.mConnection;
    }
    
    public static final Service access$getMTargetService$p(final ServiceForegroundHelper serviceForegroundHelper) {
        return serviceForegroundHelper.mTargetService;
    }
    
    public static final int access$getProcessId$cp() {
        return ServiceForegroundHelper.processId;
    }
    
    public static final void access$setMConnection$p(final ServiceForegroundHelper serviceForegroundHelper, final ForegroundConnection mConnection) {
        serviceForegroundHelper.mConnection = mConnection;
    }
    
    // Returns null when the notification cannot be built.
    public final Notification createNotification(final int iconId) {
        try {
            final PendingIntent activity = PendingIntent.getActivity(this.mTargetService, 0, new Intent(this.mTargetService, FileTransferProcess.class), 134217728);
            final Notification.Builder builder = new Notification.Builder(this.mTargetService);
            if (Build.VERSION.SDK_INT >= 16) {
                return builder.setSmallIcon(iconId).setContentIntent(activity).build();
            }
            final Notification.Builder contentBuilder = builder.setSmallIcon(iconId).setContentIntent(activity);
            return contentBuilder.getNotification();
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    public final void startForeground(final Class<? extends ForegroundAssistService> assistServiceCls) {
        final Notification notification = this.createNotification(0);
        // The direct call happens only below API 18 and only when a notification could be built;
        // from API 18 the assist service is bound instead.
        if (Build.VERSION.SDK_INT < 18 && notification != null) {
            final Service mTargetService = this.mTargetService;
            if (mTargetService == null) {
                return;
            }
            mTargetService.startForeground(ServiceForegroundHelper.processId, this.createNotification(0));
        } else if (Build.VERSION.SDK_INT >= 18) {
            final Service targetService = this.mTargetService;
            // The mConnection check stops a second bind while one is pending; it is reset to null
            // after connecting, so a later call binds again.
            if (targetService != null && this.mConnection == null) {
                this.mConnection = new ForegroundConnection();
                targetService.bindService(new Intent(targetService, assistServiceCls), this.mConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }
    
    public final void stopForeground() {
        final Service mTargetService = this.mTargetService;
        if (mTargetService == null) {
            return;
        }
        // Passing true also removes the notification.
        mTargetService.stopForeground(true);
    }
    
    static {
        // Read once when the class loads, so every helper in the process uses the same id.
        processId = android.os.Process.myPid();
    }
    
    public final class ForegroundConnection implements ServiceConnection
    {
        @Override
        public void onServiceConnected(final ComponentName componentName, final IBinder binder) {
            KLog.info("ServiceForegroundHelper", "onServiceConnected");
            // Assumes the bound service returns its AssistBinder, which exposes the assist Service
            // itself.
            final Service assistService = ((ForegroundAssistService.AssistBinder)binder).getService();
            final Notification notification = access$createNotification(ServiceForegroundHelper.this, 10211211);
            if (notification != null) {
                // The assist service enters the foreground first, then the target with the
                // identical id and notification.
                assistService.startForeground(ServiceForegroundHelper.access$getProcessId$cp(), notification);
                final Service targetService = access$getMTargetService$p(ServiceForegroundHelper.this);
                if (targetService != null) {
                    targetService.startForeground(ServiceForegroundHelper.access$getProcessId$cp(), notification);
                }
            }
            // Runs whether or not a notification was built, so the assist never stays in the
            // foreground.
            assistService.stopForeground(true);
            final Service boundService = access$getMTargetService$p(ServiceForegroundHelper.this);
            if (boundService != null) {
                // Releases the assist binding once its job is done; clearing mConnection next lets
                // startForeground bind again.
                boundService.unbindService(access$getMConnection$p(ServiceForegroundHelper.this));
            }
            access$setMConnection$p(ServiceForegroundHelper.this, null);
        }
        
        @Override
        public void onServiceDisconnected(final ComponentName componentName) {
            KLog.wtf("ServiceForegroundHelper", "onServiceDisconnected");
        }
    }
    
    public static final class Constants
    {
    }
}
