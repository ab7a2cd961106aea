/*
 * Finds which of the requested permissions are not yet granted, then shows a rationale or asks for
 * them through a helper fragment, and reports to the granted or denied callback. start must run
 * before execute, because execute reads the denied array that start fills. Results reach
 * deliverResult on the main handler 100 ms after they arrive.
 */
package permission.core

import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import java.util.Arrays
import tv.athena.util.permissions.helper.PermissionHelper

class PermissionRequest(private val fragmentActivity: FragmentActivity, private vararg val mPermissions: String) :
    PermissionTask<List<String>>(), PermissionExecutor, PermissionStarter {

    private var deniedPermissions: Array<String>? = null

    override fun onRequestPermissionsResult(permissions: Array<String>, grantResults: IntArray) {
        PermissionHelper.getMainHandler().postDelayed({ deliverResult(permissions, grantResults) },100)
    }

    override fun execute() {
        // Asks only for the permissions start found denied, and passes this so the results come
        // back to onRequestPermissionsResult.
        PermissionHelper.findOrCreateFragment(fragmentActivity.supportFragmentManager).request(deniedPermissions!!, this)
    }

    private fun deliverResult(permissions: Array<String>, results: IntArray) {
        val deniedList = ArrayList<String>()
        // permissions and results are read by the same index, so result i belongs to permission i.
        for (i in results.indices) {
            if (results[i] == PackageManager.PERMISSION_DENIED) {
                deniedList.add(permissions[i])
            }
        }
        // The granted action gets every permission from the result; the denied action gets only
        // the refused ones. An empty result means the request was interrupted, so it counts as
        // denied.
        if (deniedList.isEmpty() && results.isNotEmpty()) {
            getGrantedCallback()?.onResult(Arrays.asList(*permissions))
        } else {
            getDeniedCallback()?.onResult(deniedList)
        }
    }

    override fun start() {
        // If nothing is denied, the granted callback gets every requested permission without any
        // prompt. If some denied ones need a rationale, those go to the rationale together with
        // this request instead of asking right away.
        deniedPermissions = PermissionHelper.getDeniedPermissions(fragmentActivity, *mPermissions).toTypedArray()
        if (deniedPermissions != null && deniedPermissions!!.isNotEmpty()) {
            val rationalePermissions = PermissionHelper.getRationalePermissions(fragmentActivity, *deniedPermissions!!)
            if (rationalePermissions.isNotEmpty()) {
                rationale().deliver(fragmentActivity, rationalePermissions, this)
            } else {
                execute()
            }
        } else {
            getGrantedCallback()?.onResult(Arrays.asList(*mPermissions))
        }
    }
}
