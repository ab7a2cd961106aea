package com.template.push.msgcenter.shortcutbadger;

/**
 * The type Shortcut badge exception.
 */
public class ShortcutBadgeException extends Exception {
    /**
     * Instantiates a new Shortcut badge exception.
     *
     * @param message the message
     */
    public ShortcutBadgeException(String message) {
        super(message);
    }

    /**
     * Instantiates a new Shortcut badge exception.
     *
     * @param message   the message
     * @param innerThrowable the inner throwable
     */
    public ShortcutBadgeException(String message, Exception innerThrowable) {
        // Keeps the underlying exception as the cause, so its stack trace is not lost.
        super(message, innerThrowable);
    }
}
