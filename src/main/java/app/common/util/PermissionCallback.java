package app.common.util;

import com.bi.utils.PermissionUtils;

/** Permission callback bound to a {@link PermissionUtils} instance. */
public final class PermissionCallback implements PermissionUtils.Request.Callback {
    /**
     * Final, so the binding cannot change after construction.
     */
    public final PermissionUtils utils;

    public PermissionCallback(PermissionUtils utils) {
        this.utils = utils;
    }
}
