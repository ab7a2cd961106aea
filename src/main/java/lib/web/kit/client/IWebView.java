package lib.web.kit.client;

/**
 * A screen part that hosts a web page.
 */
public interface IWebView {
}
