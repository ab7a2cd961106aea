/*
 * Extends PermissionMarker and adds no members of its own.
 */
package app.camera.permission;

public interface PermissionGrant extends PermissionMarker {}
