package app.http;

/**
 * Declares no fields or methods.
 */
public class Placeholder {
}
