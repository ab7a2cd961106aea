package com.template.util.arch;

/**
 * 模块实现的基类
 * 模块接口的实现需要继承，由 {@link ProxyTarget} 指向
 */
public abstract class BaseModuleImpl implements BaseModule {
}
