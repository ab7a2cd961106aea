/*
 * Declares no fields or methods.
 */
package app.mvp.annotation;

public class MvpConfig {
}
