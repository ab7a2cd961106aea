/*
 * Groups two nested interfaces, neither of which declares any method.
 */
package webview.types;

public class Callbacks {
    public interface Listener {
    }

    public interface Callback2 {
    }
}
