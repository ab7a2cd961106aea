package app.share;

/**
 * Declares no methods, so implementers owe nothing.
 */
public interface ShareTarget {
    }
