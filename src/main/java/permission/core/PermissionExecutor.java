/*
 * Single hook that a ContextCallback receives so it can continue a pending request.
 */
package permission.core;

/**
 * @Description: 负责启动权限申请
 */
public interface PermissionExecutor {

    void execute();

}
