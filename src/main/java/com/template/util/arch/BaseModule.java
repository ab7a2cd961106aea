package com.template.util.arch;

/**
 * 模块接口的基类
 * 模块需要继承，声明
 */
public interface BaseModule {
}
