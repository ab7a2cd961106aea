/*
 * Defines the per-process startup hooks and the names of the main process and its ":"-suffixed
 * sub-processes. Hooks are called with the running process name.
 */
package com.template.common.process

import android.app.Application
import androidx.annotation.Keep

@Keep
interface IProcessInit {
    companion object{
        const val PROCESS_MAIN: String = "com.example.videoapp"
        const val PROCESS_FILETRANSFER: String = "com.example.videoapp:FileTransferProcess"
        const val PROCESS_PUSHSERVICE: String = "com.example.videoapp:pushservice"
        const val PROCESS_OVERSEASPUSH: String = "com.example.videoapp:overseaspush"
        const val PROCESS_UPLOAD: String = "com.example.videoapp:upload"
    }
    fun init(application: Application, processName: String)

    fun delayTask(application: Application)

    fun onTerminate()

}
