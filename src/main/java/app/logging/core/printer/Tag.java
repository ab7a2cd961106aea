package app.logging.core.printer;

/**
 * printer 标志
 */
public interface Tag {
}
