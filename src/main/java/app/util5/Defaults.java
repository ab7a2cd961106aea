/*
 * Declares a final class with no members, so it holds no defaults.
 */
package app.util5;

public final class Defaults {
}
