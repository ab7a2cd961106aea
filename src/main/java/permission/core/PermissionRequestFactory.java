/*
 * Chooses the request implementation by OS level: PermissionRequest on Android M (API 23) and
 * later, LegacyPermissionRequest before. Both are returned as the same builder type.
 */
package permission.core;

import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

public final class PermissionRequestFactory {
    public final static PermissionRequestFactory INSTANCE = new PermissionRequestFactory();

    private PermissionRequestFactory() {
    }

    public final RequestBuilder2<List<String>> createRequestFactory(
            FragmentActivity activity, String[] mPermissions) {
        // The double cast through the raw type drops the differing element type argument, so
        // either class fits RequestBuilder2<List<String>>.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                (RequestBuilder2<List<String>>) (RequestBuilder2) new PermissionRequest(activity, mPermissions)
                : (RequestBuilder2<List<String>>) (RequestBuilder2) new LegacyPermissionRequest(activity, mPermissions);
    }

}
