/*
 * Adds two properties to IVeServices that lazily create one process-wide callback and one server
 * API object. They do this by calling the no-arg constructors of classes registered on
 * ProVideoEditorAPI. Both share one lock with double-checked creation. If no class is registered
 * or creation fails, the property returns null and tries again on the next access.
 */
package com.ai.material.pro

import com.ai.material.pro.ui.panel.repo.IProEditorServerApi
import com.yy.bi.videoeditor.interfaces.IVeServices
import logging.AppLogger

// Guards the lazy, double-checked creation of the instances below.
private val lock  = ByteArray(0)
/**
 * One instance shared by every IVeServices receiver, not one per receiver.
 */
private var sCallback: IProCallback? = null
val IVeServices.proCallback: IProCallback?
    get() {
        // The outer check skips locking once the instance exists, and the inner one stops two
        // waiting threads from each creating an instance.
        if (sCallback == null) {
            synchronized(lock) {
                if (sCallback == null) {
                    val proCallbackCls = ProVideoEditorAPI.callbackCls
                    if (proCallbackCls != null) {
                        try {
                            // A missing no-arg constructor or a failed cast is caught and logged,
                            // leaving sCallback null.
                            val newInstance = proCallbackCls.newInstance()
                            sCallback = newInstance as IProCallback
                        } catch (e: Exception) {
                            AppLogger.e("getProServerAPI", "getProCallback failed.", e)
                        }
                    }
                }
            }
        }
        return sCallback
    }

private var sServerApi: IProEditorServerApi? = null
val IVeServices.proServerAPI: IProEditorServerApi?
    get() {
        if (sServerApi == null) {
            synchronized(lock) {
                if (sServerApi == null) {
                    val proServerApiCls = ProVideoEditorAPI.serverApiCls
                    if (proServerApiCls != null) {
                        try {
                            // Same rules as the callback: failures are logged and creation is
                            // retried on the next read.
                            val newInstance = proServerApiCls.newInstance()
                            sServerApi = newInstance as IProEditorServerApi
                        } catch (e: Exception) {
                            AppLogger.e("getProServerAPI", "getProServerAPI failed.", e)
                        }
                    }
                }
            }
        }
        return sServerApi
    }
