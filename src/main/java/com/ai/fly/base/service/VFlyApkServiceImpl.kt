/*
 * Keeps a copy of the app's own installed APK in the cache folder .vflApk and hands out its path,
 * gated by the remote flag shareVflyApkAvailable, which defaults to true. asyncFetchApkPath starts
 * at most one copy at a time on a worker thread. copyApkToCache reuses an existing cached file, or
 * finds the installed package's sourceDir and copies it. fetchApkPath returns the stored path:
 * null until a fetch stores one, or empty when the flag is off or the copy failed.
 */
package com.ai.fly.base.service

import android.text.TextUtils
import com.bi.basesdk.AppService
import com.dralavo.commonutil.system.RuntimeContext
import com.dralavo.commonutil.thread.ThreadUtil
import com.dralavo.commonutil.util.AppCacheFileUtil
import com.dralavo.commonutil.util.FileUtil
import com.dralavo.config.RemoteConfigCenter
import tv.athena.annotation.ServiceRegister
import tv.athena.core.axis.Axis
import java.io.File

@ServiceRegister(serviceInterface = VFlyApkService::class)
class VFlyApkServiceImpl : VFlyApkService {

    private var apkPath: String? = null

    /**
     * Volatile because the worker thread clears it outside the lock that asyncFetchApkPath holds.
     */
    @Volatile
    private var fetching: Boolean = false

    @Synchronized
    override fun asyncFetchApkPath() {
        if (!isApkDownloadEnabled()){
            return
        }
        // An empty path, left by a failed copy, does not count as set, so a later call tries
        // again.
        if (fetching || !TextUtils.isEmpty(apkPath)){
            return
        }
        fetching = true
        ThreadUtil.execute {
            copyApkToCache()
        }
    }

    // Copies the installed APK of this app into the cache directory, unless a copy already exists.
    private fun copyApkToCache(){
        fetching = true
        var sourceDir = getCachedApkPath()
        if (!TextUtils.isEmpty(sourceDir)){
            apkPath = sourceDir
            fetching = false
            return
        }
        val packageInfos =
            RuntimeContext.getApplicationContext().packageManager.getInstalledPackages(0)

        // If no installed package matches AppService.pkgName(), sourceDir stays empty and nothing
        // is copied.
        for (info in packageInfos) {
            val pkgName = info.packageName
            if (pkgName == Axis.getService(AppService::class.java)?.pkgName()) {
                sourceDir = info.applicationInfo!!.sourceDir
                break
            }
        }

        if (!TextUtils.isEmpty(sourceDir)){
            val destDir : File? = AppCacheFileUtil.getCacheDir(".vflApk")
            if (destDir != null){
                val destFile = File(destDir, getApkFileName())
                var resultDestPath = ""
                // On failure the partial file is deleted and the path becomes empty, so
                // getCachedApkPath will not reuse the broken copy.
                try {
                    FileUtil.copyFile(File(sourceDir), destFile)
                    resultDestPath = destFile.absolutePath
                } catch (e: Exception) {
                    destFile.delete()
                }
                apkPath = resultDestPath
            }
        }
        fetching = false
    }

    private fun getCachedApkPath() : String {
        val destDir : File? = AppCacheFileUtil.getCacheDir(".vflApk")
        if (destDir != null){
            val destFile = File(destDir, getApkFileName())
            if (destFile.exists()){
                return destFile.absolutePath
            }
        }
        return ""
    }

    private fun isApkDownloadEnabled() : Boolean{
        return RemoteConfigCenter.getBoolean("shareVflyApkAvailable", true)
    }

    /**
     * Clears the stored path whenever the flag is off, so a path copied earlier is no longer
     * returned.
     */
    override fun fetchApkPath(): String? {
        if(!isApkDownloadEnabled()){
            apkPath = ""
        }
        return apkPath
    }

    /**
     * The same name is used for writing and for lookup, so getCachedApkPath finds the files that
     * copyApkToCache writes.
     */
    private fun getApkFileName(): String {
        return "Biugo\u2014Best Status Maker.apk"
    }
}
