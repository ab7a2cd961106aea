/*
 * Shared logger base holding the integer level that FlushTask compares against.
 */
package app.logging.core;

/**
 * 通用实现
 */
public abstract class BaseLogger implements Loggable {
    public int level = 1;

}
