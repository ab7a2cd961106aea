/*
 * Declares an empty final class with no members; it cannot be subclassed.
 */
package com.bi.minivideo.main.events;

public final class ExpressionEventMarkerE {
}
