/*
 * Turns a raw permission result into a granted or denied callback carrying permission lists.
 * onPermissionResult defers the work by 100 ms on the main handler. After that, handleResults
 * picks the callback set through CallbackRequest.
 */
package tv.athena.util.permissions.request

import android.content.pm.PackageManager
import java.util.Arrays
import tv.athena.util.permissions.helper.PermissionHelper

internal class PermissionRequester : CallbackRequest<List<String>>(), RequestContract,
    PermissionResultListener {

    override fun onPermissionResult(permissions: Array<out String>, grantResults: IntArray) {
        // Handle the results after a short delay.
        PermissionHelper.MAIN_HANDLER.postDelayed({
            handleResults(permissions, grantResults)
        }, 100)
    }

    private fun handleResults(permissions: Array<out String>, grantResults: IntArray) {
        val deniedList = mutableListOf<String>()
        // Walks by grantResults index, so a permission with no result entry never counts as
        // denied.
        grantResults.forEachIndexed { index, _ ->
            if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                deniedList.add(permissions[index])
            }
        }
        // An empty grantResults means the request was interrupted, so it counts as denied.
        if (deniedList.isEmpty() && grantResults.isNotEmpty()) {
            // Both granted sends the full list here. One denied sends only that permission below.
            // Empty results send an empty list below.
            getGrantedCallback()?.onResult(Arrays.asList(*permissions))
        } else {
            getDeniedCallback()?.onResult(deniedList)
        }
    }

}
