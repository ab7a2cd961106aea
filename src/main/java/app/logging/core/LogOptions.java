package app.logging.core;

/**
 * Logger 参数
 */
public class LogOptions {
}
