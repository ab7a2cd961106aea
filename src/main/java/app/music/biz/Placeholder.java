/*
 * Empty final class with no members or behaviour to call.
 */
package app.music.biz;

public final class Placeholder { }
