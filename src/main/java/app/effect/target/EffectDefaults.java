/*
 * Declares an empty final class that holds no fields or methods.
 */
package app.effect.target;

public final class EffectDefaults {
}
