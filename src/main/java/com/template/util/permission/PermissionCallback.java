/*
 * Two callbacks reporting whether a permission is held or not.
 */
package com.template.util.permission;

public interface PermissionCallback {
    /**
     * 有权限的时候回调
     */
    void hasPermission();

    /**
     * 没有权限的时候的回调
     */
    void noPermission();
}
