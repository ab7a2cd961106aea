/*
 * Activity whose creation logs its process id and hands itself to LoadDexHelper.executeLoadDex to
 * install MultiDex.
 */
package tv.athena.platform.multidex

import android.app.Activity
import android.os.Bundle
import android.os.Process
import android.util.Log

class LoadDexActivity: Activity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e("LoadDexActivity", "---------LoadDexActivity start loadDex----------in process ${Process.myPid()}")
        LoadDexHelper.executeLoadDex(this)

    }
}
