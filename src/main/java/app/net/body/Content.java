package app.net.body;

/**
 * The body information that a RequestContext carries.
 */
public class Content {
}
