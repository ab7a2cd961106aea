package app.logging.core;

/**
 * 日志标志
 */
public interface Loggable {
}
