/*
 * Opens template sessions, keeps the open ones in a map under a generated integer id, and closes
 * them by id. openSession creates and opens a session only when its Observable is subscribed. It
 * stores the session only when open returns a non-negative code. getSession reads the map
 * directly, while closeSession removes and closes the session on an IO thread. The map is
 * synchronized and the id counter is atomic because these calls can run on different threads.
 */
package com.dralavo.templatemaker;

import android.annotation.SuppressLint;

import com.dralavo.log.Logger2;
import com.dralavo.templatemaker.bean.TemplateSessionConfig;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import tv.athena.annotation.ProguardKeepClass;
import tv.athena.annotation.ServiceRegister;

/**
 *
 * <p>
 * 模板制作共用的Session管理器，负责开启Session，提供根据SessionId查找Session服务等
 *
 */
@ProguardKeepClass
@ServiceRegister(serviceInterface = TemplateSessionManager.class)
public class TemplateSessionManager {
    private static final String TAG = "TemplateSessionManager";

    @SuppressLint("UseSparseArrays")
    private Map<Integer, TemplateSession> mSessionMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * incrementAndGet starting from 1 makes the first id 2, and an id is used up even when opening
     * fails, so the ids keep climbing.
     */
    private AtomicInteger mSessionIdGenerator = new AtomicInteger(1);


    /**
     * Emits the new id on success, the negative code from open on failure, or -100 if creating or
     * opening throws; for example, the first successful call emits 2, and a later open that
     * returns -3 emits -3. No scheduler is set here, so the work runs on the thread where the
     * caller subscribes.
     */
    public Observable<Integer> openSession(TemplateSessionConfig config) {
        return Observable.fromCallable(() -> {
                    int id = mSessionIdGenerator.incrementAndGet();

                    TemplateSession templateSession = new TemplateSession(id);
                    int resultCode = templateSession.open(config);

                    if(resultCode >= 0){
                        mSessionMap.put(id, templateSession);
                        return id;
                    }else{
                        return resultCode;
                    }
                })

                .onErrorReturn(error -> {
                    Logger2.error(TAG, error, "openSession fail");
                    return -100;
                });
    }

    /**
     * Returns null for an id that was never stored, was already closed, or was a negative failure
     * code.
     */
    public TemplateSession getSession(int sessionId) {
        return mSessionMap.get(sessionId);
    }

    @SuppressLint("CheckResult")
    public void closeSession(int sessionId) {
        // The removal and close happen later on an IO thread, so getSession may still return the
        // session right after this call returns; the logged result is false when the id was not in
        // the map.
        Observable.just(sessionId)
                .map(id -> {
                    TemplateSession session = mSessionMap.remove(id);
                    if(session != null){
                        session.close();
                    }

                    return session != null;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(result -> {
                    Logger2.info(TAG, "closeSession " + result);
                }, throwable -> {
                    Logger2.error(TAG, throwable);
                });
    }

}
