/*
 * Declares a final class that implements StackTraceUtils.Callback and adds no members of its own.
 */
package app.util3;

import lib.base.util.StackTraceUtils;

public final class DefaultListener implements StackTraceUtils.Callback {
}
