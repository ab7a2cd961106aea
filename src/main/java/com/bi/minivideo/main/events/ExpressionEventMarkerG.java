/*
 * Declares an empty public class with no fields or methods.
 */
package com.bi.minivideo.main.events;

public class ExpressionEventMarkerG {
}
