/*
 * Picks the permission strategy for a fragment by OS level: RuntimeFragmentRequest on Android M
 * (API 23) and later, LegacyFragmentRequest before. Both are built around the given fragment.
 */
package permission.request.fragment;

import android.os.Build;

import androidx.fragment.app.Fragment;

import app.marker5.PermissionRequestStrategy;

public final class FragmentRequestFactory {

    public final static FragmentRequestFactory INSTANCE = new FragmentRequestFactory();

    private FragmentRequestFactory() {
    }

    public final PermissionRequestStrategy createRequest(Fragment permissionFragment) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                new RuntimeFragmentRequest(permissionFragment) :
                new LegacyFragmentRequest(permissionFragment);
    }

}
