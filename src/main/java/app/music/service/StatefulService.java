/*
 * Tracks a two-stage lifecycle. status starts at 0, and initService moves it to 1 by calling
 * onAttach with the StorageManager context; once status is 1, further calls only log a warning.
 */
package app.music.service;

import android.content.Context;

import androidx.annotation.CallSuper;

import app.logging.LogFacade;
import app.util3.StorageManager;

public abstract class StatefulService implements ServiceInitializer {

    /**
     * 当前的服务状态（当前出来的阶段）
     * 0- create
     * 1- attach
     */
    public int status = 0 ;


    /**
     * Overrides must call super, otherwise status stays 0 and a later initService attaches again.
     */
    @Override
    @CallSuper
    public void onAttach(Context applicationContext) {
        status = 1 ;
    }

    @CallSuper
    public synchronized void initService() {
        int status = getStatus() ;
        if(status == 0) {
            onAttach(StorageManager.getInstance().getContext());

        } else {
            LogFacade.logWarn("IStatefulService", "unknow status:" + status);
        }
    }

    public int getStatus() {
        return status ;
    }
}
