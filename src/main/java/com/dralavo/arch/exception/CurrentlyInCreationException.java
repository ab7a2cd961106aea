/*
 * Error raised with the repository class found in a creation cycle, which stays readable on the
 * public field.
 */
package com.dralavo.arch.exception;

/**
 * 创建数据仓库时出现循环依赖时抛出异常
 */
public class CurrentlyInCreationException extends ExceptionInInitializerError {

    public final Class<?> repositoryClass;

    public CurrentlyInCreationException(Class<?> repositoryClass) {
        super("创建数据仓库出现循环依赖 " + repositoryClass.getCanonicalName());
        this.repositoryClass = repositoryClass;
    }
}
